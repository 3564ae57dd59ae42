/*
 * Maps orientation angles to GPUImage Rotation values and keeps a table from display rotation
 * constants to degrees.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.util.SparseIntArray;
import android.view.Surface;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class OrientationUtil {

    public static final String TAG = OrientationUtil.class.getSimpleName();

    /**
     * Each entry holds (90 minus the display rotation) mod 360, so ROTATION_0 gives 90 and
     * ROTATION_180 gives 270.
     */
    private static final SparseIntArray ORIENTATION_DEGREES = new SparseIntArray();
    static {
        ORIENTATION_DEGREES.append(Surface.ROTATION_0, 90);
        ORIENTATION_DEGREES.append(Surface.ROTATION_90, 0);
        ORIENTATION_DEGREES.append(Surface.ROTATION_180, 270);
        ORIENTATION_DEGREES.append(Surface.ROTATION_270, 180);
    }

    /**
     * Any angle other than 90, 180 or 270, including negatives and 360, gives Rotation.NORMAL.
     */
    public static Rotation toRotation(int orientation) {
        switch (orientation) {
            case 90:
                return Rotation.ROTATION_90;
            case 180:
                return Rotation.ROTATION_180;
            case 270:
                return Rotation.ROTATION_270;
        }
        return Rotation.NORMAL;
    }
}
