/*
 * Wraps FocusImageView.showSuccess in a Runnable, so the success indicator can be posted or
 * scheduled to show later.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class ShowSuccessRunnable implements Runnable {
    private final FocusImageView focusView;

    ShowSuccessRunnable(FocusImageView view) {
        this.focusView = view;
    }

    @Override
    public final void run() {
        focusView.showSuccess();
    }
}
