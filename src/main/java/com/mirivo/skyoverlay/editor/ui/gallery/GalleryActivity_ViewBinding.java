/*
 * Wires a GalleryActivity to its layout. The constructor looks up seven views by id under a source
 * view and stores them in the activity's fields, then reads one integer resource and one string
 * resource into the activity. unbind nulls those seven view fields and drops the target, so the
 * bindings can be cleared once and a second call throws. The one-argument constructor uses the
 * window's decor view as the source, so it needs the activity's content view to be set already.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;

public class GalleryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and it serves as the flag that the
     * bindings are still live.
     */
    private GalleryActivity target;

    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity galleryActivity) {
        this(galleryActivity, galleryActivity.getWindow().getDecorView());
    }

    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity galleryActivity, View source) {
        this.target = galleryActivity;
        //sources
        galleryActivity.folderContainer = Utils.findRequiredViewAsType(source, R.id.gallery_folder_container, "field 'folderContainer'", FrameLayout.class);
        galleryActivity.galleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_thumbnail_container, "field 'galleryContainer'", FrameLayout.class);
        galleryActivity.menuContainer = Utils.findRequiredViewAsType(source, R.id.gallery_top_menu_container, "field 'menuContainer'", FrameLayout.class);
        galleryActivity.permissionRationalContainer = Utils.findRequiredViewAsType(source, R.id.gallery_permission_rational_container, "field 'permissionRationalContainer'", ConstraintLayout.class);
        galleryActivity.permissionRationalDesc = Utils.findRequiredViewAsType(source, R.id.permission_rational_desc, "field 'permissionRationalDesc'", TextView.class);
        galleryActivity.permissionRationalTitle = Utils.findRequiredViewAsType(source, R.id.permission_rational_title, "field 'permissionRationalTitle'", TextView.class);
        // rootView is kept as a plain View, so only its presence is checked, not its type.
        galleryActivity.rootView = Utils.findRequiredView(source, R.id.gallery_root_view, "field 'rootView'");
        //resource
        Resources res = source.getContext().getResources();
        galleryActivity.animDuration = res.getInteger(R.integer.base_view_anim_duration);
        galleryActivity.loadErrorMsg = res.getString(R.string.error_load_picture);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryActivity galleryActivity = this.target;
        if (galleryActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            galleryActivity.folderContainer = null;
            galleryActivity.galleryContainer = null;
            galleryActivity.menuContainer = null;
            galleryActivity.permissionRationalContainer = null;
            galleryActivity.permissionRationalDesc = null;
            galleryActivity.permissionRationalTitle = null;
            galleryActivity.rootView = null;
        }
    }
}
