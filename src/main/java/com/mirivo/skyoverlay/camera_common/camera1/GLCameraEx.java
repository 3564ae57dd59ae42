/*
 * Front end that the app drives through lifecycle and control calls. It owns a CameraViewBridge
 * and a CameraViewEx and turns bridge callbacks into GLCameraListener events. Callers use create,
 * then init before onResume, because init applies the config, registers the view sizes the bridge
 * accepts and hands the bridge to the view. Camera operations go through the bridge's
 * CameraProvider and are skipped while it reports released. State that outlasts one opening lives
 * in the CameraSetting singleton.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

import android.hardware.Camera;
import android.util.Size;
import android.view.WindowManager;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.camera1.callback.CameraCallback;
import com.mirivo.skyoverlay.camera_common.camera1.focus.FocusContract;
import com.mirivo.skyoverlay.camera_common.camera1.helper.CameraHelper;
import com.mirivo.skyoverlay.camera_common.camera1.view.CameraViewEx;
import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterContainer;

public class GLCameraEx implements CameraEx.CameraControl, CameraViewBridge.BridgeCallback {

    private static final String TAG = "GLCameraEx";
    /**
     * One shared instance, passed to takePicture only when shutter sound is requested.
     */
    private static final Camera.ShutterCallback shutterCallback = new CameraCallback.ShutterCallbackImpl();

    private CameraViewBridge cameraBridge;
    private CameraViewEx cameraView;
    private GLCameraListener listener;
    private WindowManager windowManager;

    /**
     * The new instance becomes the bridge's BridgeCallback, so bridge events return to this
     * object.
     */
    public static GLCameraEx create(CameraViewEx cameraView, WindowManager windowManager) {
        GLCameraEx cameraBridge = new GLCameraEx();
        cameraBridge.cameraView = cameraView;
        cameraBridge.windowManager = windowManager;

        cameraBridge.cameraBridge = CameraViewBridge.create(cameraBridge);
        return cameraBridge;
    }

    /**
     * The listener is stored first because the bridge callbacks call it without a null check. The
     * config must set the camera id before the bridge opens a camera. The view sizes must be
     * registered before any size change arrives, or onRendererSizeChanged ignores it.
     */
    public void init(GLCameraListener listener, InjectConfig config, GPUImageFilterContainer filterFactory) {

        this.listener = listener;
        CameraSetting.getInstance().applyConfig(config);
        cameraBridge.registerViewSizes(windowManager);
        cameraView.init(cameraBridge);
        cameraView.setFilterContainer(filterFactory);
    }

    public void onResume() {
        cameraView.onResume();
    }

    /**
     * After the view is paused, stopPreview releases any open camera and resets focus, which sends
     * onCameraReleased to the listener.
     */
    public void onPause() {
        cameraView.onPause();
        cameraBridge.stopPreview();
    }

    public void setFocusContract(FocusContract focusCallback) {
        cameraBridge.setFocusContract(focusCallback);
    }

    public void clearFocusContract() {
        cameraBridge.setFocusContract(null);
    }

    @Override
    public void onCameraOpened(Camera camera, int cameraId) {
        int cameraOrientation = CameraHelper.getCameraOrientation(cameraId);
        boolean fontFacing = CameraHelper.isFrontFacing(cameraId);
        cameraView.setRotation(cameraOrientation, false, fontFacing);
        setExposure(CameraSetting.getInstance().getExposure());
        Log.e(TAG, "onCreatedCameraInstance: ");
        CameraSetting.getInstance().setOrientation(cameraOrientation);
        CameraSetting.getInstance().setFrontFacing(fontFacing);
    }

    @Override
    public void onCameraReleased() {
        Log.e(TAG, "onReleasedCameraInstance: ");
        listener.onCameraReleased();
    }

    @Override
    public void onCameraOpenCompleted() {
        Log.e(TAG, "onCompletedCameraOpen: ");
        listener.onOpenCompleted();
    }

    @Override
    public void onCameraError(String error) {
        Log.e(TAG, "onFailedCameraOpen: ");
        listener.onOpenFailed(error);
    }

    @Override
    public void onPreviewSizeChanged(Size previewSize) {
        cameraView.setFrameSize(previewSize);
    }

    @Override
    public void onFocusReady() {
        listener.onPreviewReady();
    }

    /**
     * Does nothing while no camera is open. No raw callback is requested, so the image arrives
     * only through pictureCallback. A false from the provider is ignored, and any other exception
     * is caught here.
     */
    public void takePicture(CameraCallback.PictureCallbackImpl pictureCallback, boolean shutterSound) {
        final CameraProvider provider = cameraBridge.getCameraProvider();
        Log.e("takePicture: ", "provider.isReleased() => " + provider.isReleased());
        if(!provider.isReleased()) {
            try {
                provider.enableShutterSound(shutterSound);
                Log.e("takePicture: ", "shutterSound ==> " + String.valueOf(shutterSound));
                Camera.ShutterCallback shutter = null;
                if (shutterSound) {
                    shutter = shutterCallback;
                }
                provider.takePicture(shutter, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFilter(GPUImageFilterContainer filterContainer) {
        cameraView.setFilterContainer(filterContainer);
    }

    /**
     * Takes effect only while a camera is open. The id goes into CameraSetting, where the bridge
     * reads it the next time onRendererSizeChanged opens a camera, and the view is then paused and
     * resumed.
     */
    public void switchCamera(int cameraId) {
        if(!cameraBridge.getCameraProvider().isReleased()) {
            CameraSetting.getInstance().setCameraId(cameraId);
            cameraView.onPause();
            cameraView.onResume();
        }
    }

    /**
     * Reads the current parameters, changes only the flash mode and writes them back. "torch"
     * keeps the light on continuously, and a rejected write is ignored.
     */
    public void setFlashEnabled(boolean isOn) {
        final CameraProvider provider = cameraBridge.getCameraProvider();
        if(!provider.isReleased()) {
            final Camera.Parameters param = provider.getParameters2();
            if(isOn) {
                param.setFlashMode("torch");
            } else {
                param.setFlashMode("off");
            }

            provider.setParameters2(param);
        }
    }

    @Override
    public void setExposure(int exposureValue) {
        final CameraProvider provider = cameraBridge.getCameraProvider();
        if(!provider.isReleased()) {
            final Camera.Parameters param = provider.getParameters2();
            int range = param.getMaxExposureCompensation() - param.getMinExposureCompensation();
            if(range != 0) {
                int value = Math.round(range / 100.0F * (exposureValue - 50));
                param.setExposureCompensation(value);
                boolean isSucessed = provider.setParameters2(param);
                if(isSucessed) {
                    CameraSetting.getInstance().setExposure(exposureValue);
                }
            }
        }
    }

    /**
     * True means only that a camera was open and the request went to the view, not that focus
     * succeeded.
     */
    public boolean focusAt(float x, float y) {
        if(!cameraBridge.getCameraProvider().isReleased()) {
            cameraView.requestFocus(x, y);
            return true;
        }
        return false;

    }

    @Override
    public CameraSetting getSettings() {
        return CameraSetting.getInstance();
    }

    private GLCameraEx() {
    }

    public interface GLCameraListener {
        void onOpenCompleted();

        void onOpenFailed(String error);

        void onPreviewReady();

        void onCameraReleased();
    }
}
