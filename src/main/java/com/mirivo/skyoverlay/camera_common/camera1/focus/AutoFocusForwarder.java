/*
 * Adapts Camera.AutoFocusCallback to FocusManager. Each finished autofocus scan is passed
 * unchanged to onAutoFocusResult, which reports success or failure to the focus contract.
 */
package com.mirivo.skyoverlay.camera_common.camera1.focus;

import android.hardware.Camera;

final class AutoFocusForwarder implements Camera.AutoFocusCallback {
    private final FocusManager focusManager;

    AutoFocusForwarder(FocusManager focusManager) {
        this.focusManager = focusManager;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        focusManager.onAutoFocusResult(success, camera);
    }
}
