package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

/**
 * Runnable that calls onOpenFailedOnUi, posted to the UI thread.
 */
final class OpenFailedRunnable implements Runnable {
    private final GLCameraCallback callback;

    OpenFailedRunnable(GLCameraCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is fixed at construction; every run reports the failure again.
     */
    @Override
    public final void run() {
        callback.onOpenFailedOnUi();
    }
}
