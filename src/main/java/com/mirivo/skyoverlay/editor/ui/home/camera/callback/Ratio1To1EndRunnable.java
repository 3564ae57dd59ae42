/*
 * Runnable handed to the 1:1 hider animations. It runs show1To1, which focuses on the square but
 * sizes the camera view to 3:4.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

final class Ratio1To1EndRunnable implements Runnable {
    private final AspectRatioCallback callback;

    Ratio1To1EndRunnable(AspectRatioCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.show1To1();
    }
}
