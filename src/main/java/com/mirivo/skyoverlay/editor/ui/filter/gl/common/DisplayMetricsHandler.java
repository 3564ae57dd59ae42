package com.mirivo.skyoverlay.editor.ui.filter.gl.common;

import android.content.res.Resources;

/**
 * Screen size in pixels, read from the system display metrics.
 */
public final class DisplayMetricsHandler {

    private DisplayMetricsHandler() {
    }

    /**
     * Reads system-level Resources, so no Context is needed. Both values are in raw pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
