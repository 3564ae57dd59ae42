/*
 * Decodes images from camera frames, byte arrays, assets and file paths into Bitmaps, shrinking
 * large ones by a power-of-two sample size worked out from a bounds-only pass. Asset decodes can
 * go through BitmapDiskCache: JPEG assets are read from the cache first, and on a miss they are
 * decoded and then stored in the background. File decodes cap the requested size at
 * MAX_RESOLUTION, redraw GIFs into ARGB_8888 and rotate the result to match its EXIF orientation.
 * The real decoding is passed to BitmapFactoryWrapper, which may use TurboJpeg instead of the
 * platform decoder. A separate helper writes a bitmap as PNG into a DCIM folder.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Image;
import android.os.Environment;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.MiriVoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapDecoder {
    private static final String[] SUPPORTED_EXTENSIONS = new String[]{"jpg", "png", "jpeg", "gif", "bmp", "webp"};
    private static final String TAG = "BitmapDecoder";
    /**
     * These three limits are read once from app integer resources when the class loads.
     */
    private static final int MAX_RESOLUTION = MiriVoApp.getAppInteger(R.integer.bitmap_filter_max_resolution);
    private static final int MAX_MEMORY_KB = MiriVoApp.getAppInteger(R.integer.bitmap_support_max_memory_kb);
    private static final int MAX_FILE_KB = MiriVoApp.getAppInteger(R.integer.bitmap_support_max_file_kb);

    public static boolean isSupported(String path) {
        // Size is file bytes divided by 1000 and truncated; for example 2,500,999 bytes counts as
        // 2500 KB and passes when MAX_FILE_KB is 2500. A path with no file gives length 0, so only
        // the extension check can reject it.
        return hasSupportedExtension(path) && ((int) (getFileLength(path) / 1000)) <= MAX_FILE_KB;
    }

    private static boolean hasSupportedExtension(String str) {
        // Splits on a literal dot and tests the last segment; for example "a/b.tar.PNG" tests
        // "png". A name with no dot tests the whole string. Because contains() is used, a segment
        // that merely includes a listed extension also passes.
        String[] split = str.split("\\.");
        str = split[split.length - 1];
        for (String contains : SUPPORTED_EXTENSIONS) {
            if (str.toLowerCase().contains(contains)) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap decodeImage(Image image) {
        // Only the first plane is copied, which holds the whole encoded picture for a single-plane
        // format such as JPEG.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // The bytes are copied out before close(), because closing the Image releases its plane
        // buffers.
        image.close();
        return BitmapFactoryWrapper.decodeByteArray(bytes, 0, bytes.length, null);
    }

    public static Bitmap decodeByteArray(byte[] bytes) {
        return BitmapFactoryWrapper.decodeByteArray(bytes, 0, bytes.length, null);
    }

    public static Bitmap decodeWithCache(String assetPath, int reqWidth, int reqHeight) {
        Bitmap decodeAsset;
        // The JPEG check is a case-insensitive suffix test. Other formats skip the cache on both
        // read and write.
        boolean isJpeg = assetPath.toLowerCase().endsWith("jpg") || assetPath.toLowerCase().endsWith("jpeg");
        if (isJpeg) {
            decodeAsset = BitmapDiskCache.getInstance(MiriVoApp.getContext()).get(assetPath);
        } else {
            decodeAsset = null;
        }
        if (decodeAsset == null) {
            decodeAsset = BitmapDecoder.decodeAsset(assetPath, reqWidth, reqHeight);
            if (isJpeg) {
                // The write runs on the cache's executor, so that task still reads the returned
                // bitmap after this method has returned.
                BitmapDiskCache.getInstance(MiriVoApp.getContext()).putAsync(decodeAsset, assetPath);
            }
        }
        return decodeAsset;
    }

    public static Bitmap decodeAsset(String assetPath, int reqWidth, int reqHeight) {
        Log.e("decodeAsset: ", "start decode bitmap");
        try {
            // fitInside is true, so the sample size is grown until both sides fit within the
            // requested box.
            return BitmapDecoder.decodeSampledBitmap(MiriVoApp.getContext().getAssets().open(assetPath), reqWidth, reqHeight, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeAssetScaled(String assetPath) {
        try {
            return BitmapDecoder.decodeSampledBitmap(MiriVoApp.getContext().getAssets().open(assetPath), MAX_RESOLUTION, MAX_RESOLUTION, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight, boolean fitInside) {
        Bitmap decodeStream;
        long currentTimeMillis = System.currentTimeMillis();
        try (inputStream) {
            // The bounds-only pass consumes the stream, so reset() must rewind it before the full
            // decode. A stream that cannot reset throws IOException and the method returns null.
            // The try-with-resources closes the stream on every path.
            Options options = BitmapDecoder.readStreamBounds(inputStream);
            inputStream.reset();
            options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, reqWidth, reqHeight, fitInside);
            options.inJustDecodeBounds = false;
            decodeStream = BitmapFactoryWrapper.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            decodeStream = null;
            e.printStackTrace();
        }
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("decodeSampledBitmap: ");
        stringBuilder.append(System.currentTimeMillis() - currentTimeMillis);
        Log.e(tag, stringBuilder.toString());
        return decodeStream;
    }

    private static Options readStreamBounds(InputStream inputStream) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return options;
    }

    public static Bitmap decodeFileScaled(String path) {
        Log.e("decodeFileScaled: ", "start decode bitmap");
        return BitmapDecoder.decodeSampledBitmapFromPath(path, MAX_RESOLUTION, MAX_RESOLUTION);
    }

    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        // The requested size is clamped first, so even a caller asking for more than
        // MAX_RESOLUTION gets a result scaled to that limit.
        if (reqWidth > MAX_RESOLUTION) {
            reqWidth = MAX_RESOLUTION;
        }
        if (reqHeight > MAX_RESOLUTION) {
            reqHeight = MAX_RESOLUTION;
        }
        Options readFileBounds = BitmapFactoryWrapper.readFileBounds(path);
        // This works from the bounds read above; that helper sets inSampleSize to 1, and the value
        // computed here replaces it.
        readFileBounds.inSampleSize = BitmapDecoder.calculateInSampleSize(readFileBounds, reqWidth, reqHeight, true);
        readFileBounds.inJustDecodeBounds = false;
        Bitmap decodeFile = BitmapFactoryWrapper.decodeFile(path, readFileBounds);
        if (decodeFile == null) {
            return null;
        }
        // The GIF test is a case-sensitive suffix check that accepts only "gif" or "GIF", so a
        // name ending in "Gif" is not converted.
        if (path.endsWith("gif") || path.endsWith("GIF")) {
            decodeFile = BitmapDecoder.convertToArgb(decodeFile);
        }
        Log.e("decodeSampledBitmapFromPath: ", "rotation getExifRotation(path) => " + BitmapDecoder.getExifRotation(path));
        int rotation = BitmapDecoder.getExifRotation(path);
        Matrix matrix = new Matrix();
        // The rotation pivots on the bitmap's centre. createBitmap with a filter may hand back the
        // source itself when nothing changes, as with a rotation of 0.
        matrix.setRotate((float) rotation, (float) (decodeFile.getWidth() / 2), (float) (decodeFile.getHeight() / 2));
        Bitmap rotated = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
        // The source is recycled only when a new bitmap was produced, so the returned bitmap is
        // never one that has been recycled.
        if (decodeFile != rotated) {
            decodeFile.recycle();
        } else {
            rotated = decodeFile;
        }
        String tag = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("decodeSampledBitmapFromPath: ");
        stringBuilder.append(rotated.getWidth());
        stringBuilder.append("x");
        stringBuilder.append(rotated.getHeight());
        Log.e(tag, stringBuilder.toString());
        return rotated;
    }

    public static void saveBitmap(Bitmap bitmap, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds external-storage-root/DCIM/Sky Editor/ and creates it if missing. A file with the
        // same name is deleted first, then the bitmap is written as PNG. For PNG the quality value
        // has no effect. Errors are printed and not passed to the caller.
        stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuilder.append(File.separator);
        stringBuilder.append("DCIM");
        stringBuilder.append(File.separator);
        stringBuilder.append("Sky Editor");
        stringBuilder.append(File.separator);
        String directoryPath = stringBuilder.toString();
        File file = new File(directoryPath);
        file.mkdirs();
        File outputFile = new File(file, fileName);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            bitmap.compress(CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap convertToArgb(Bitmap bitmap) {
        // The GIF frame is drawn into a new ARGB_8888 bitmap cleared to transparent, then the
        // original is recycled, so callers must use only the returned bitmap.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        bitmap.recycle();
        return createBitmap;
    }

    // Doubles the sample size until the scaled size fits both bounds (fitInside) or at least one of them.
    private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight, boolean fitInside) {
        // Example: a 4000x1200 image with a 1000x1000 request gives 4 with fitInside (at 2 it is
        // 2000x600, still too wide; at 4 it is 1000x300) but 2 without it (600 is no longer over
        // 1000). If the bounds read failed, the sizes are -1 and the result stays 1.
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        int height = outHeight;
        int width = outWidth;
        while (fitInside ? height > reqHeight || width > reqWidth : height > reqHeight && width > reqWidth) {
            inSampleSize *= 2;
            height = outHeight / inSampleSize;
            width = outWidth / inSampleSize;
        }
        return inSampleSize;
    }

    private static long getFileLength(String path) {
        return new File(path).length();
    }

    /**
     * Orientation values 3, 6 and 8 map to 180, 90 and 270 degrees. Any other value, including a
     * missing tag (-1), mirrored values or an unreadable file, gives 0.
     */
    private static int getExifRotation(String path) {
        Log.e("getExifRotation: ", "path ==> " + path);
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "cannot read exif");
            exifInterface = null;
        }
        if (exifInterface != null) {
            int attributeInt = exifInterface.getAttributeInt("Orientation", -1);
            Log.e("getExifRotation: ", "attributeInt ==> " + attributeInt);
            switch (attributeInt) {
                case 3:
                    return 180;
                case 6:
                    return 90;
                case 8:
                    return 270;
            }
        }
        return 0;
    }
}
