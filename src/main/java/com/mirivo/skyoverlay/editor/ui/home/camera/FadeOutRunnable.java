/*
 * Wraps FocusImageView.playFadeOut in a Runnable, so the fade-out can be posted or delayed and run
 * later.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class FadeOutRunnable implements Runnable {
    private final FocusImageView focusView;

    FadeOutRunnable(FocusImageView view) {
        this.focusView = view;
    }

    @Override
    public final void run() {
        focusView.playFadeOut();
    }
}
