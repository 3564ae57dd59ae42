/*
 * Gives activities one shared loading dialog, created on first use and then reused, and skips
 * showing or dismissing it once the activity is finishing.
 */
package com.mirivo.skyoverlay.editor.ui.feedback;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.mirivo.skyoverlay.editor.utils.Utils;

public class BaseActivity extends AppCompatActivity {
    protected Dialog progressDialog;


    final protected void showLoadingDialog(Context context) {
        // The dialog is built once with an empty message; later calls reuse the same instance.
        if (progressDialog == null) {
            progressDialog = Utils.createLoadingDialog(context, "");
        }
        // No dialog is shown over an activity that is already finishing.
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    final protected void dismissLoadingDialog() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
