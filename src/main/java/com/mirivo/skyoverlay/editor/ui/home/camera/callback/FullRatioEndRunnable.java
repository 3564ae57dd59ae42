/*
 * Runnable handed to the full-ratio hider animations. When run, it applies the full-screen
 * rectangle as both focus area and camera view size.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

final class FullRatioEndRunnable implements Runnable {
    private final AspectRatioCallback callback;

    FullRatioEndRunnable(AspectRatioCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.showFullScreen();
    }
}
