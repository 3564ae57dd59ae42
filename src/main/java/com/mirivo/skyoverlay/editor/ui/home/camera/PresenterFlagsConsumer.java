package com.mirivo.skyoverlay.editor.ui.home.camera;

import io.reactivex.functions.Consumer;

/**
 * Consumer that carries two flags fixed at build time and applies them with each Long item to the
 * presenter's UI state.
 */
final class PresenterFlagsConsumer implements Consumer {
    private final CameraPresenter presenter;
    private final boolean another;
    private final boolean first;

    /**
     * Parameter order is first, then another, and matches the order passed to applyUiState.
     */
    PresenterFlagsConsumer(CameraPresenter presenter, boolean first, boolean another) {
        this.presenter = presenter;
        this.first = first;
        this.another = another;
    }

    @Override
    public final void accept(Object param) {
        presenter.applyUiState(first, another, (Long) param);
    }
}
