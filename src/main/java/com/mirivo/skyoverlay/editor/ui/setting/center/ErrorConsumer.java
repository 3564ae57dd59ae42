/*
 * Passes an error from the notice request to the presenter, which then hides the notice badge.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {

    private final CenterMenuPresenter presenter;

    ErrorConsumer(CenterMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object error) {
        presenter.onNoticeError((Throwable) error);
    }
}
