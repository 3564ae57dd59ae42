package com.mirivo.skyoverlay.camera_common.orientation;

/**
 * Coarse device orientation. LANDING is the device lying flat, where no rotation can be read.
 */
public enum Orientation {
    TOP,
    /**
     * Ordinals do not follow rotation order, since LANDING sits between TOP and LEFT.
     */
    LANDING,
    LEFT,
    BOTTOM,
    RIGHT
}
