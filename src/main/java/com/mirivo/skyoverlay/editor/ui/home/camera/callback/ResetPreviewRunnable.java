/*
 * Runnable passed only with the full and 3:4 ratio animations. It calls resetView, which hides the
 * camera preview.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

final class ResetPreviewRunnable implements Runnable {
    private final AspectRatioCallback callback;

    ResetPreviewRunnable(AspectRatioCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.resetView();
    }
}
