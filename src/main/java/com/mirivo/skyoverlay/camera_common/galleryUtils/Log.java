/*
 * Wraps android.util.Log behind a global on/off switch; every method, whatever its name, writes at
 * error level with the message prefixed by an arrow, and prints nothing while isLogEnabled is
 * false.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

public final class Log {

    /**
     * Defaults to false, so nothing is logged until some code sets it.
     */
    public static boolean isLogEnabled;

    public static void e(String tag, String msg) {
        if (isLogEnabled)
            android.util.Log.e(tag, " => " + msg);
    }

    public static void d(String tag, String msg) {
        e(tag, msg);
    }

    public static void w(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Forwards to the three-argument e, which appends only the throwable's message.
     */
    public static void w(String tag, String msg, Throwable th) {
        e(tag, msg, th);
    }

    public static void logErrorWithStack(String tag, String msg, Throwable th) {
        if (isLogEnabled)
            android.util.Log.e(tag, " => " + msg + ", th => " + th.getStackTrace());
    }

    public static void logError(String tag, String msg) {
        if (isLogEnabled)
            android.util.Log.e(tag, " => " + msg);
    }

    /**
     * th must not be null while logging is enabled, since its message is read.
     */
    public static void e(String tag, String msg, Throwable th) {
        if (isLogEnabled)
            android.util.Log.e(tag, " => " + msg + ", th => " + th.getMessage());
    }

    public static void logNotice(String tag, String msg) {
        if (isLogEnabled)
            android.util.Log.e(tag, " => " + msg);
    }

    public static void logDetail(String tag, String msg) {
        if (isLogEnabled)
            android.util.Log.e(tag, " => " + msg);
    }

}
