/*
 * Adapts Camera.AutoFocusMoveCallback to FocusManager. Each continuous-focus movement change goes
 * to onAutoFocusMoving, which maps it to startFocusing or endFocusing.
 */
package com.mirivo.skyoverlay.camera_common.camera1.focus;

import android.hardware.Camera;

final class AutoFocusMoveForwarder implements Camera.AutoFocusMoveCallback {
    private final FocusManager focusManager;

    AutoFocusMoveForwarder(FocusManager focusManager) {
        this.focusManager = focusManager;
    }

    @Override
    public final void onAutoFocusMoving(boolean moving, Camera camera) {
        focusManager.onAutoFocusMoving(moving, camera);
    }
}
