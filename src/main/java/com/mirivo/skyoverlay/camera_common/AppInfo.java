package com.mirivo.skyoverlay.camera_common;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

/**
 * Process-wide static holder filled through setters. Only the package and version names can be
 * read back here. The context, handler and screen size have setters only.
 */
public class AppInfo {
    private static Context appContext;
    private static String packageName;
    private static String versionName;
    private static Handler mainHandler;
    private static Point screenSize;

    public static void setAppContext(Context appContext) {
        AppInfo.appContext = appContext;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        AppInfo.packageName = packageName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        AppInfo.versionName = versionName;
    }

    public static void setMainHandler(Handler mainHandler) {
        AppInfo.mainHandler = mainHandler;
    }

    public static void setScreenSize(Point screenSize) {
        AppInfo.screenSize = screenSize;
    }
}
