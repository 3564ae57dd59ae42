/*
 * Saves camera captures and gallery photos as JPEG files on a pool of two worker threads. saveJpeg
 * and savePhoto build a SaveRequest, and enqueue hands it straight to drainQueue, which submits it
 * as a task. Each task runs processSaveRequest. That method builds a filtered bitmap according to
 * the SourceType, may tilt it and may add a watermark. It then writes the JPEG, rewrites its EXIF
 * data and registers the file with MediaRepository. SaveCallback hears each stage, and any failure
 * deletes the output file and reports onError.
 */
package com.mirivo.skyoverlay.editor.skyDetector.image;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.ExifInterface;
import android.media.Image;
import android.util.Size;
import android.util.SparseArray;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.RenderScriptUtil;
import com.mirivo.skyoverlay.camera_common.galleryUtils.ResourceUtil;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.skyDetector.filter.applied.FilterApplied;
import com.mirivo.skyoverlay.editor.utils.GPSManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton; both worker threads share the watermark bitmaps, which is why
 * applyWatermark is synchronized.
 */
public class ImageSaveManager {
    private static final String TAG = "ImageSaveManager";

    private static ImageSaveManager instance;
    static final Integer[] SUPPORTED_FORMATS = {ImageFormat.YUV_420_888, ImageFormat.JPEG};

    /**
     * Holds requests only briefly, because enqueue adds one and drainQueue empties the queue at
     * once, so it is empty between calls.
     */
    protected Queue<Request> pendingQueue = new ArrayDeque<>();
    /**
     * Loaded from the watermark.png asset on first use and kept for later saves; scaledWatermark
     * is a per-image copy that applyWatermark clears after each drawing.
     */
    protected Bitmap watermarkSource;
    protected Bitmap scaledWatermark;

    /**
     * Up to two saves run at once; after shutdown this pool rejects new tasks.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(2);

    protected SparseArray<Request> pendingRequests = new SparseArray<>();

    /**
     * createRunnable returns null for anything that is not a SaveRequest, so such requests leave
     * the queue without being run.
     */
    private void drainQueue() {
        while (!this.pendingQueue.isEmpty()) {
            Request request = this.pendingQueue.poll();
            Runnable runnable = createRunnable(request);
            if (runnable != null) {
                this.executor.execute(runnable);
            }
        }
    }

    /**
     * Creates the instance on first call and reuses it until shutdown clears the field.
     */
    public static ImageSaveManager getInstance() {
        if (instance == null) {
            instance = new ImageSaveManager(2);
        }
        return instance;
    }

    private ImageSaveManager(int threadCount) {
    }

    /**
     * Builds a CAMERA_JPEG request. sourceSize goes to the JPEG decoder as its target size,
     * targetSize is the final size the filtered bitmap is resized to (null keeps the decoded
     * size), and tiltDegrees is an extra rotation applied after filtering.
     */
    public void saveJpeg(byte[] data, Size sourceSize, Size targetSize, int tiltDegrees, int orientation, boolean mirrored, File file, SaveCallback callback) {
        enqueue(new SaveRequest(data, sourceSize, targetSize, tiltDegrees, orientation, mirrored, file, callback));
    }

    /**
     * Builds a PHOTO request that decodes the image file at sourcePath, filters it with the filter
     * from getPhotoInstance and writes the result to file.
     */
    public void savePhoto(String sourcePath, File file, SaveCallback callback) {
        enqueue(new SaveRequest(sourcePath, file, SaveRequest.SourceType.PHOTO, callback));
    }

    /**
     * Returns once the task is submitted; the save and every callback run on an executor thread,
     * not the caller's.
     */
    public void enqueue(Request request) {
        this.pendingQueue.offer(request);
        drainQueue();
    }

    public Runnable createRunnable(Request request) {
        if (request instanceof SaveRequest) {
            return createSaveRunnable((SaveRequest) request);
        }
        return null;
    }

    private Runnable createSaveRunnable(SaveRequest request) {
        return new Runnable() {
            @Override
            public void run() {
                ImageSaveManager.this.processSaveRequest(request);
            }
        };
    }

