/*
 * Runnable handed to the 3:4 hider animations. When run, it applies the 3:4 rectangle as both
 * focus area and camera view size.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

final class Ratio3To4EndRunnable implements Runnable {
    private final AspectRatioCallback callback;

    Ratio3To4EndRunnable(AspectRatioCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.show3To4();
    }
}
