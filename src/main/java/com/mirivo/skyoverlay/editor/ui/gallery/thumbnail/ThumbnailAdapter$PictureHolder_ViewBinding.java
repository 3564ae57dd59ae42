/*
 * Binds a thumbnail holder's views and resources. The constructor looks up the container and the
 * image by id and fails if either is missing. It also loads the placeholder colour and drawable
 * from the view's context. unbind clears the view references and may be called only once.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;

public class ThumbnailAdapter$PictureHolder_ViewBinding implements Unbinder {
    private ThumbnailAdapter.PictureHolder target;

    @UiThread
    public ThumbnailAdapter$PictureHolder_ViewBinding(ThumbnailAdapter.PictureHolder pictureHolder, View view) {
        this.target = pictureHolder;
        // findRequiredView throws when the id is absent, and the string names the field in that
        // error.
        pictureHolder.container = Utils.findRequiredView(view, R.id.gallery_thumbnail_container, "field 'container'");
        pictureHolder.pictureImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.gallery_thumbnail_image, "field 'pictureImage'", ImageView.class);
        Context context = view.getContext();
        pictureHolder.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
        pictureHolder.errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_no_img);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThumbnailAdapter.PictureHolder pictureHolder = this.target;
        if (pictureHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of quietly doing nothing.
        this.target = null;
        // Only the two views are nulled; the colour and drawable stay on the holder.
        pictureHolder.container = null;
        pictureHolder.pictureImage = null;
    }
}
