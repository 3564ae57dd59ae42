/*
 * Passes every touch on the grid to the fragment's onRecyclerTouch and returns its answer, which
 * decides whether the RecyclerView still handles the event.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    private final ThumbnailFragment fragment;

    TouchForwarder(ThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.fragment.onRecyclerTouch(v, event);
    }
}
