/*
 * Orders Size values largest first, by width and then height, through
 * SizeOptimizer.SizeComparators.compareBySize.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.util.Size;

import java.util.Comparator;

final class SizeComparator implements Comparator<Size> {
    static final Comparator<Size> SIZE_ORDER = new SizeComparator();

    private SizeComparator() {
    }

    @Override
    public final int compare(Size source, Size target) {
        return SizeOptimizer.SizeComparators.compareBySize(source, target);
    }
}
