package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.editor.MiriVoApp;

/**
 * Stateless shared instance that dispatches toggle false, the reverse of aspect completion.
 */
final class CameraExposureOffRunnable implements Runnable {
    static final Runnable INSTANCE = new CameraExposureOffRunnable();

    private CameraExposureOffRunnable() {

    }

    @Override
    public final void run() {
        MiriVoApp.getCameraFunction()
                .dispatchToggle(false);
    }
}
