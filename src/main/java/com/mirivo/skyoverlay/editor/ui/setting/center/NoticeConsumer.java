/*
 * Casts each emitted item to a Notice and passes it to the presenter, which shows the notice badge
 * when its count is positive.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import com.mirivo.skyoverlay.editor.model.Notice;

import io.reactivex.functions.Consumer;

final class NoticeConsumer implements Consumer {

    private final CenterMenuPresenter presenter;

    NoticeConsumer(CenterMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object notice) {
        presenter.onNoticeLoaded((Notice) notice);
    }
}
