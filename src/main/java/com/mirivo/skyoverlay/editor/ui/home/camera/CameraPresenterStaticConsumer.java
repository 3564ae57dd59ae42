/*
 * Stateless Rx consumer that ignores the emitted value and calls the static
 * CameraPresenter.resetCameraState.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import io.reactivex.functions.Consumer;

final class CameraPresenterStaticConsumer implements Consumer {
    /**
     * One shared instance is enough because the consumer holds no state, and the private
     * constructor keeps it the only one.
     */
    static final Consumer instance = new CameraPresenterStaticConsumer();

    private CameraPresenterStaticConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        CameraPresenter.resetCameraState();
    }
}
