/*
 * Connects the camera view's surface events to an android.hardware.Camera. When the renderer
 * reports one of the registered sizes, it reopens the camera whose id is stored in CameraSetting,
 * chooses preview, picture and crop sizes, records them in CameraSetting and starts the preview. A
 * one-shot preview callback marks the first frame, reports open completion and starts continuous
 * focus. A frame stream sampled by a capture stream turns the first rendered frame after each
 * setup into one onFocusReady call on the main thread. CameraHolder owns the Camera, and
 * registerViewSizes must run before any size change or nothing opens.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.mirivo.skyoverlay.camera_common.camera1.focus.FocusContract;
import com.mirivo.skyoverlay.camera_common.camera1.focus.FocusManager;
import com.mirivo.skyoverlay.camera_common.camera1.view.CameraViewEx;
import com.mirivo.skyoverlay.camera_common.galleryUtils.DeviceUtil;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.SizeOptimizer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CameraViewBridge implements Camera.PreviewCallback, CameraViewEx.CameraEventListener {
    private static final String TAG = "CameraViewBridge";

    private CameraHolder cameraHolder;
    private List<Size> supportedViewSizes;
    private BridgeCallback callback;
    private FocusManager focusManager;
    private PublishSubject<Integer> frameSubject;
    private PublishSubject<Integer> captureSubject;
    private boolean previewFrameReceived;

    /**
     * sample emits the latest frameSubject item only when captureSubject fires and a new
     * frameSubject item has arrived since the last emission. So each onNext at setup yields one
     * onFocusReady on the next onNewFrame, and later frames emit nothing. Errors go to
     * NoOpConsumer.
     */
    static CameraViewBridge create(BridgeCallback callback) {
        CameraViewBridge cameraViewBridge = new CameraViewBridge();
        cameraViewBridge.previewFrameReceived = false;
        cameraViewBridge.callback = callback;
        cameraViewBridge.cameraHolder = new CameraHolder();
        cameraViewBridge.supportedViewSizes = new ArrayList();
        cameraViewBridge.focusManager = FocusManager.newInstance();
        cameraViewBridge.frameSubject = PublishSubject.create();
        cameraViewBridge.captureSubject = PublishSubject.create();
        cameraViewBridge.frameSubject.sample(cameraViewBridge.captureSubject)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SampledEventConsumer(callback), NoOpConsumer.INSTANCE);
        return cameraViewBridge;
    }

    /**
     * releaseCamera notifies onCameraReleased only when a camera is held, so calling this twice is
     * harmless. The focus state and the first-frame flag are then reset for the next opening.
     */
    public void stopPreview() {
        releaseCamera();
        focusManager.reset();
        previewFrameReceived = false;
    }

    /**
     * Builds the list of renderer sizes that may open a camera. On a 1080×2340 screen it holds
     * 1080×1080, the 3:4 size computed by SizeOptimizer, and 1080×2340. Each call appends, so
     * repeated calls add duplicates, which contains still matches.
     */
    public void registerViewSizes(WindowManager windowManager) {
        Point screenSize = DeviceUtil.getRealScreenSize(windowManager);
        supportedViewSizes.add(new Size(screenSize.x, screenSize.x));
        supportedViewSizes.add(SizeOptimizer.getSizeForRatio(screenSize.x, screenSize.y, new Size(3, 4)));
        supportedViewSizes.add(new Size(screenSize.x, screenSize.y));

        for (Size viewSize : supportedViewSizes) {
            Log.e(TAG, "registerSupportedViewSizes: " + viewSize);
        }
    }

    public void setFocusContract(FocusContract contract) {
        focusManager.setFocusContract(contract);
    }

    @Override
    public void onTextureReady(SurfaceTexture surface) {
        Log.e(TAG, "onSurfaceCreated: ");
    }

    @Override
    public void onRendererSizeChanged(int width, int height, SurfaceTexture outputSurface) {
        // Size equality is exact, so any other renderer size is ignored and leaves the current
        // camera as it is.
        if (supportedViewSizes.contains(new Size(width, height))) {
            // Camera.open fails on a camera that is already held, so the previous instance is
            // freed first.
            releaseCamera();
            int cameraId = CameraSetting.getInstance().getCameraId();
            openCamera(cameraId, outputSurface);
            // openCamera leaves the holder empty when opening failed, and it has already reported
            // the error.
            if (cameraHolder.getCamera() != null) {
                callback.onCameraOpened(cameraHolder.getCamera(), cameraId);
                // Swaps the dimensions to match the landscape orientation in which Camera.Size
                // values are listed: a 1080×2340 renderer gives 2340×1080.
                Size viewSize = new Size(height, width);
                Camera.Parameters parameters = cameraHolder.getCamera().getParameters();
                if (parameters != null) {

                    Size pictureSize;
                    Size previewSize = chooseBestPreviewSize(parameters, viewSize);
                    parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                    // A 0×0 limit lets no supported size pass the filter, so choosePictureSize
                    // falls back to every supported picture size.
                    pictureSize = choosePictureSize(parameters, createEmptySize(), viewSize);
                    parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
                    // The crop is taken from the chosen picture size at the view's proportions,
                    // then rounded up to even dimensions.
                    Size cropSize = computeCropSize(pictureSize, viewSize);

                    Log.e(TAG, "onSurfaceChanged: "
                            + "viewSize-" + viewSize
                            + "    previewSize-" + previewSize
                            + "    saveSize-" + pictureSize
                            + "    cropSize-" + cropSize);

                    CameraSetting.getInstance().setPreviewSize(previewSize);
                    CameraSetting.getInstance().setPictureSize(pictureSize);
                    CameraSetting.getInstance().setCropSize(cropSize);


                    // All parameters are applied in one setParameters call before startPreview, so
                    // the preview starts at the chosen size.
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    cameraHolder.getCamera().setParameters(parameters);
                    startPreview2();

                    // The focus manager gets the unswapped renderer dimensions, which are the ones
                    // touch coordinates use.
                    focusManager.setPreviewSize(width, height);
                    // Arms the sampled stream so the next onNewFrame produces a single
                    // onFocusReady.
                    frameSubject.onNext(0);
                    callback.onPreviewSizeChanged(previewSize);
                }
            }
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops only while a camera is open, focus is possible and no preview frame has arrived
        // yet. In every other case the camera stays open here.
        if (isReadyForCapture()) {
            Log.e(TAG, "onSurfaceDestroyed: ");
            stopPreview();
        }
    }

    @Override
    public void onFocusRequested(int x, int y) {
        if (cameraHolder.getCamera() != null) {
            focusManager.startTouchFocus(cameraHolder, x, y);
        }
    }

    @Override
    public void onNewFrame() {
        // Each rendered frame ticks the sampler. It emits only after frameSubject has received a
        // new item.
        captureSubject.onNext(0);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized(this) {
            if(cameraHolder.getCamera() == null) {
                return;
            }

            if(camera != null && camera == cameraHolder.getCamera()) {
                previewFrameReceived = true;
                callback.onCameraOpenCompleted();
                focusManager.enable();
                focusManager.startContinuousFocus(cameraHolder);
            }
        }
    }

    /**
     * Ratios are height/width. Take a 2340×1080 view (ratio about 0.46) whose closest supported
     * size by area is 1920×1080 (0.5625). The ratios differ, so the largest size decides: a 4:3
     * maximum of 0.75 is greater than 0.46, so the target becomes SizeOptimizer's crop of the view
     * against it. When the view ratio is not smaller, the view size itself is the target. The
     * closest size by area to that target is returned.
     */
    private Size chooseBestPreviewSize(Camera.Parameters cameraParams, Size viewSize) {
        List cameraSizes = convertSizes(cameraParams.getSupportedPreviewSizes());
        Size optimalSize = SizeOptimizer.getClosestSizeByArea(cameraSizes, viewSize);
        float optimalRatio = (float)optimalSize.getHeight() / (float)optimalSize.getWidth();
        float viewRatio = (float)viewSize.getHeight() / (float)viewSize.getWidth();
        if(optimalRatio == viewRatio) {
            return optimalSize;
        } else {
            Size largestSize = SizeOptimizer.getLargestSize(cameraSizes);
            float supportRatio = (float)largestSize.getHeight() / (float)largestSize.getWidth();
            Size cropSize;
            if(viewRatio < supportRatio) {
                cropSize = SizeOptimizer.getCropSize(viewSize, largestSize);
            } else {
                cropSize = viewSize;
            }

            cameraSizes = convertSizes(cameraParams.getSupportedPreviewSizes());
            return SizeOptimizer.getClosestSizeByArea(cameraSizes, cropSize);
        }
    }

    // Prefers picture sizes within maxSize; falls back to all supported sizes.
    private Size choosePictureSize(final Camera.Parameters cameraParams, final Size maxSize, final Size viewSize) {
        // Keeps sizes that fit within maxSize in both dimensions. When none fit, every supported
        // size is used instead, and SizeOptimizer picks from the candidates against viewSize with
        // 5 passed through.
        final List cameraSizes = convertSizes(cameraParams.getSupportedPictureSizes());
        final List suggestCameraSizes = new ArrayList();
        Iterator cameraSize = cameraSizes.iterator();

        while(cameraSize.hasNext()) {
            Size jpegSize = (Size) cameraSize.next();
            if(jpegSize.getWidth() <= maxSize.getWidth() && jpegSize.getHeight() <= maxSize.getHeight()) {
                suggestCameraSizes.add(jpegSize);
            }
        }

        if(suggestCameraSizes.size() == 0) {
            suggestCameraSizes.addAll(cameraSizes);
        }

        return SizeOptimizer.getOptimalSizeAtLeastArea(suggestCameraSizes, viewSize, 5);
    }

    /**
     * Odd dimensions are rounded up by one, so 1079×1439 becomes 1080×1440.
     */
    private Size computeCropSize(Size pictureSize, Size viewSize) {
        Size size = SizeOptimizer.getCropSize(pictureSize, viewSize);
        int width = size.getWidth();
        int height = size.getHeight();
        if(width % 2 == 1) {
            ++width;
        }

        if(height % 2 == 1) {
            ++height;
        }

        return new Size(width, height);
    }

    private Size createEmptySize() {
        return new Size(0, 0);
    }

    /**
     * Copies Camera.Size values into android.util.Size so they can be compared and used as keys,
     * then sorts them with SizeComparators.BY_SIZE before handing them to SizeOptimizer.
     */
    private List<Size> convertSizes(List<Camera.Size> list) {
        List sizes = new ArrayList();
        Iterator i = list.iterator();

        while(i.hasNext()) {
            Camera.Size size = (Camera.Size) i.next();
            sizes.add(new Size(size.width, size.height));
        }

        Collections.sort(sizes, SizeOptimizer.SizeComparators.BY_SIZE);
        return sizes;
    }

    /**
     * The order is open, attach the output texture, register the one-shot frame callback, clear
     * the flag. IOException comes from setPreviewTexture. A failure reports an error and empties
     * the holder, so callers see a null camera and skip setup.
     */
    private void openCamera(int cameraId, SurfaceTexture outputSurface) {
        try {
            cameraHolder.setCamera(Camera.open(cameraId));
            cameraHolder.getCamera().setPreviewTexture(outputSurface);
            cameraHolder.getCamera().setOneShotPreviewCallback(this);
            previewFrameReceived = false;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            callback.onCameraError("Error from onSurfaceCreated.");
            cameraHolder.releaseCamera();
        } catch (RuntimeException e) {
            e.printStackTrace();
            callback.onCameraError(e.getMessage());
            cameraHolder.releaseCamera();
        }
    }

    /**
     * A failure is reported through onCameraError, but the camera stays open and the setup steps
     * that follow still run.
     */
    private void startPreview2() {
        try {
            if(cameraHolder.getCamera() != null) {
                cameraHolder.getCamera().startPreview();
            }
        } catch (RuntimeException e) {
            callback.onCameraError(e.getMessage());
        }
    }

    /**
     * The listener is notified before the camera is released, and only when one is held.
     */
    private synchronized void releaseCamera() {
        if(cameraHolder.getCamera() != null) {
            callback.onCameraReleased();
            cameraHolder.releaseCamera();
        }
    }

    /**
     * Returns the same holder across reopenings, so callers check isReleased before each use.
     */
    public synchronized CameraProvider getCameraProvider() {
        return cameraHolder;
    }

    /**
     * True only while a camera is open, focus is possible, and the first preview frame has not yet
     * arrived.
     */
    private boolean isReadyForCapture() {
        return cameraHolder.getCamera() != null && focusManager.canFocus() &&
                !previewFrameReceived;
    }

    /**
     * Empty target that NoOpConsumer calls for stream errors.
     */
    static void ignoreCallback() {
    }

    /**
     * Owns the single Camera and serializes every access on its own monitor. Methods with a try
     * return false on any RuntimeException, including a NullPointerException after release.
     * getParameters2 has no catch, so callers check isReleased first.
     */
    static class CameraHolder implements CameraProvider {
        private Camera camera;

        private CameraHolder() {
        }

        /**
         * Nulling the field makes isReleased true and makes later calls a no-op.
         */
        public synchronized void releaseCamera() {
            if(this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }

        public synchronized void setCamera(Camera camera) {
            this.camera = camera;
        }

        public synchronized Camera getCamera() { return this.camera; }

        @Override
        public synchronized Camera.Parameters getParameters2() {
            return this.camera.getParameters();
        }

        @Override
        public synchronized boolean setParameters2(Camera.Parameters params) {
            try {
                this.camera.setParameters(params);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public synchronized boolean isReleased() {
            return this.camera == null;
        }

        @Override
        public synchronized boolean enableShutterSound(boolean enabled) {
            try {
                this.camera.enableShutterSound(enabled);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public synchronized boolean takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                this.camera.takePicture(shutter, raw, jpeg);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public synchronized boolean setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback callback) {
            try {
                this.camera.setAutoFocusMoveCallback(callback);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public synchronized boolean autoFocus(Camera.AutoFocusCallback callback) {
            try {
                this.camera.autoFocus(callback);
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public synchronized boolean cancelAutoFocus() {
            try {
                this.camera.cancelAutoFocus();
                return true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Order for each opening: onCameraOpened right after open, before parameters are set;
     * onPreviewSizeChanged after the preview starts; onCameraOpenCompleted on the first frame;
     * onFocusReady on the main thread after the first rendered frame. onCameraReleased comes
     * before each release, and onCameraError comes from open or preview-start failures.
     */
    public interface BridgeCallback {

        void onCameraOpened(Camera camera, int cameraId);

        void onPreviewSizeChanged(Size previewSize);

        void onCameraError(String error);

        void onCameraReleased();

        void onCameraOpenCompleted();

        void onFocusReady();
    }

}
