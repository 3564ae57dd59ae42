/*
 * Crops a bitmap around its centre to at most a requested width and height.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.graphics.Bitmap;

public class ImageUtil {
    public static final String TAG = ImageUtil.class.getSimpleName();

    public static Bitmap centerCrop(Bitmap bmp, int width, int height) {
        if (bmp == null)
            return null;
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();
        // Returned unchanged only when smaller on both axes; if only one axis is smaller, that
        // axis keeps its full length below.
        if (srcWidth < width && srcHeight < height) {
            return bmp;
        }
        Bitmap dstBmp;
        int x = 0;
        if (srcWidth > width) {
            // Example: a width of 1000 cropped to 600 starts at x = 200.
            x = (srcWidth - width) / 2;
        }
        int y = 0;
        if (srcHeight > height) {
            y = (srcHeight - height) / 2;
        }
        int w = width;
        if (width > srcWidth) {
            w = srcWidth;
        }
        int h = height;
        if (height > srcHeight) {
            h = srcHeight;
        }
        dstBmp = Bitmap.createBitmap(bmp, x, y, w, h);
        return dstBmp;
    }

}
