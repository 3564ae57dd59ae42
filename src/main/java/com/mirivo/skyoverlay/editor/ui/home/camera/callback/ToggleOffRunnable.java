package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.editor.MiriVoApp;

/**
 * Stateless shared instance that dispatches toggle false, the reverse of preview ready.
 */
final class ToggleOffRunnable implements Runnable {
    /**
     * One shared instance is enough because run reads no state; the private constructor keeps it
     * the only one.
     */
    static final Runnable INSTANCE = new ToggleOffRunnable();

    private ToggleOffRunnable() {

    }

    @Override
    public final void run() {
        MiriVoApp.getCameraFunction()
                .dispatchToggle(false);
    }
}
