package com.mirivo.skyoverlay.editor.utils;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Size;

public final class ImageSizeUtil {

    private ImageSizeUtil() {
    }

    /**
     * The stored width and height of an image file, read from its bounds alone.
     */
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * The largest size of the image, turned by rotationDegrees, that fits in the bounds with its
     * aspect ratio kept.
     */
    public static Point fitToBounds(int boundWidth, int boundHeight, int imageWidth, int imageHeight, int rotationDegrees) {
        boolean sideways = Math.abs(rotationDegrees) % 180 == 90;
        int width = sideways ? imageHeight : imageWidth;
        int height = sideways ? imageWidth : imageHeight;
        float scale = Math.min(boundWidth / (float) width, boundHeight / (float) height);
        return new Point(Math.round(width * scale), Math.round(height * scale));
    }
}
