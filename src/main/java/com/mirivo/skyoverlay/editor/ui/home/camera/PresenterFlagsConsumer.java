/*
 * Rx consumer that binds two flags when it is built and forwards them, together with each emitted
 * Long, to CameraPresenter.applyUiState.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import io.reactivex.functions.Consumer;

final class PresenterFlagsConsumer implements Consumer {
    private final CameraPresenter presenter;
    private final boolean silent;
    private final boolean byVolumeKey;

    /**
     * Parameter order is byVolumeKey, then silent, and matches the order passed to applyUiState.
     */
    PresenterFlagsConsumer(CameraPresenter presenter, boolean byVolumeKey, boolean silent) {
        this.presenter = presenter;
        this.byVolumeKey = byVolumeKey;
        this.silent = silent;
    }

    @Override
    public final void accept(Object param) {
        // The cast assumes the stream emits Long values; any other type throws ClassCastException
        // here, before applyUiState is reached.
        presenter.applyUiState(byVolumeKey, silent, (Long) param);
    }
}
