package com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout;

import android.util.Log;

/**
 * Log switch of the zoom classes: 0 logs every zoom update, higher levels log nothing.
 */
public final class ZoomLogger {

    /**
     * The default of 3 keeps logging off; only a level of 0 or below reaches Log.v.
     */
    private static int logLevel = 3;

    private ZoomLogger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    static void v(String tag, String message) {
        if (logLevel <= 0) {
            Log.v(tag, message);
        }
    }
}
