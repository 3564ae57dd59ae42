package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

/**
 * Runnable that calls onPreviewCompleted, posted to the UI thread.
 */
final class PreviewCompletedRunnable implements Runnable {
    private final GLCameraCallback callback;

    PreviewCompletedRunnable(GLCameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onPreviewCompleted();
    }
}
