/*
 * Wraps CameraPresenter.closeCamera in a Runnable, so closing the camera can be posted or
 * scheduled to run later.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class CloseCameraRunnable implements Runnable {
    private final CameraPresenter presenter;

    CloseCameraRunnable(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.closeCamera();
    }
}
