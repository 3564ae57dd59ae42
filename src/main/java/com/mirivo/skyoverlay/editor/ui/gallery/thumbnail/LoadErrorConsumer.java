/*
 * Receives a stream's error as an RxJava Consumer, logs it, and hands it to the presenter's
 * onLoadError.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer {
    private final ThumbnailPresenter presenter;

    LoadErrorConsumer(ThumbnailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object error) {
        Log.e("LoadErrorConsumer", "accept: ");
        // The cast relies on the stream delivering only Throwables here.
        this.presenter.onLoadError((Throwable) error);
    }
}
