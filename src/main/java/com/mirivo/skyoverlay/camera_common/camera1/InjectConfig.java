package com.mirivo.skyoverlay.camera_common.camera1;

/**
 * Holds a fixed width and height pair.
 */
public class InjectConfig {
    private static final String TAG = "h";
    private int width;
    private int height;

    public InjectConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
