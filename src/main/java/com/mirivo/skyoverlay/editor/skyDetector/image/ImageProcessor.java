/*
 * Renders camera frames, JPEG bytes or bitmaps into a new bitmap through a GPUImage filter, with
 * optional rotation, flips and output size, and writes bitmaps out as JPEG files. Each public
 * conductor type holds the inputs for one source kind, and its matching process method turns those
 * inputs into a call to processSource. processSource sizes a PixelBufferEx, sets its transform,
 * hands it the source, reads the result and releases the buffer. Callers choose through
 * sourceClose or sourceRecycle whether the source is closed or recycled once it has been rendered.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Size;

import com.estsoft.turbojpegwrapper.TurboJpegWrapper;
import com.mirivo.skyoverlay.camera_common.galleryUtils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import lombok.Builder;
import lombok.SneakyThrows;

public class ImageProcessor {
    private static final String TAG = "ImageProcessor";

    public ImageProcessor() {
    }
    /**
     * SneakyThrows lets the IOException from the file stream reach the caller without a throws
     * clause. Only the first limit() bytes of the backing array are written, since that is where
     * the encoded data ends. The bitmap is recycled only after the file is written, so a failed
     * compression leaves it usable.
     */
    @SneakyThrows
    public static void saveAsJpeg(Bitmap bitmap, File file, int quality, boolean recycle) {
        ByteBuffer jpegBuffer = TurboJpegWrapper.compressToJpeg(bitmap, quality, true);
        if (jpegBuffer == null) {
            String valueOf = String.valueOf(bitmap);
            throw new IllegalStateException(new StringBuilder(valueOf.length() + 46).append("jpeg compress from bitmap ").append(valueOf).append(" is failed.").toString());
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(jpegBuffer.array(), 0, jpegBuffer.limit());
        fileOutputStream.flush();
        fileOutputStream.close();
        if (recycle) {
            bitmap.recycle();
        }
    }
    // Draws the overlay near the bottom-right corner of the base bitmap.
    static Bitmap drawOnto(Bitmap bitmap, Bitmap overlay) {
        // The base bitmap is changed in place, so Android requires it to be mutable. For example,
        // a 1000x800 base and a 100x40 overlay give x = 1000 - 125 = 875 and y = 800 - 60 = 740.
        // That leaves a right margin of a quarter of the overlay width and a bottom margin of half
        // its height.
        new Canvas(bitmap).drawBitmap(overlay, (float) (((double) bitmap.getWidth()) - (((double) overlay.getWidth()) * 1.25d)), (float) (((double) bitmap.getHeight()) - (((double) overlay.getHeight()) * 1.5d)), null);
        return bitmap;
    }
    // Returns the source bitmap when it already has the requested size; otherwise the source is recycled.
    static Bitmap resize(Bitmap bitmap, Size size) {
        Bitmap result;
        if (size.getWidth() == bitmap.getWidth() && size.getHeight() == bitmap.getHeight()) {
            result = bitmap;
        } else {
            result = ImageUtil.centerCrop(bitmap, size.getWidth(), size.getHeight());
        }
        // The check compares object identity, so if centerCrop hands back the same instance, it is
        // not recycled.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    static Bitmap processBitmapConductor(BitmapConductor bitmapConductor) {
        // With no rotation and no flips the output keeps the source dimensions. sourceRecycle is
        // passed as sourceClose, so PixelBufferEx decides whether the source bitmap is recycled.
        return processSource(null, bitmapConductor.source, new Size(bitmapConductor.source.getWidth(), bitmapConductor.source.getHeight()), bitmapConductor.filter, 0, false, false, bitmapConductor.sourceRecycle);
    }
    static Bitmap processJpegConductor(JpegConductor jpegConductor) {
        Bitmap decodeByteArray = BitmapDecoder.decodeByteArray(jpegConductor.jpegBuffer);
        // A null targetSize keeps the decoded size. A quarter-turn cameraRotation then swaps width
        // and height inside processSource.
        Bitmap processSource = processSource(null, decodeByteArray, jpegConductor.targetSize == null ? new Size(decodeByteArray.getWidth(), decodeByteArray.getHeight()) : jpegConductor.targetSize, jpegConductor.filter, jpegConductor.cameraRotation, jpegConductor.horizontalFlip, jpegConductor.verticalFlip, jpegConductor.sourceClose);
        // The decoded bitmap belongs to this method, so it is recycled here. The isRecycled check
        // stops a second recycle when setBitmap has already freed it.
        if (decodeByteArray != null && !decodeByteArray.isRecycled()) {
            decodeByteArray.recycle();
        }
        return processSource;
    }
    static Bitmap processYuvConductor(YuvConductor yuvConductor) {
        return processSource(yuvConductor.yuvSource, null, yuvConductor.targetSize == null ? new Size(yuvConductor.yuvSource.getWidth(), yuvConductor.yuvSource.getHeight()) : yuvConductor.targetSize, yuvConductor.filter, yuvConductor.cameraRotation, yuvConductor.horizontalFlip, yuvConductor.verticalFlip, yuvConductor.sourceClose);
    }
    @Deprecated
    static Bitmap processImageConductor(ImageConductor imageConductor) {
        Image image = imageConductor.source;
        // The path is chosen by the format field, not by the Image itself. YUV frames go straight
        // to the pixel buffer, JPEG images are decoded to a bitmap first, and any other value
        // throws.
        if (imageConductor.format == ImageFormat.YUV_420_888) {
            return processSource(image, null, new Size(image.getWidth(), image.getHeight()), imageConductor.filter, imageConductor.cameraRotation, imageConductor.horizontalFlip, imageConductor.verticalFlip, imageConductor.sourceClose);
        }
        if (imageConductor.format != ImageFormat.JPEG) {
            int format = imageConductor.format;
            throw new IllegalArgumentException(new StringBuilder(34).append("currently not support format : ").append(format).toString());
        }
        Bitmap resize1 = BitmapDecoder.decodeImage(image);
        Bitmap processSource = processSource(null, resize1, new Size(resize1.getWidth(), resize1.getHeight()), imageConductor.filter, imageConductor.cameraRotation, imageConductor.horizontalFlip, imageConductor.verticalFlip, imageConductor.sourceClose);
        // As with the JPEG conductor, the decoded bitmap is recycled here unless it has already
        // been recycled.
        if (resize1 != null && !resize1.isRecycled()) {
            resize1.recycle();
            return processSource;
        }
        return processSource;
    }
    private static Bitmap processSource(Image image, Bitmap bitmap, Size size, GPUImageFilter filter, int rotation, boolean horizontalFlip, boolean verticalFlip, boolean sourceClose) {
        GPUImageFilter effectiveFilter;
        // An unset filter becomes the plain GPUImageFilter, which renders the source without any
        // effect.
        if (filter == null) {
            effectiveFilter = new GPUImageFilter();
        } else {
            effectiveFilter = filter;
        }
        // A quarter-turn rotation swaps the output width and height.
        Size outputSize;
        // Math.abs makes negative angles behave like positive ones. For example, 1920x1080 at -90
        // or 270 gives 1080x1920, while 180 keeps 1920x1080.
        if (Math.abs(rotation) % 180 == 90) {
            outputSize = new Size(size.getHeight(), size.getWidth());
        } else {
            outputSize = new Size(size.getWidth(), size.getHeight());
        }
        PixelBufferEx pixelBufferEx = new PixelBufferEx(outputSize.getWidth(), outputSize.getHeight(), effectiveFilter);
        pixelBufferEx.setTransform(rotation, horizontalFlip, verticalFlip);
        // When both sources are given, the Image is used and the bitmap is ignored.
        if (image != null) {
            pixelBufferEx.setImage(image);
        } else if (bitmap != null) {
            pixelBufferEx.setBitmap(bitmap, sourceClose);
        } else {
            // The buffer is released before throwing, so a missing source does not leave it
            // allocated.
            pixelBufferEx.release();
            throw new IllegalArgumentException("Source(Image or Bitmap) is null!");
        }
        Bitmap result = pixelBufferEx.getBitmap();
        // The Image is closed only after getBitmap has read the rendered pixels. Releasing the
        // buffer comes last.
        if (sourceClose && image != null) {
            image.close();
        }
        pixelBufferEx.release();
        return result;
    }

    @Builder
    public static class BitmapConductor {
        Bitmap source;
        GPUImageFilter filter;
        boolean sourceRecycle;

        BitmapConductor(Bitmap source, GPUImageFilter filter, boolean sourceRecycle) {
            this.source = source;
            this.filter = filter;
            this.sourceRecycle = sourceRecycle;
        }
    }

    @Deprecated
    @Builder
    public static class ImageConductor {
        /**
         * The format value, not this Image, decides whether processImageConductor treats the
         * source as YUV_420_888 or JPEG.
         */
        Image source;
        GPUImageFilter filter;
        int cameraRotation;
        int format;
        boolean horizontalFlip;
        boolean verticalFlip;
        boolean sourceClose;

        ImageConductor(Image source, GPUImageFilter filter, int cameraRotation, int format, boolean horizontalFlip, boolean verticalFlip, boolean sourceClose) {
            this.source = source;
            this.filter = filter;
            this.cameraRotation = cameraRotation;
            this.format = format;
            this.horizontalFlip = horizontalFlip;
            this.verticalFlip = verticalFlip;
            this.sourceClose = sourceClose;
        }
    }

    @Builder
    public static class JpegConductor {
        byte[] jpegBuffer;
        GPUImageFilter filter;
        /**
         * A null targetSize means the output uses the decoded JPEG dimensions.
         */
        Size targetSize;
        /**
         * The angle is in degrees, and only its remainder modulo 180 affects the output size.
         */
        int cameraRotation;
        boolean horizontalFlip;
        boolean verticalFlip;
        boolean sourceClose;

        JpegConductor(byte[] jpegBuffer, GPUImageFilter filter, Size targetSize, int cameraRotation, boolean horizontalFlip, boolean verticalFlip, boolean sourceClose) {
            this.jpegBuffer = jpegBuffer;
            this.filter = filter;
            this.targetSize = targetSize;
            this.cameraRotation = cameraRotation;
            this.horizontalFlip = horizontalFlip;
            this.verticalFlip = verticalFlip;
            this.sourceClose = sourceClose;
        }
    }

    @Builder
    public static class YuvConductor {
        Image yuvSource;
        GPUImageFilter filter;
        /**
         * A null targetSize means the output uses the Image's own dimensions.
         */
        Size targetSize;
        int cameraRotation;
        int format;
        boolean horizontalFlip;
        boolean verticalFlip;
        boolean sourceClose;

        YuvConductor(Image yuvSource, GPUImageFilter filter, Size targetSize, int cameraRotation, int format, boolean horizontalFlip, boolean verticalFlip, boolean sourceClose) {
            this.yuvSource = yuvSource;
            this.filter = filter;
            this.targetSize = targetSize;
            this.cameraRotation = cameraRotation;
            this.format = format;
            this.horizontalFlip = horizontalFlip;
            this.verticalFlip = verticalFlip;
            this.sourceClose = sourceClose;
        }
    }
}
