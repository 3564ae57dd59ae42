/*
 * Nests two implementations of the legacy Camera shutter and picture callbacks whose methods are
 * empty, so passing them makes those events no-ops.
 */
package com.mirivo.skyoverlay.camera_common.camera1.callback;

import android.hardware.Camera;

public interface CameraCallback {
    class ShutterCallbackImpl implements Camera.ShutterCallback {
        @Override
        public void onShutter() {
        }
    }

    class PictureCallbackImpl implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    }
}
