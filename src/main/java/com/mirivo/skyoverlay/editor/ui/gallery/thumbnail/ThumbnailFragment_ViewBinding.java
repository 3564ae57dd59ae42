/*
 * Connects the fragment's recycler, shadow and empty-text fields to views in the inflated layout,
 * after the base binding runs with the view's context. Each lookup checks both the id and the type
 * and throws if either is wrong. unbind nulls those fields, then lets the base class clear its
 * own; a second call throws.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

public class ThumbnailFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ThumbnailFragment target;

    @UiThread
    public ThumbnailFragment_ViewBinding(ThumbnailFragment thumbnailFragment, View view) {
        super(thumbnailFragment, view.getContext());
        this.target = thumbnailFragment;
        thumbnailFragment.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.gallery_thumbnail_recycler, "field 'recyclerView'", RecyclerView.class);
        thumbnailFragment.shadowView = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.gallery_thumbnail_shadow, "field 'shadowView'", FrameLayout.class);
        thumbnailFragment.zeroPictureText = (TextView) Utils.findRequiredViewAsType(view, R.id.gallery_thumbnail_no_picture, "field 'zeroPictureText'", TextView.class);
    }

    @Override
    public void unbind() {
        ThumbnailFragment thumbnailFragment = this.target;
        if (thumbnailFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a repeated unbind fail at once.
        this.target = null;
        thumbnailFragment.recyclerView = null;
        thumbnailFragment.shadowView = null;
        thumbnailFragment.zeroPictureText = null;
        // Called last, so this class's fields are cleared before the base binding finishes.
        super.unbind();
    }
}
