/*
 * Declares the camera control contract that GLCameraEx implements: set exposure and read the
 * shared settings.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

public interface CameraEx {

    interface CameraControl {

        void setExposure(int value);

        CameraSetting getSettings();
    }

}
