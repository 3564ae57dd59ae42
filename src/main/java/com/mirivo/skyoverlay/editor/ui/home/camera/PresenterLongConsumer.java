/*
 * Passes each Long emitted by an Rx stream to CameraPresenter.onTimerTick; a non-Long emission
 * fails the cast with ClassCastException.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import io.reactivex.functions.Consumer;

final class PresenterLongConsumer implements Consumer {
    private final CameraPresenter presenter;

    PresenterLongConsumer(CameraPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object param) {
        presenter.onTimerTick((Long) param);
    }
}
