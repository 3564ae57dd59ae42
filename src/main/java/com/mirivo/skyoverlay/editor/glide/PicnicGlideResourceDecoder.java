/*
 * Decodes an image stream into a Bitmap for Glide, downsampled toward a target size and turned
 * upright by its EXIF orientation. ImageFormatDetector reads the header and rewinds, and then the
 * whole image is read into a byte array. Its bounds give an inSampleSize chosen by SizeMode, and
 * the bytes are decoded with the configured pixel config, rotated and wrapped in a pool-backed
 * resource. Any exception sends the stream, rewound if possible, to StreamBitmapDecoder's own
 * decode.
 */
package com.mirivo.skyoverlay.editor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.skyDetector.image.BitmapFactoryWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicnicGlideResourceDecoder extends StreamBitmapDecoder {

    private static final String TAG = "PicnicGlideResourceDecoder";

    private Context context;
    private int inputType;
    private SizeMode sizeMode;


    public PicnicGlideResourceDecoder(Context context, int inputType) {
        this(context, inputType, SizeMode.BIGGER_ONE);
    }


    public PicnicGlideResourceDecoder(Context context, int inputType, SizeMode sizeMode) {

        // The superclass needs its DecodeFormat before the fields are set, so the input type is
        // sanitized here and again below with the same result.
        super(context, toDecodeFormat(sanitizeInputType(inputType)));
        this.context = context;
        this.inputType = sanitizeInputType(inputType);
        this.sizeMode = sizeMode;
    }

    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height) {

        ImageFormatDetector detector = new ImageFormatDetector(source);

        ImageFormatDetector.ImageFormat imageFormat = detector.getImageFormat();
        int orientation = detector.getOrientation();
        // -1 means the header could not be read; 1 is the EXIF value for no rotation, so the image
        // is decoded as stored.
        if (orientation == -1) orientation = 1;
        MarkEnforcingInputStream markStream = detector.getMarkStream();

        try {
            Resource<Bitmap> decoded = decodeBitmap(markStream, width, height, orientation);

            if (imageFormat == ImageFormatDetector.ImageFormat.JPEG) {
                // JPEG holds no alpha, so marking the bitmap opaque lets it be drawn without
                // blending.
                decoded.get().setHasAlpha(false);
            }
            return decoded;
        } catch (Exception e) {
            //fallback to original bitmap factory, from the start that the detector marked.
            try {
                markStream.reset();
            } catch (IOException resetFailed) {
                // Past the detector's mark limit the start is lost, and the fallback gets the rest.
            }
            // Glide's default decoder takes over with the DecodeFormat given to the superclass.
            return super.decode(markStream, width, height);
        }

    }

    private Resource<Bitmap> decodeBitmap(InputStream is, int width, int height, int orientation) throws IOException {

        // decode bitmap bounds.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(is);

        // Reads to the end of the stream, as available() and a single read may give only a part.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[16 * 1024];
        for (int read; (read = bufferedInputStream.read(chunk)) != -1; ) {
            bytes.write(chunk, 0, read);
        }
        byte[] buf = bytes.toByteArray();
        int initSize = buf.length;

        BitmapFactory.Options bmpFactoryOption = BitmapFactoryWrapper.readByteArrayBounds(buf);

        // decode image
        bmpFactoryOption.inSampleSize = calculateInSampleSize(orientation, bmpFactoryOption.outWidth,
                bmpFactoryOption.outHeight, width, height);

        bmpFactoryOption.inPreferredConfig = BitmapFactoryWrapper.configFromInt(inputType);
        // Cleared so this decode returns pixels rather than bounds only.
        bmpFactoryOption.inJustDecodeBounds = false;

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        // Rotation happens after sampling, which is why the sample size was computed from the
        // upright dimensions.
        return BitmapResource.obtain(TransformationUtils
                        .rotateImageExif(BitmapFactoryWrapper.decodeByteArray(buf, 0, initSize, bmpFactoryOption), bitmapPool, orientation),
                bitmapPool);
    }

    /**
     * For a 4000x3000 source at orientation 1 and a 500x500 target: BIGGER_ONE takes max(8, 6) =
     * 8, giving 500x375, so only one side reaches the target. BIGGER_BOTH takes min(8, 6) = 6,
     * rounded down to 4, giving 1000x750, so both sides stay at least the target.
     */
    private int calculateInSampleSize(int orientation, int sourceWidth, int sourceHeight, int width, int height) {


        int[] sqRotSourceSize = getOrientedSize(orientation, sourceWidth, sourceHeight);
        int sourceW = sqRotSourceSize[0];
        int sourceH = sqRotSourceSize[1];

        switch (sizeMode){
            case BIGGER_ONE:

                int widthSampleSize = sourceW / width;
                int heightSampleSize = sourceH / height;

                int sampleSize = Math.max(widthSampleSize, heightSampleSize);

                sampleSize = sampleSize == 0 ? 0 : Integer.highestOneBit(sampleSize);
                // A source smaller than the target gives a ratio of 0, which is clamped to 1 so
                // the image is not downsampled.
                sampleSize = Math.max(1, sampleSize);
                return sampleSize;

            case BIGGER_BOTH:

                // fixme :: Cannot operate in pixel 0 images cause, ever we do, it will crash.
                widthSampleSize = sourceW / width;
                heightSampleSize = sourceH / height;

                sampleSize = Math.min(widthSampleSize, heightSampleSize);
                sampleSize = sampleSize == 0 ? 0 : Integer.highestOneBit(sampleSize);
                sampleSize = Math.max(1, sampleSize);
                return sampleSize;
        }


        // fixme :: to calculate appropriate inSampleSize Value
        float widthScaleRatio = (float) sourceW / (float) width;
        float heightScaleRatio = (float) sourceH / (float) height;

        // SMALLER_BOTH path: the ratio is rounded up, then up to a power of two, so both sides end
        // at or below the target. For 4000x3000 to 1000x700, the ratios 4.0 and 4.29 give ceil 5,
        // highest bit 4, doubled to 8, so 500x375.
        int scaleRatio = (int) Math.ceil(Math.max(heightScaleRatio, widthScaleRatio));

        // Round inSampleSize to a power of 2;
        int powerOfTwoRatio = Math.max(1, Integer.highestOneBit(scaleRatio));

        // Doubles only when the ratio was not already a power of two; a ratio of exactly 4 stays
        // 4.
        int maxInSampleSize = powerOfTwoRatio << (powerOfTwoRatio < scaleRatio ? 1 : 0);

        maxInSampleSize = maxInSampleSize == 0 ? 0 : Integer.highestOneBit(maxInSampleSize);
        maxInSampleSize = Math.max(1, maxInSampleSize);
        return maxInSampleSize;
    }

    private int[] getOrientedSize(int orientation, int outWidth, int outHeight) {
        int rotatedWidth = outWidth;
        int rotatedHeight = outHeight;
        // EXIF orientations that mean a quarter turn give 90 or 270 degrees; for those, width and
        // height swap, so sizes are compared in the upright shape.
        int exifOrientation = TransformationUtils.getExifOrientationDegrees(orientation);
        if (exifOrientation == 90 || exifOrientation == 270) {
            rotatedWidth = outHeight;
            rotatedHeight = outWidth;
        }

        return new int[]{rotatedWidth, rotatedHeight};

    }


    // Input type 1 is ARGB_8888, input type 2 is RGB_565.
    private static int sanitizeInputType(int inputType) {
        switch (inputType) {
            case 1:
            case 2:
                return inputType;
            default:
                // Any other value, including 0, is logged and replaced by 1.
                Log.w(TAG, "input Type is not correct. set to default RGBA_8888 ");
                return 1;
        }


    }

    private static DecodeFormat toDecodeFormat(int bitmapfactoryFormat) {
        // Only 1 maps to ARGB_8888; after sanitizing, the only other value that arrives is 2,
        // which maps to RGB_565.
        switch (bitmapfactoryFormat) {
            case 1:
                return DecodeFormat.PREFER_ARGB_8888;
            default:
                return DecodeFormat.PREFER_RGB_565;

        }

    }


    public enum SizeMode {
        BIGGER_ONE,
        BIGGER_BOTH,
        SMALLER_BOTH
    }

    @Override
    public String getId() {
        return "PicnicGlideResourceDecoder.com.estsoft.mirivo.glide";
    }
}
