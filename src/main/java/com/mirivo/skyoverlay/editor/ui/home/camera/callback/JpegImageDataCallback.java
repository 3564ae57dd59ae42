/*
 * Saves a JPEG captured through the legacy camera API, then restarts the preview. onPictureTaken
 * reads the sensor orientation, facing and picture size from the camera settings, and the device
 * orientation from OrientationStorage. It works out the output size, which is cropped to 1:1 when
 * the app's aspect ratio is square. It passes everything to ImageSaveManager together with one
 * static callback, which posts runnables to the app handler for each save event.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import android.hardware.Camera;
import android.util.Size;

import com.mirivo.skyoverlay.camera_common.camera1.CameraEx;
import com.mirivo.skyoverlay.camera_common.camera1.callback.CameraCallback;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.galleryUtils.StorageUtil;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.skyDetector.image.ImageSaveManager;
import com.mirivo.skyoverlay.editor.skyDetector.image.OrientationStorage;
import com.mirivo.skyoverlay.editor.utils.SizeUtil;

import java.io.File;

public class JpegImageDataCallback extends CameraCallback.PictureCallbackImpl {

    private static final String TAG = "JpegImageDataCallback";


    /**
     * Static, so every instance shares it; each event is posted to MiriVoApp's handler, so the
     * runnable runs on that handler's thread and not on the thread ImageSaveManager calls back on.
     */
    private static final ImageSaveManager.SaveCallback saveCallback = new ImageSaveManager.SaveCallback() {
        @Override
        public final void onStart(String path) {
        }

        @Override
        public final void onSuccess(String path, long duration) {
            MiriVoApp.getHandler().post(CameraCloseRunnable.INSTANCE);
        }

        @Override
        public final void onError(String path, String uri) {
            MiriVoApp.getHandler().post(new DispatchSaveRunnable(path));
        }

        @Override
        public final void onFilteringStart(String path) {
            MiriVoApp.getHandler().post(new DispatchPathSetRunnable(path));
        }

        @Override
        public final void onWatermarkStart(String path) {
            MiriVoApp.getHandler().post(new DispatchPathAddRunnable(path));
        }
    };
    private CameraEx.CameraControl cameraEx;

    /**
     * cameraEx must be non-null, because onPictureTaken reads its settings without a check.
     */
    public static JpegImageDataCallback create(CameraEx.CameraControl cameraEx) {
        final JpegImageDataCallback jpegImageDataCallback = new JpegImageDataCallback();
        jpegImageDataCallback.cameraEx = cameraEx;
        return jpegImageDataCallback;
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        super.onPictureTaken(data, camera);
        final int rotation = cameraEx.getSettings().getOrientation();
        final int deg = OrientationStorage.Companion.getOrientation();
        final boolean mirror = cameraEx.getSettings().isFrontFacing();
        File file = StorageUtil.createImageFile();
        final Size src = cameraEx.getSettings().getPictureSize();
        // out1 is the picture size after SizeUtil applies the sensor rotation, so its width and
        // height can differ from src.
        final Size out1 = SizeUtil.rotateSize(src, rotation);
        final Size out2;
        if (MiriVoApp.getCameraFunction().getAspectRatio().isSquare()) {
            // In square mode the rotated size is passed to SizeUtil.getOptimalSize with a 1:1
            // target ratio.
            out2 = SizeUtil.getOptimalSize(out1, new Size(1, 1));
        } else {
            out2 = out1;
        }
        // The raw sensor size src is passed along with the output size out2, so the saver knows
        // both the decoded and the wanted dimensions.
        ImageSaveManager.getInstance().saveJpeg(data, src, out2, deg, rotation, mirror, file, saveCallback);
        // preview restart
        try {
            // The Camera API stops the preview after takePicture, so without this call the
            // viewfinder stays frozen; a RuntimeException here is only logged, so a failed restart
            // cannot crash the callback.
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "onPictureTaken: " + e.getMessage());
        }
    }
}
