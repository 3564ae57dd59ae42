/*
 * Stand-in for TurboJpegWrapper (com.estsoft.turbojpegwrapper), a native libjpeg-turbo binding that no registry
 * here serves. It does the same work on Android's own codecs: JPEG decoding with BitmapFactory and encoding with
 * Bitmap.compress, into array-backed buffers whose bytes start at index 0 and end at the limit.
 */
package com.estsoft.turbojpegwrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class TurboJpegWrapper {
    /** An option of the native codec, set by callers; Android's codecs have no switch for it to turn. */
    public static boolean nativeOption;

    private static final int FORMAT_ARGB_8888 = 1;

    private TurboJpegWrapper() {
    }

    /**
     * Decodes the first length bytes of a JPEG to a width x height bitmap, in ARGB_8888 for format 1 and RGB_565
     * otherwise; null when the bytes are not an image.
     */
    public static Bitmap decodeJpeg(byte[] jpeg, int length, int format, int width, int height, boolean flag) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = format == FORMAT_ARGB_8888 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, length, options);
        if (decoded == null || (decoded.getWidth() == width && decoded.getHeight() == height)) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        decoded.recycle();
        return scaled;
    }

    /** Encodes the bitmap as JPEG at the given quality (0-100); null when it can't be encoded. */
    public static ByteBuffer compressToJpeg(Bitmap bitmap, int quality, boolean flag) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return null;
        }
        return ByteBuffer.wrap(out.toByteArray());
    }
}
