/*
 * Routes bitmap decoding to TurboJpeg or the platform BitmapFactory. A decode goes to
 * TurboJpegWrapper at the sampled size only when its options describe a JPEG with known bounds and
 * a positive sample size. All other cases, and stream or file read errors, fall back to
 * BitmapFactory. The bounds helpers return options still marked bounds-only with inSampleSize 1,
 * and callers clear inJustDecodeBounds before the real decode. Bitmap configs map to TurboJpeg
 * format codes, with ARGB_8888 as 1 and RGB_565 as 2, and RGB_565 is the fallback both ways.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;

import com.estsoft.turbojpegwrapper.TurboJpegWrapper;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapFactoryWrapper {
    private static final String TAG = "BitmapFactoryWrapper";

    // Maps a Bitmap.Config ordinal to its TurboJpeg format (see configFromInt).
    static class ConfigOrdinals {
        /**
         * Indexed by Config ordinal. Configs other than the two set here keep 0, which
         * toTurboFormat treats as RGB_565.
         */
        static final int[] turboFormats;

        static {
            turboFormats = new int[Config.values().length];
            turboFormats[Config.ARGB_8888.ordinal()] = 1;
            turboFormats[Config.RGB_565.ordinal()] = 2;
        }
    }

    static {
        // Set once when this class loads, before any decode that goes through it.
        TurboJpegWrapper.nativeOption = false;
    }

    public static Bitmap decodeFile(String path, Options options) {
        // If opening or reading the file fails, the path is decoded again by the platform decoder
        // with the same options.
        try (FileInputStream stream = new FileInputStream(path)) {
            return BitmapFactoryWrapper.decodeStream(stream, null, options);
        } catch (IOException e) {
            Log.e(TAG, "decodeFile: not able to decode file. trying normal BitmapFactory", e);
            return BitmapFactory.decodeFile(path, options);
        }
    }

    public static Bitmap decodeStream(InputStream inputStream, Rect rect, Options options) {
        try {
            // The buffer is sized from available() and filled by a single read, and the byte count
            // that read returns becomes the decode length.
            byte[] buffer = new byte[inputStream.available()];
            return BitmapFactoryWrapper.decodeByteArray(buffer, 0, inputStream.read(buffer), options);
        } catch (IOException e) {
            Log.e(TAG, "decodeStream: not able to decode resource. trying normal BitmapFactory", e);
            return BitmapFactory.decodeStream(inputStream, rect, options);
        }
    }

    public static Bitmap decodeByteArray(byte[] bytes, int offset, int length, Options options) {
        if (options == null) {
            // With no options, the bounds come from the whole array and the decode runs at full
            // size (inSampleSize 1).
            options = BitmapFactoryWrapper.readByteArrayBounds(bytes);
            options.inJustDecodeBounds = false;
        }
        if (BitmapFactoryWrapper.canDecodeOnTurbo(options)) {
            return BitmapFactoryWrapper.tryDecodeOnTurbo(bytes, length, options);
        }
        return BitmapFactory.decodeByteArray(bytes, offset, length, options);
    }

    private static Bitmap tryDecodeOnTurbo(byte[] bytes, int length, Options options) {
        // The target size uses integer division; for example 4000x3000 with inSampleSize 4 decodes
        // to 1000x750.
        int width = options.outWidth / options.inSampleSize;
        int height = options.outHeight / options.inSampleSize;
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("tryDecodeOnTurbo: ");
        stringBuilder.append(options.inPreferredConfig);
        Log.e(tag, stringBuilder.toString());
        return TurboJpegWrapper.decodeJpeg(bytes, length, BitmapFactoryWrapper.toTurboFormat(options.inPreferredConfig), width, height, true);
    }

    private static boolean canDecodeOnTurbo(Options options) {
        // Every condition must hold: options present, a positive sample size, not a bounds-only
        // request, a mime type containing "jpeg" such as "image/jpeg", and positive dimensions. A
        // failed bounds read leaves the sizes at -1 and so takes the platform path.
        return (options == null || options.inSampleSize <= 0 || options.inJustDecodeBounds || options.outMimeType == null || !options.outMimeType.contains("jpeg") || options.outWidth <= 0 || options.outHeight <= 0) ? false : true;
    }

    public static Options readFileBounds(String path) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Resetting inSampleSize to 1 gives callers a full-size starting point that they can
        // overwrite, as BitmapDecoder does.
        options.inSampleSize = 1;
        return options;
    }

    public static Options readByteArrayBounds(byte[] bytes) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = 1;
        return options;
    }

    /**
     * The inverse of toTurboFormat: 1 maps to ARGB_8888, and every other code maps to RGB_565.
     */
    public static Config configFromInt(int turboFormat) {
        if (turboFormat == 1) {
            return Config.ARGB_8888;
        }
        if (turboFormat == 2) {
            return Config.RGB_565;
        }
        return Config.RGB_565;
    }

    public static int toTurboFormat(Config config) {
        // A null config maps to RGB_565. A freshly made Options prefers ARGB_8888, which maps to
        // 1.
        if (config == null) {
            return 2;
        }
        switch (ConfigOrdinals.turboFormats[config.ordinal()]) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 2;
        }
    }
}
