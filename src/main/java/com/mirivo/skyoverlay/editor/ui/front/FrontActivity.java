/*
 * Entry screen that starts Crashlytics reporting when it is created and takes its layout from
 * setLayout.
 */
package com.mirivo.skyoverlay.editor.ui.front;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;

import io.fabric.sdk.android.Fabric;

public final class FrontActivity extends BaseActivity {
  boolean doubleBackToExitPressedOnce = false;
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("onCreate: ", "FrontActivity");
    Fabric.with(this, new Crashlytics());
  }

  @Override
  public final void onBackPressed() {
    // Exiting needs two presses within 2000 ms. The first press sets the flag and shows a hint,
    // and a delayed task clears the flag again, so two presses 3 s apart each only show the toast.
    if (doubleBackToExitPressedOnce) {
      finish();
      return;
    }

    this.doubleBackToExitPressedOnce = true;
    Toast.makeText(this, "press again to exit!", Toast.LENGTH_SHORT).show();

    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        doubleBackToExitPressedOnce=false;
      }
    }, 2000);
  }

  @Override
  public final int setLayout() {
    return R.layout.activity_front;
  }
}
