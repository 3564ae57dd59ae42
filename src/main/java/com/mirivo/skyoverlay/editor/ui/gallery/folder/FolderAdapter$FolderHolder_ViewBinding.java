/*
 * Binds one folder row's four views and two resources into a FolderAdapter.FolderHolder when the
 * holder is built, and nulls the four view fields on unbind. The error colour and error drawable
 * are resolved from the row view's context and stay set after unbind.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.common.CharacterWrapTextView;

public class FolderAdapter$FolderHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null on the first unbind, so a second unbind throws.
     */
    private FolderAdapter.FolderHolder target;

    @UiThread
    public FolderAdapter$FolderHolder_ViewBinding(FolderAdapter.FolderHolder folderHolder, View source) {
        this.target = folderHolder;
        //source
        folderHolder.container = Utils.findRequiredView(source, R.id.gallery_holder_container, "field 'container'");
        folderHolder.folderImage = Utils.findRequiredViewAsType(source, R.id.gallery_folder_image, "field 'folderImage'", ImageView.class);
        folderHolder.folderName = Utils.findRequiredViewAsType(source, R.id.gallery_folder_name, "field 'folderName'", CharacterWrapTextView.class);
        folderHolder.folderNumber = Utils.findRequiredViewAsType(source, R.id.gallery_folder_number, "field 'folderNumber'", TextView.class);
        //resource
        Context context = source.getContext();
        // ContextCompat reads the colour and the drawable in a form that works across platform
        // levels.
        folderHolder.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
        folderHolder.errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_thumb_no_img);
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderAdapter.FolderHolder folderHolder = this.target;
        if (folderHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            folderHolder.container = null;
            folderHolder.folderImage = null;
            folderHolder.folderName = null;
            folderHolder.folderNumber = null;
        }
    }
}
