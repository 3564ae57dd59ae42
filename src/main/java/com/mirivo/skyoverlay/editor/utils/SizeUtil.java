/*
 * Size helpers for fitting and rotating android.util.Size values, with cropping handed to
 * SizeOptimizer.getCropSize.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.util.Size;

import com.mirivo.skyoverlay.camera_common.galleryUtils.SizeOptimizer;

public class SizeUtil {
    public static final String TAG = "SizeUtil";

    public static Size getOptimalSize(Size src, Size destination) {
        return SizeOptimizer.getCropSize(src, destination);
    }

    /**
     * Swaps width and height when the rotation is a quarter turn.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static Size rotateSize(Size size, int rotation) {
        // Math.abs makes -90 swap as well as 90 and 270, since 270 % 180 == 90; 0, 180 and -180
        // keep the order.
        if (Math.abs(rotation) % 180 == 90) {
            return new Size(size.getHeight(), size.getWidth());
        } else {
            // Returns a new Size even when nothing changes.
            return new Size(size.getWidth(), size.getHeight());
        }
    }
}
