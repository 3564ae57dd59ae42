/*
 * Wraps FocusImageView.showFailure in a Runnable, so the failure indicator can be posted or
 * scheduled to show later.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class ShowFailureRunnable implements Runnable {
    private final FocusImageView focusView;

    ShowFailureRunnable(FocusImageView view) {
        this.focusView = view;
    }

    @Override
    public final void run() {
        focusView.showFailure();
    }
}
