/*
 * Reads the default display's size and the system navigation bar height. getScreenSize reports the
 * area available to the app, while the getRealScreenSize overloads use getRealSize, which includes
 * system decorations. getReducedRatioSize divides the real size by its greatest common divisor
 * from MathUtil.gcd to give the aspect ratio in lowest terms.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtil {

    private static final String TAG = DeviceUtil.class.getSimpleName();

    public static Point getRealScreenSize(Activity activity) {
        return getRealScreenSize(activity.getWindowManager());
    }

    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealScreenSize(WindowManager manager) {
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    public static Point getReducedRatioSize(WindowManager manager) {
        Point realSize = getRealScreenSize(manager);
        // Example: 1080 x 2400 has gcd 120 and reduces to 9 x 20.
        int gcd = MathUtil.gcd(realSize.x, realSize.y);
        return new Point(realSize.x / gcd, realSize.y / gcd);
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();

        // Both identifiers are looked up by name in the framework package; getIdentifier returns 0
        // when a name is not found, so the checks below fall through and 0 is returned.
        int hasBar = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        int rHeight = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        // A height is reported only when the framework flag says a navigation bar is shown and the
        // dimension is positive.
        if (hasBar > 0 && resources.getBoolean(hasBar)) {
            if (rHeight > 0) {
                int height = resources.getDimensionPixelSize(rHeight);
                if (height > 0) {
                    result = resources.getDimensionPixelSize(rHeight);
                }
            }
        }
        return result;
    }
}
