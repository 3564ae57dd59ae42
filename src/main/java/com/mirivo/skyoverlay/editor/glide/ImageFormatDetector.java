/*
 * Reads an image stream's header once, at construction, to learn its type and EXIF orientation,
 * then rewinds so the full image can be decoded from getMarkStream. The input is wrapped in a
 * buffering stream, then an exception-catching stream, then a mark-enforcing stream. Both header
 * parsers read through the exception-catching layer, with a reset between them. When reading
 * fails, orientation is -1 and the format stays null.
 */
package com.mirivo.skyoverlay.editor.glide;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.ByteArrayPool;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import java.io.IOException;
import java.io.InputStream;

public class ImageFormatDetector {

    private static final String TAG = "ImageFormatDetector";

    // 5 MB
    private static final int MARK_LIMIT = 5 * 1024 * 1024;

    private MarkEnforcingInputStream markStream;

    private ImageHeaderParser.ImageType imageType;
    private ImageFormat imageFormat;

    private int orientation;
    private int exifRotation;

    private final InputStream inputStream;


    /**
     * The input is consumed through the wrappers, so callers must read the image from
     * getMarkStream rather than from the original stream.
     */
    public ImageFormatDetector(final InputStream inputStream) {

        this.inputStream = inputStream;

        parse();

    }

    private void parse() {

        System.currentTimeMillis();
        // Wrap the data so the header can be read by more than one parser after a reset
        // without reading the whole image into memory.

        RecyclableBufferedInputStream bufferedStream = new RecyclableBufferedInputStream(inputStream,
                ByteArrayPool.get().getBytes());

        ExceptionCatchingInputStream exceptionStream = ExceptionCatchingInputStream.obtain(bufferedStream);

        // Reads through exceptionStream, so after the final reset it starts at the image's first
        // byte.
        markStream = new MarkEnforcingInputStream(exceptionStream);

        try {
            // The mark limit keeps the buffer from growing without bound while the header is parsed.
            exceptionStream.mark(MARK_LIMIT);
            imageType = new ImageHeaderParser(exceptionStream).getType();
            // Rewinds so the second parser sees the header from the first byte again.
            exceptionStream.reset();

            orientation = new ImageHeaderParser(exceptionStream).getOrientation();
            // Leaves the stream at the start for whoever decodes the full image.
            exceptionStream.reset();
            imageFormat = toFormat(imageType);
            exifRotation = TransformationUtils.getExifOrientationDegrees(orientation);

        } catch (IOException e) {
            // imageFormat is not set on this path, so getImageFormat returns null after a failure,
            // not UNKNOWN or ERROR.
            imageType = null;
            orientation = -1;
            Log.w(TAG, "Cannot determine the image orientation, type from header", e);
        }
    }

    public MarkEnforcingInputStream getMarkStream() {
        return markStream;
    }

    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    public int getOrientation() {
        return orientation;
    }

    public enum ImageFormat {
        JPEG,
        PNG,
        GIF,
        BMP,
        UNKNOWN,
        ERROR;
    }

    /**
     * Both PNG variants become PNG, so whether the image has alpha is not kept. Types without a
     * case map to UNKNOWN, and this method never returns BMP or ERROR.
     */
    private static ImageFormat toFormat(ImageHeaderParser.ImageType imageType) {
        switch (imageType) {
            case UNKNOWN:
                return ImageFormat.UNKNOWN;

            case PNG:
            case PNG_A:
                return ImageFormat.PNG;

            case GIF:
                return ImageFormat.GIF;

            case JPEG:
                return ImageFormat.JPEG;

        }

        return ImageFormat.UNKNOWN;
    }

}