    // Maps a rotation in degrees to the matching EXIF orientation tag value.
    private String orientationToExifValue(int degrees) {
        // Only exact 90, 180 and 270 map to 6, 3 and 8; any other value, including 0, 360 or -90,
        // gives 1.
        return String.valueOf(degrees == 90 ? 6 : degrees == 180 ? 3 : degrees == 270 ? 8 : 1);
    }

    /**
     * The order of steps matters. The bitmap is fully built, tilted and watermarked before the
     * JPEG is written, and the EXIF rewrite comes after the write because ExifInterface edits the
     * saved file in place.
     */
    public final void processSaveRequest(SaveRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        String path = request.outputFile.getPath();
        try {
            request.callback.onStart(path);
            Log.e(TAG, "getSaveRunnable: start! " + path);
            Bitmap bitmap = null;
            switch (request.sourceType) {
                case CAMERA:
                    bitmap = filterCamera(request, path);
                    break;
                case CAMERA_YUV:
                    bitmap = filterCameraYuv(request, path);
                    break;
                case CAMERA_JPEG:
                    bitmap = filterCameraJpeg(request, path);
                    break;
                case PHOTO:
                    bitmap = decodePhotoBitmap(request, request.sourcePath);
                    break;
                default:
                    break;
            }
            Log.e(TAG, "getSaveRunnable: Filtering End! " + path);
            long currentTimeMillis2 = System.currentTimeMillis();
            // A tilt of 0 skips the RenderScript rotation; any other value replaces the bitmap
            // with a rotated one.
            if (request.tiltDegrees != 0) {
                bitmap = RenderScriptUtil.rotateBitmap(bitmap, request.tiltDegrees, MiriVoApp.getContext());
            }
            Log.e(TAG, "getSaveRunnable: tilt CONSUMED __________________ " + (((float) (System.currentTimeMillis() - currentTimeMillis2)) / 1000.0f) + "s");
            // The watermark is sized from the bitmap as it is at this point, after any tilt, so
            // its width is a sixth of the tilted image's width.
            if (MiriVoApp.getConfig().getWaterMarkSave()) {
                bitmap = applyWatermark(bitmap);
            }
            Log.e(TAG, "getSaveRunnable: watermark end\t" + bitmap.getWidth() + "x" + bitmap.getHeight());
            // Fires after watermarking and just before the file write.
            request.callback.onWatermarkStart(path);
            long currentTimeMillis3 = System.currentTimeMillis();
            ImageProcessor.saveAsJpeg(bitmap, request.outputFile, 98, true);
            Log.e(TAG, "getSaveRunnable: output totally CONSUMED __________________ " + (((float) (System.currentTimeMillis() - currentTimeMillis3)) / 1000.0f) + "s");
            // Degrees is passed as 0, so the Orientation tag is written as 1 on every save; GPS
            // tags are added as well when a location is known.
            applyExifOrientation(path, 0);
            Log.e(TAG, "getSaveRunnable: GPS, Orientation End");
            // A false result is turned into an exception so that the catch below deletes the
            // written file and reports onError; onSuccess is reached only after registration
            // succeeds.
            if (registerImage(request.outputFile)) {
                request.callback.onSuccess(path, 0);
                request.onSaveFinished();
                long currentTimeMillis4 = System.currentTimeMillis();
                Log.e(TAG, "getSaveRunnable: Save '" + request.outputFile + "' is finished(CONSUMED) in " + (((float) (currentTimeMillis4 - currentTimeMillis)) / 1000.0f) + "s");
                Log.e(TAG, "getSaveRunnable: Thread was " + Thread.currentThread().getName());
                return;
            }
            throw new IllegalStateException("Registering Image Failed");
        } catch (Throwable th) {
            if (th instanceof OutOfMemoryError) {
                System.gc();
            }
            th.printStackTrace();
            // Removes a partly or fully written file so that a failed save leaves nothing behind;
            // path was read before the try, so it is available here.
            if (request.outputFile.exists()) {
                request.outputFile.delete();
            }
            // The message passed on may be null, since not every Throwable carries one.
            request.callback.onError(path, th.getMessage());
        }
    }

