/*
 * A plain value pair: the constructor stores the camera id and exposure, and the two getters
 * return them unchanged. There are no setters, so neither field changes after construction.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

/**
 * Holds a fixed camera id and exposure pair.
 */
public class InjectConfig {
    private static final String TAG = "InjectConfig";
    private int cameraId;
    private int exposure;

    public InjectConfig(int cameraId, int exposure) {
        this.cameraId = cameraId;
        this.exposure = exposure;
    }

    public int getCameraId() {
        return this.cameraId;
    }

    public int getExposure() {
        return this.exposure;
    }
}
