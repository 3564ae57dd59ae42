/*
 * Holds the chosen camera and the sizes derived for it in one lazily created instance shared
 * within the package. applyConfig copies the camera id and exposure from an InjectConfig and logs
 * the device's cameras. CameraViewBridge reads the id when it opens a camera and writes back the
 * preview, picture and crop sizes. GLCameraEx records the orientation, the facing and each
 * accepted exposure. Values live as long as the class and carry over from one camera opening to
 * the next.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

import android.hardware.Camera;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

public class CameraSetting {

    private static final String TAG = "CameraSetting";

    /**
     * Stays 0 until applyConfig or GLCameraEx.switchCamera replaces it.
     */
    private int cameraId = 0;
    /**
     * GLCameraEx.setExposure treats this as a level where 50 means zero compensation. It writes
     * the level back here only after the camera accepts the parameters.
     */
    private int exposure;
    private int orientation;
    private boolean frontFacing;
    private Size previewSize;
    private Size pictureSize;
    private Size cropSize;

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public int getExposure() {
        return exposure;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public void setPreviewSize(Size previewSize) {
        this.previewSize = previewSize;
    }

    public void setPictureSize(Size pictureSize) {
        this.pictureSize = pictureSize;
    }

    public Size getPictureSize() {
        return pictureSize;
    }

    public void setCropSize(Size cropSize) {
        this.cropSize = cropSize;
    }

    public Size getCropSize() {
        return cropSize;
    }

    private CameraSetting() {
        Log.e(TAG, "getInstance: create instance");
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * then. Class initialization guarantees it is built once, even under concurrent first calls.
     */
    static class InstanceHolder {
        public static final CameraSetting INSTANCE = new CameraSetting();

        private InstanceHolder() {
        }
    }

    static CameraSetting getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The exposure is applied to each newly opened camera in GLCameraEx.onCameraOpened.
     */
    public void applyConfig(InjectConfig config){
        // Only the id and exposure come from the config. The sizes, orientation and facing keep
        // their values until a camera is opened.
        cameraId = config.getCameraId();
        exposure = config.getExposure();

        logCameraList();
    }

    /**
     * Logs each id from Camera.getNumberOfCameras with its facing. Ids whose facing is neither
     * front nor back get no line.
     */
    private void logCameraList(){
        Log.e(TAG, "debugSupportedCameraList: " + "Start print CameraIdList");

        Log.e(TAG, "debugSupportedCameraList: " + "CameraIdListSize - " + Camera.getNumberOfCameras());
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                Log.e(TAG, "debugSupportedCameraList: " + "ID = " + i + ", CAMERA_FACING_FRONT");
            }else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                Log.e(TAG, "debugSupportedCameraList: " + "ID = " + i + ", CAMERA_FACING_BACK");
            }
        }

        Log.e(TAG, "debugSupportedCameraList: " + "End print CameraIdList");
    }
}
