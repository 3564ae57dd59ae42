/*
 * Hosts the camera screen: it attaches a camera fragment, hides the system bars on displays with a
 * large enough aspect ratio, tracks tilt while resumed, and gates the camera behind camera and
 * storage permissions. Each time the window gains focus it reapplies the saved UI flags and checks
 * permissions; if all three are held the camera is shown, otherwise a runtime request is made.
 * onRequestPermissionsResult then rechecks, closes the screen, or shows a dialog leading to app
 * settings. Returning from settings runs a second request through the Permission helper, whose
 * callbacks refresh the camera or finish the activity.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.orientation.TiltDegreeProvider;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.core.IntentRequests;
import com.mirivo.skyoverlay.editor.core.IntentWrapper;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity;
import com.mirivo.skyoverlay.editor.ui.common.TiltDegreeListenerImpl;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraFragment;
import com.mirivo.skyoverlay.editor.utils.LocaleUtil;

import java.util.List;

public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";

    @BindView(R.id.home_camera_container)
    public FrameLayout cameraContainer;

    @BindView(R.id.permission_rational_desc)
    public TextView permissionRationalDesc;
    @BindView(R.id.permission_rational_title)
    public TextView permissionRationalTitle;
    @BindView(R.id.root_view)
    public View rootView;

    private final int rootViewId = R.id.root_view;
    private final int cameraContainerId = R.id.home_camera_container;

    private CameraFragment cameraFragment;
    private TiltDegreeProvider tiltDegreeProvider;
    private View decorView;
    /**
     * System UI flags read from the decor view in onCreate, possibly widened there, and written
     * back each time applySystemUiVisibility runs.
     */
    private int uiVisibility;

    @Override
    public int setLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Log.e(TAG, "onCreate: ");

        this.tiltDegreeProvider = TiltDegreeProvider.create(this);
        this.decorView = this.getWindow().getDecorView();
        this.uiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
        // At a ratio of at least 0.5625 (9/16) the navigation bar is hidden (0x2,
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION) in sticky immersive mode (0x1000,
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY); below it the flags stay as read.
        if (this.getAspectRatio() >= 0.5625F) {
            this.uiVisibility |= 0x2;
            this.uiVisibility |= 0x1000;
        }

        // cameraFragment is assigned here, and dispatchTouchEvent and the permission paths
        // dereference it, so this must run during creation.
        this.initCameraFragment();
        this.applySystemUiVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopListening in onPause, so tilt updates arrive only while the activity is
        // resumed.
        this.tiltDegreeProvider.startListening(TiltDegreeListenerImpl.create());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.tiltDegreeProvider.stopListening();
        MiriVoApp.stopSensors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings screen opened by openPermissionSettings starts this
        // request: a grant reapplies the UI and refreshes the camera, while a revoke or a
        // do-not-request result finishes the activity.
        if (requestCode == IntentRequests.SettingsRequest.INSTANCE.getRequestCode()) {
            Permission.ESSENTIAL.withGrantListener(new HomeRefreshPermissionCallback(this))
                    .withRevokeListener(new HomeExitOnDenyCallback(this))
                    .withDoNotRequestListener(new HomeDeniedListCallback(this))
                    .requestPermissions(this);
        }

        // Sensors stopped in onPause restart here for every result, not only the settings one.
        MiriVoApp.startSensors();
    }

    public final void restoreUiAfterPermission() {
        this.applySystemUiVisibility();
        this.cameraFragment.refreshCamera();
    }

    /**
     * The list of permissions is ignored; any such result closes the screen.
     */
    public final void finishOnDenied(List list) {
        this.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only while focused and not finishing, and only if no fragment is set or it is
        // resumed; each qualifying focus gain reapplies the flags and rechecks permissions.
        if (hasFocus && !this.isFinishing()) {
            CameraFragment cameraFragment;
            if ((cameraFragment = this.cameraFragment) == null || cameraFragment.isResumed()) {
                this.applySystemUiVisibility();
                this.requestPermissionsIfNeeded();
                return;
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled the event is reported as handled without reaching any view;
        // otherwise normal dispatch runs.
        return !this.cameraFragment.isTouchEnabled() || super.dispatchTouchEvent(event);
    }

    private void initCameraFragment() {
        CameraFragment fragment;
        // Reuses a fragment already in the container, such as one restored by the fragment
        // manager, instead of creating a second one.
        if (this.hasFragment(this.cameraContainerId)) {
            fragment = (CameraFragment) this.findFragment(this.cameraContainerId);
        } else {
            fragment = CameraFragment.newInstance();
        }

        this.cameraFragment = fragment;
        this.addFragment(this.cameraContainerId, this.cameraFragment, false);
    }

    private void requestPermissionsIfNeeded() {

        Log.e("requestPermissionsIfNeeded: ", " LocaleUtil.getCurrentLocale() ==> " + LocaleUtil.getCurrentLocale());
        // Request code 1 ties this request to the branches in onRequestPermissionsResult that
        // finish or recheck.
        if (checkAndRequestPermissions(1)) {
            this.showCamera();
        }
    }

    /**
     * Keeps the settings dialog from being shown twice; set when it is shown and cleared only when
     * its Ok button is tapped.
     */
    boolean dialogShowing = false;

    /**
     * Returns true only when camera, read storage and write storage are all granted; otherwise it
     * asks for all three at once and returns false, leaving the outcome to
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(int requestCode) {
        boolean cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean readExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (cameraPermission && readExternalPermission && writeExternalPermission) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
        return false;
    }

    /**
     * Reached once all permissions are held: it hides the rationale texts, then resumes and
     * refreshes the camera fragment.
     */
    public final void showCamera() {
        this.applySystemUiVisibility();
        this.permissionRationalTitle.setVisibility(View.INVISIBLE);
        this.permissionRationalDesc.setVisibility(View.INVISIBLE);
        this.cameraFragment.resumeCamera();
        this.cameraFragment.refreshCamera();
    }

    public final void onDoNotRequestPermissions(List permissions) {
    }

    /**
     * Clearing the flag lets a later refusal show the dialog again; the settings screen is started
     * for a result handled in onActivityResult.
     */
    public final void openPermissionSettings(DialogInterface dialog, int which) {
        dialogShowing = false;
        IntentWrapper.Companion.startForResult(this, IntentRequests.SettingsRequest.INSTANCE);
    }

    public final void exitOnCancel(DialogInterface dialog, int which) {
        this.finish();
    }

    private void applySystemUiVisibility() {
        this.decorView.setSystemUiVisibility(this.uiVisibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array, which the platform passes when the request is interrupted,
        // is treated as nothing to do.
        if (permissions.length == 0) {
            return;
        }
        boolean denied = false;
        //Check if all the permissions are granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                break;
            }
        }

        if (denied) {
            //At least one permission is not granted.
            boolean neverRequest = false;
            // The loop keeps going after finish(), so one refused set can both close the screen
            // and mark never-ask-again for another permission.
            for (String currentPermission : permissions) {
                Log.e("TAG", "Permisssions==>" + currentPermission);
                // The rationale is shown only when the user denied but did not choose never ask
                // again, so code 1 closes the screen, as the Permission helper's refusal does.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, currentPermission)) {
                    //DENIED
                    Log.e("denied", currentPermission);
                    if (requestCode == 1) {
                        finish();
                    }

                } else {
                    // No rationale and still not granted is read as never ask again, which leaves
                    // app settings as the only way forward.
                    if (ActivityCompat.checkSelfPermission(this, currentPermission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", currentPermission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", currentPermission);
                        neverRequest = true;
                    }
                }
            }
            // Shown at most once until Ok resets dialogShowing; Cancel finishes the activity
            // instead.
            if (neverRequest && !dialogShowing) {

                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Please allow permission for storage & camera.")
                        // Ok opens the app details settings page for a result, which asks
                        // again on return; Cancel closes the screen.
                        .setNegativeButton("Ok", new HomeSettingsDialogClickListener(this))
                        .setPositiveButton("Cancel", new HomeCancelDialogClickListener(this))
                        .setCancelable(false)
                        .create()
                        .show();

                dialogShowing = true;
            }

        } else {
            //All permissions are granted
            if (requestCode == 1) {
                // Rechecks instead of showing the camera directly, so showCamera runs only after
                // all three permissions test as granted.
                requestPermissionsIfNeeded();
            }
        }

    }



}
