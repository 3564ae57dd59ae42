/*
 * Bridges the adapter's item-click callback to the fragment. It passes on the clicked content, its
 * image view, the adapter position, and the cell's location and size unchanged.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.graphics.Point;
import android.view.View;

import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;

final class ItemClickForwarder implements ThumbnailAdapter.ItemClickListener {
    private final ThumbnailFragment fragment;

    ItemClickForwarder(ThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(MediaContent mediaContent, View view, int position, Point location, Point size) {
        this.fragment.onThumbnailClick(mediaContent, view, position, location, size);
    }
}
