/*
 * Formats a Date as year-month-day and 24-hour time, with US digits.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimestampUtil {

    public static String formatTimestamp(Date date) {
        // A new SimpleDateFormat per call, because one instance is not thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
