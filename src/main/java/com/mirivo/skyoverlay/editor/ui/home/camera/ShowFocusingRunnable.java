/*
 * Wraps FocusImageView.showFocusing in a Runnable, so the focusing indicator can be posted or
 * scheduled to show later.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class ShowFocusingRunnable implements Runnable {
    private final FocusImageView focusView;

    ShowFocusingRunnable(FocusImageView view) {
        this.focusView = view;
    }

    @Override
    public final void run() {
        focusView.showFocusing();
    }
}
