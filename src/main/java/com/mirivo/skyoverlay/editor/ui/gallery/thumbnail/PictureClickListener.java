/*
 * Click listener for one thumbnail cell that routes the tap back to the adapter, with the holder
 * and the position captured at bind time.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.view.View;

final class PictureClickListener implements View.OnClickListener {
    private final ThumbnailAdapter adapter;
    private final ThumbnailAdapter.PictureHolder holder;
    /**
     * Fixed at construction; the adapter builds a new listener on every bind.
     */
    private final int position;

    PictureClickListener(ThumbnailAdapter adapter, ThumbnailAdapter.PictureHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.dispatchItemClick(this.holder, this.position, v);
    }
}