    /**
     * Runs request.image through the YUV conductor with the current filter, then resizes only when
     * targetSize is set and differs from the result. For example, a 4000x3000 result with a
     * targetSize of 4000x3000 is returned as is, while a targetSize of 4000x2250 sends it through
     * ImageProcessor.resize.
     */
    private Bitmap filterCameraYuv(SaveRequest request, String outputPath) {
        Log.e(TAG, "filterCameraYuv: filtering start. ");
        FilterApplied filterForRequest = getFilterForRequest(request);
        request.callback.onFilteringStart(outputPath);
        Bitmap filtered = ImageProcessor.processYuvConductor(ImageProcessor.YuvConductor.builder().yuvSource(request.image).targetSize(request.sourceSize).cameraRotation(request.orientation).horizontalFlip(request.mirrored).filter(filterForRequest).sourceClose(true).build());
        Log.e(TAG, "filterCameraYuv: Filtering end. ");
        Size size = request.targetSize;
        if (size == null) {
            return filtered;
        }
        if (filtered.getWidth() == size.getWidth() && filtered.getHeight() == size.getHeight()) {
            return filtered;
        }
        Log.e(TAG, "filterCameraYuv: Crop needed. ");
        Bitmap cropped = ImageProcessor.resize(filtered, new Size(size.getWidth(), size.getHeight()));
        Log.e(TAG, "filterCameraYuv: Crop end. ");
        return cropped;
    }

    /**
     * Follows the same steps as filterCameraYuv, but decodes request.jpegData. sourceSize goes to
     * the conductor, while targetSize controls only the later resize.
     */
    private Bitmap filterCameraJpeg(SaveRequest request, String outputPath) {
        Log.e(TAG, "filterCameraJpeg: filtering start. ");
        FilterApplied filterForRequest = getFilterForRequest(request);
        request.callback.onFilteringStart(outputPath);
        Bitmap filtered = ImageProcessor.processJpegConductor(ImageProcessor.JpegConductor.builder().jpegBuffer(request.jpegData).targetSize(request.sourceSize).cameraRotation(request.orientation).horizontalFlip(request.mirrored).filter(filterForRequest).sourceClose(true).build());
        Log.e(TAG, "filterCameraJpeg: Filtering end. ");
        Size size = request.targetSize;
        if (size == null) {
            return filtered;
        }
        if (filtered.getWidth() == size.getWidth() && filtered.getHeight() == size.getHeight()) {
            return filtered;
        }
        Log.e(TAG, "filterCameraJpeg: Crop needed. ");
        Bitmap cropped = ImageProcessor.resize(filtered, new Size(size.getWidth(), size.getHeight()));
        Log.e(TAG, "filterCameraJpeg: Crop end. ");
        return cropped;
    }

    /**
     * Unlike the two methods above, this one always resizes and reads targetSize without a null
     * check. It reads request.image's size for logging before the conductor runs, and
     * Image.getWidth throws once an Image is closed.
     */
    private Bitmap filterCamera(SaveRequest request, String outputPath) {
        Log.e(TAG, "filterCamera: START! ");
        FilterApplied filterForRequest = getFilterForRequest(request);
        request.callback.onFilteringStart(outputPath);
        Log.e(TAG, "filterCamera: SIZE INFO - source " + request.image.getWidth() + "x" + request.image.getHeight() + "\t target - " + request.targetSize.getWidth() + "x" + request.targetSize.getHeight());
        Bitmap filtered = ImageProcessor.processImageConductor(ImageProcessor.ImageConductor.builder().source(request.image).format(request.imageFormat).cameraRotation(request.orientation).horizontalFlip(request.mirrored).filter(filterForRequest).sourceClose(true).build());
        if (request.imageFormat == ImageFormat.YUV_420_888) {
            Log.e(TAG, "filterCamera: YUV FILTERING END! ");
        } else if (request.imageFormat == ImageFormat.JPEG) {
            Log.e(TAG, "filterCamera: JPEG FILTERING END! ");
        }
        Log.e(TAG, "filterCamera: SIZE INFO - bitmap before crop " + filtered.getWidth() + "x" + filtered.getHeight());
        Bitmap cropped = ImageProcessor.resize(filtered, new Size(request.targetSize.getWidth(), request.targetSize.getHeight()));
        Log.e(TAG, "filterCamera: SIZE INFO - bitmap after crop " + cropped.getWidth() + "x" + cropped.getHeight());
        return cropped;
    }

