/*
 * Static lookups of Camera.CameraInfo for a camera id: whether its facing value is 1, which is
 * CAMERA_FACING_FRONT, and its orientation value.
 */
package com.mirivo.skyoverlay.camera_common.camera1.helper;

import android.hardware.Camera;

public class CameraHelper {
    public static boolean isFrontFacing(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.facing == 1;
    }

    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.orientation;
    }
}
