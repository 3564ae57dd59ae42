package com.mirivo.skyoverlay.editor.utils;

import android.app.Activity;
import android.view.View;

/**
 * Has only static members; the private constructor blocks instances.
 */
public final class NativeAdUtil {

    private NativeAdUtil() {
    }

    /**
     * The settings layout has no native ad slot, so there is no ad to load into it.
     */
    public static void refreshAd(Activity activity, View view) {
    }
}