    /**
     * Decodes the file with BitmapDecoder.decodeFileScaled, then filters it with sourceRecycle
     * set. Here onFilteringStart receives the source path, while the camera paths pass the output
     * path.
     */
    private Bitmap decodePhotoBitmap(SaveRequest request, String sourcePath) {
        Log.e(TAG, "decodePhotoBitmap: START! ");
        long currentTimeMillis = System.currentTimeMillis();
        Bitmap decodeFileScaled = BitmapDecoder.decodeFileScaled(sourcePath);
        Log.e(TAG, "decodePhotoBitmap: Bitmap Decoder CONSUMED __________________ " + (((float) (System.currentTimeMillis() - currentTimeMillis)) / 1000.0f) + "s");
        Log.e(TAG, "decodePhotoBitmap: Extract End!\t" + decodeFileScaled.getWidth() + "x" + decodeFileScaled.getHeight());
        FilterApplied filterForRequest = getFilterForRequest(request);
        request.callback.onFilteringStart(sourcePath);
        return ImageProcessor.processBitmapConductor(ImageProcessor.BitmapConductor.builder().source(decodeFileScaled).filter(filterForRequest).sourceRecycle(true).build());
    }

    /**
     * The CAMERA, CAMERA_YUV and CAMERA_JPEG types take the filter from getHomeInstance, and PHOTO
     * takes it from getPhotoInstance. Any filter that is found has startSkyRotate called on it
     * before it is returned. A request that is not a SaveRequest throws ClassCastException at the
     * cast, and a null request returns null.
     */
    public FilterApplied getFilterForRequest(Request baseRequest) {
        SaveRequest request = (SaveRequest) baseRequest;
        FilterApplied filterApplied = null;
        if (request == null) {
            return null;
        }
        switch (request.sourceType) {
            case CAMERA:
            case CAMERA_YUV:
            case CAMERA_JPEG:
                filterApplied = FilterRepository.getHomeInstance().getAppliedFilter();
                break;
            case PHOTO:
                filterApplied = FilterRepository.getPhotoInstance().getAppliedFilter();
                break;
            default:
                break;
        }
        if (filterApplied != null) {
            filterApplied.startSkyRotate();
        }
        return filterApplied;
    }

