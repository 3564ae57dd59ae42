package com.mirivo.skyoverlay.editor.utils;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Size;

import com.mirivo.skyoverlay.editor.skyDetector.image.BitmapFactoryWrapper;

public final class ImageSizeUtil {

    private ImageSizeUtil() {
    }

    /**
     * The stored width and height of an image file, read from its bounds alone.
     */
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = BitmapFactoryWrapper.readFileBounds(path);
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * The largest size of the image, turned by rotationDegrees, that fits in the bounds with its
     * aspect ratio kept.
     */
    public static Point fitToBounds(int boundWidth, int boundHeight, int imageWidth, int imageHeight, int rotationDegrees) {
        Size turned = SizeUtil.rotateSize(new Size(imageWidth, imageHeight), rotationDegrees);
        int width = turned.getWidth();
        int height = turned.getHeight();
        // With a turned size of 3000x4000 in 1080x1920 bounds, the scale is min(0.36, 0.48) =
        // 0.36, giving 1080x1440.
        float scale = Math.min(boundWidth / (float) width, boundHeight / (float) height);
        return new Point(Math.round(width * scale), Math.round(height * scale));
    }
}
