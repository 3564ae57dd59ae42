package com.mirivo.skyoverlay.camera_common;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

/**
 * Process-wide static holder filled through setters. Only the app name and app folder can be
 * read back here. The context, handler and screen size have setters only.
 */
public class AppInfo {
    private static Context appContext;
    private static String appName;
    private static String appFolder;
    private static Handler mainHandler;
    private static Point screenSize;

    public static void setAppContext(Context appContext) {
        AppInfo.appContext = appContext;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        AppInfo.appName = appName;
    }

    public static String getAppFolder() {
        return appFolder;
    }

    public static void setAppFolder(String appFolder) {
        AppInfo.appFolder = appFolder;
    }

    public static void setMainHandler(Handler mainHandler) {
        AppInfo.mainHandler = mainHandler;
    }

    public static void setScreenSize(Point screenSize) {
        AppInfo.screenSize = screenSize;
    }
}
