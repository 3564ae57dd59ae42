package com.mirivo.skyoverlay.camera_common.gpu;

/**
 * Only a holder for the AspectRatio enum.
 */
public class CameraConstant {

    /**
     * Crop of a captured frame; any value other than ratio_1_1 keeps the full surface.
     */
    public enum AspectRatio {
        ratio_1_1
    }
}
