/*
 * Receives each loaded media item from an RxJava stream as an RxJava Consumer, logs it, and
 * forwards it to the presenter's onContentLoaded.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

import io.reactivex.functions.Consumer;

final class MediaLoadConsumer implements Consumer {
    private final ThumbnailPresenter presenter;

    MediaLoadConsumer(ThumbnailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object content) {
        Log.e("MediaLoadConsumer", "accept: content => " + content);
        // Because the Consumer type is raw, an item that is not a MediaContent fails here with a
        // ClassCastException.
        this.presenter.onContentLoaded((MediaContent) content);
    }
}
