package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.camera_common.camera1.GLCameraEx;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.camera.UIConstant;
import com.mirivo.skyoverlay.editor.model.filter.Filter;
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository;
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent;
import com.mirivo.skyoverlay.editor.ui.home.camera.CameraMvpView;

/**
 * Receives camera state callbacks, which may arrive off the UI thread, and reposts view work
 * through runOnUiThread.
 */
public class GLCameraCallback
    implements GLCameraEx.GLCameraListener {

    private static final String TAG = "GLCameraCallback";

    private CallbackContract contract;

    private CameraMvpView cameraView;

    public static GLCameraCallback create(CameraMvpView cameraView, CallbackContract contract) {
        GLCameraCallback callback = new GLCameraCallback();

        callback.cameraView = cameraView;
        callback.contract = contract;

        return callback;
    }

    @Override
    public void onOpenCompleted() {
        Log.e(TAG, "onCompletedCameraOpen: ");
        contract.onCameraOpenCompleted();
    }

    @Override
    public void onPreviewReady() {
        if (cameraView != null) {
            cameraView.runOnUiThread(new PreviewReadyRunnable(this));
        }
    }

    /**
     * Runs on the UI thread; shows the camera preview and the selected filter, centers the option,
     * then dispatches toggle true.
     */
    public final void onPreviewReadyOnUi() {
        Log.e(TAG, "onPreviewReadyOnUi: ");
        cameraView.showCameraPreview();

        cameraView.showFilter((Filter) FilterRepository.getHomeInstance()
                                              .getSelectedFilter().second);

        cameraView.showFilterGesture(FilterMenuGestureEvent.SwipeDirection.PREVIOUS_FILTER);

        MiriVoApp.getCameraFunction()
                .setCenterMode(UIConstant.CenterMode.CENTER);

        MiriVoApp.getCameraFunction()
                .dispatchToggle(true);
    }

    @Override
    public void onCameraReleased() {
        if (cameraView != null) {
            cameraView.runOnUiThread(ToggleOffRunnable.INSTANCE);
        }
    }

    /**
     * On error only the camera error dialog is shown; the message is not used.
     */
    @Override
    public void onOpenFailed(String error) {
        if (cameraView != null) {
            cameraView.runOnUiThread(new OpenFailedRunnable(this));
        }
    }

    public final void onOpenFailedOnUi() {
        cameraView.showCameraOpenError();
    }
}
