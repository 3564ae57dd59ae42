/*
 * Holds a FocusImageView and a target position set at construction, and moves the view to that
 * position when run.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class FocusViewMoveRunnable implements Runnable {
    private final FocusImageView focusView;
    /**
     * The coordinates are final, so a new target needs a new runnable rather than an update to
     * this one.
     */
    private final int posX;
    private final int posY;

    FocusViewMoveRunnable(FocusImageView view, int posX, int posY) {
        this.focusView = view;
        this.posX = posX;
        this.posY = posY;
    }

    @Override
    public final void run() {
        focusView.moveTo(posX, posY);
    }
}