    /**
     * Only one 360 is removed, and only from values above 360, so 450 becomes 90, while 360 stays
     * 360 and maps to tag 1, as does any negative value. GPS tags are written only when a
     * GPSManager exists and reports a location. An IOException is logged rather than rethrown, so
     * a failed EXIF write still lets the save succeed.
     */
    public void applyExifOrientation(String path, int degrees) {
        if (degrees > 360) {
            degrees -= 360;
        }
        GPSManager gpsManager = MiriVoApp.getGPSManager();
        if (gpsManager == null || !gpsManager.hasLocation()) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                exifInterface.setAttribute("Orientation", orientationToExifValue(degrees));
                exifInterface.saveAttributes();
                Log.e("applyExifOrientation: ", "Orientation orientationToExifValue(degrees) ==> " + orientationToExifValue(degrees));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "applyExifOrientation: ", e);
            }
        } else {
            Log.e(TAG, "applyExifOrientation: latitude_" + gpsManager.getLatitude() + " / longitude_" + gpsManager.getLongitude());
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                exifInterface.setAttribute("GPSLatitude", gpsManager.getExifLatitude());
                exifInterface.setAttribute("GPSLatitudeRef", gpsManager.getLatitudeRef());
                exifInterface.setAttribute("GPSLongitude", gpsManager.getExifLongitude());
                exifInterface.setAttribute("GPSLongitudeRef", gpsManager.getLongitudeRef());
                exifInterface.setAttribute("Orientation", orientationToExifValue(degrees));
                Log.e("applyExifOrientation: ", "Orientation => " + orientationToExifValue(degrees));
                exifInterface.saveAttributes();
            } catch (IOException e) {
                Log.e(TAG, "applyExifOrientation: ", e);
            }
        }
    }

    /**
     * prepareWatermark sets scaledWatermark for this call. After drawing, the copy is recycled
     * unless it is watermarkSource itself, which must stay alive for later images. The field is
     * then cleared so the next call scales again.
     */
    public synchronized Bitmap applyWatermark(Bitmap bitmap) {
        prepareWatermark(bitmap.getWidth(), bitmap.getHeight());
        Bitmap watermarked = ImageProcessor.drawOnto(bitmap, this.scaledWatermark);
        Bitmap scaled = this.scaledWatermark;
        if (scaled != this.watermarkSource) {
            scaled.recycle();
        }
        this.scaledWatermark = null;
        return watermarked;
    }

    // Scales the watermark to a sixth of the image width, keeping its aspect ratio.
    private void prepareWatermark(int imageWidth, int imageHeight) {
        if (this.watermarkSource == null) {
            this.watermarkSource = ResourceUtil.loadBitmapFromAssets(MiriVoApp.getContext(), "watermark.png");
        }
        // For example, a 4000 px wide image gives a 666 px wide mark, and a 200x100 source then
        // gets a height of 0.5 * 666 = 333.
        int watermarkWidth = (int) (((float) imageWidth) / 6.0f);
        int height = (int) ((((float) this.watermarkSource.getHeight()) / ((float) this.watermarkSource.getWidth())) * ((float) watermarkWidth));
        // When the widths already match, the source itself is used, which is why applyWatermark
        // compares identities before recycling.
        if (this.watermarkSource.getWidth() != watermarkWidth) {
            this.scaledWatermark = Bitmap.createScaledBitmap(this.watermarkSource, watermarkWidth, height, true);
        } else {
            this.scaledWatermark = this.watermarkSource;
        }
    }

    /**
     * The result is whatever refreshFolder reports for the file's path; false makes
     * processSaveRequest delete the saved file.
     */
    public boolean registerImage(File file) {
        return MediaRepository.getInstance().refreshFolder(file.getPath());
    }

    /**
     * Already submitted saves still run. The instance is dropped, since its executor rejects any
     * later enqueue; the next getInstance starts a new one.
     */
    public static void shutdown() {
        ImageSaveManager manager = instance;
        if (manager != null) {
            manager.executor.shutdown();
            instance = null;
        }
    }

    /**
     * Called on the worker thread in the order onStart, onFilteringStart, onWatermarkStart and
     * onSuccess, or onError as soon as any step throws; onSuccess is passed 0 as its second
     * argument.
     */
    public interface SaveCallback {
        void onError(String path, String message);

        void onFilteringStart(String path);

        void onStart(String path);

        void onSuccess(String path, long j);

        void onWatermarkStart(String path);
    }

    /**
     * Base type for queued work; createRunnable acts only on the SaveRequest subtype.
     */
    protected static class Request {
    }

    /**
     * Which fields are set depends on sourceType. CAMERA_JPEG reads jpegData, PHOTO reads
     * sourcePath, CAMERA and CAMERA_YUV read image, and CAMERA also reads imageFormat.
     */
    static class SaveRequest extends Request {

        Image image;

        Size sourceSize;

        Size targetSize;

        int tiltDegrees;

        /**
         * Passed to the conductors as the camera rotation, unlike tiltDegrees, which is applied
         * afterwards.
         */
        int orientation;

        boolean mirrored;

        SaveCallback callback;

        byte[] jpegData;

        int imageFormat;

        File outputFile;

        String sourcePath;

        SourceType sourceType;

        public enum SourceType {
            CAMERA,
            PHOTO,
            CAMERA_YUV,
            CAMERA_JPEG
        }

        /**
         * Called after onSuccess on the worker thread; a subclass can override it to run its own
         * step there.
         */
        public void onSaveFinished() {
        }

        SaveRequest(byte[] data, Size sourceSize, Size targetSize, int tiltDegrees, int orientation, boolean mirrored, File file, SaveCallback callback) {
            this.sourceType = SourceType.CAMERA_JPEG;
            this.jpegData = data;
            this.sourceSize = sourceSize;
            this.targetSize = targetSize;
            this.tiltDegrees = tiltDegrees;
            this.orientation = orientation;
            this.mirrored = mirrored;
            this.outputFile = file;
            this.callback = callback;
        }

        /**
         * tiltDegrees stays 0 and targetSize stays null here, so a request made this way is never
         * tilted.
         */
        SaveRequest(String sourcePath, File file, SourceType type, SaveCallback callback) {
            this.sourcePath = sourcePath;
            this.outputFile = file;
            this.sourceType = type;
            this.callback = callback;
        }
    }
}
