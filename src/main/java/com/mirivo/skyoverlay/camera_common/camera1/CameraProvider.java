/*
 * Camera operations that GLCameraEx calls through CameraViewBridge.CameraHolder. That is the shown
 * implementation, and its boolean methods return false when the Camera call throws a
 * RuntimeException.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

import android.hardware.Camera;

public interface CameraProvider {
    Camera.Parameters getParameters2();

    boolean setParameters2(Camera.Parameters params);

    boolean isReleased();

    boolean enableShutterSound(boolean enabled);

    boolean takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg);

    boolean setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback callback);

    boolean autoFocus(Camera.AutoFocusCallback callback);

    boolean cancelAutoFocus();
}
