/*
 * Orders Size values by pixel area, smallest first, through one shared stateless instance.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.util.Size;

import java.util.Comparator;

final class AreaComparator implements Comparator<Size> {
    static final Comparator<Size> AREA_ORDER = new AreaComparator();

    private AreaComparator() {
    }

    @Override
    public final int compare(Size source, Size target) {
        // Each product is computed in long so a large width times height does not overflow int,
        // and signum turns the difference into -1, 0 or 1.
        return Long.signum((((long) source.getWidth()) * ((long) source.getHeight())) - (((long) target.getWidth()) * ((long) target.getHeight())));
    }
}
