package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

/**
 * Runnable that calls onPreviewReadyOnUi, posted to the UI thread.
 */
final class PreviewReadyRunnable implements Runnable {

    private final GLCameraCallback callback;

    PreviewReadyRunnable(GLCameraCallback callback) {
        this.callback = callback;
    }

    /**
     * Every run calls onPreviewReadyOnUi again; nothing here keeps it from running twice.
     */
    @Override
    public final void run() {
        callback.onPreviewReadyOnUi();
    }
}
