/*
 * Binds the fragment's RecyclerView from its view on top of what BaseFragment_ViewBinding binds,
 * and clears that field on unbind.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {

    private FolderFragment target;

    @UiThread
    public FolderFragment_ViewBinding(FolderFragment folderFragment, View source) {
        // The base binding receives only the context, not the view.
        super(folderFragment, source.getContext());
        this.target = folderFragment;
        //source
        folderFragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_folder_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FolderFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            fragment.recyclerView = null;
            // The base unbind runs after this field is cleared; a repeated call throws before
            // reaching it.
            super.unbind();
        }
    }
}
