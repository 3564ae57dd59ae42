package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

/**
 * Runnable that calls onAspectRatioCompleted, posted to the UI thread.
 */
final class AspectRatioCompletedRunnable implements Runnable {

    private final GLCameraCallback callback;

    AspectRatioCompletedRunnable(GLCameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onAspectRatioCompleted();
    }
}
