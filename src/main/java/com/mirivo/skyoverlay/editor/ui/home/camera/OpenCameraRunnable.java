/*
 * Wraps CameraPresenter.openCamera in a Runnable, so opening the camera can be posted or scheduled
 * to run later.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

final class OpenCameraRunnable implements Runnable {
    private final CameraPresenter presenter;

    OpenCameraRunnable(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.openCamera();
    }
}
