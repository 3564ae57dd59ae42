/*
 * Adapts an RxJava completion callback to the presenter's onLoadComplete, so a finished media
 * stream reaches the presenter.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import io.reactivex.functions.Action;

final class CompletionAction implements Action {
    private final ThumbnailPresenter presenter;

    CompletionAction(ThumbnailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        this.presenter.onLoadComplete();
    }
}
