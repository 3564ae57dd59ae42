/*
 * Stateless Runnable that dispatches a reset event on the camera function. Because it holds no
 * state, one shared INSTANCE is reused.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.editor.MiriVoApp;

final class CameraCloseRunnable implements Runnable {
    static final Runnable INSTANCE = new CameraCloseRunnable();

    private CameraCloseRunnable() {

    }

    @Override
    public final void run() {
        MiriVoApp.getCameraFunction()
                .dispatchReset();
    }
}
