/*
 * Sorts Size values by how close their height-to-width ratio lies to a fixed target, delegating to
 * SizeOptimizer.SizeComparators.compareByRatioDistance.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.util.Size;

import java.util.Comparator;

final class AspectRatioComparator implements Comparator<Size> {
    /**
     * Height divided by width, the same form the sizes are measured in.
     */
    private final float targetRatio;

    AspectRatioComparator(float targetRatio) {
        this.targetRatio = targetRatio;
    }

    @Override
    public final int compare(Size source, Size target) {
        return SizeOptimizer.SizeComparators.compareByRatioDistance(this.targetRatio, source, target);
    }
}
