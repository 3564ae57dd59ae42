/*
 * Glide bitmap encoder that writes JPEG through TurboJpegWrapper or PNG through Bitmap.compress.
 * It uses a fixed format if one was given; otherwise it picks PNG for bitmaps with alpha and JPEG
 * for the rest.
 */
package com.mirivo.skyoverlay.editor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.estsoft.turbojpegwrapper.TurboJpegWrapper;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class PicnicGlideBitmapEncoder extends BitmapEncoder {

    private static final String TAG = "PicnicGlideBitmapEncoder";


    private Bitmap.CompressFormat format;
    private int quality;


    /**
     * A null format lets resolveFormat pick by alpha; quality 90 applies to JPEG.
     */
    public PicnicGlideBitmapEncoder() {
        //Initializes with default values.
        this(null, 90);
    }

    public PicnicGlideBitmapEncoder(Bitmap.CompressFormat format, int quality) {

        this.format = format;
        this.quality = quality;

    }

    @Override
    public boolean encode(Resource<Bitmap> resource, OutputStream os) {

        Bitmap b = resource.get();
        Bitmap.CompressFormat resolvedFormat = resolveFormat(b);


        Log.d(TAG, "encode: Encoding Bitmap" + b.getWidth() + "x" + b.getHeight()
                + " Format ? " + resolvedFormat);
        switch (resolvedFormat) {
            case JPEG:

                try {
                    ByteBuffer jpegBuffer = TurboJpegWrapper.compressToJpeg(b, quality, true);
                    // Only bytes up to limit are written, since the buffer's backing array can be
                    // longer than the encoded data.
                    os.write(jpegBuffer.array(), 0, jpegBuffer.limit());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning false tells Glide the encode failed; the printed stack trace is
                    // the only other record.
                    return false;
                }
                break;
            case PNG:
                // Android ignores quality for PNG, which is lossless.
                b.compress(Bitmap.CompressFormat.PNG, quality, os);
                break;
        }

        return true;
    }

    private Bitmap.CompressFormat resolveFormat(Bitmap b) {
        if (format != null) {
            return format;
        }

        if (b.hasAlpha()) {
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }


    @Override
    public String getId() {
        return "PicnicGlideBitmapEncoder.com.estsoft.mirivo.glide";
    }
}
