/*
 * Looks up the top menu fragment's five required views by id and assigns them to its fields. It
 * keeps the fragment and the root view so that unbind can null those fields and clear the root's
 * click listener. A second unbind throws.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

/**
 * Assigns the fragment's bound views.
 */
public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
    private TopMenuFragment target;
    private View viewSource;

    @UiThread
    public TopMenuFragment_ViewBinding(final TopMenuFragment topMenuFragment, View view) {
        // The base binding receives the fragment and the root view's context.
        super(topMenuFragment, view.getContext());
        this.target = topMenuFragment;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that message.
        topMenuFragment.arrow = Utils.findRequiredViewAsType(view, R.id.gallery_top_arrow, "field 'arrow'", ImageView.class);
        topMenuFragment.close = Utils.findRequiredViewAsType(view, R.id.gallery_top_close, "field 'close'", ImageView.class);
        topMenuFragment.folderNameView = Utils.findRequiredViewAsType(view, R.id.gallery_top_folder_name, "field 'folderNameView'", TextView.class);
        topMenuFragment.numberView = Utils.findRequiredViewAsType(view, R.id.gallery_top_nums, "field 'numberView'", TextView.class);
        topMenuFragment.gallery_top_item_container = Utils.findRequiredViewAsType(view, R.id.gallery_top_item_container, "field 'gallery_top_item_container'", LinearLayout.class);
        // The root view is kept only so that unbind can clear its click listener.
        this.viewSource = view;
    }

    @Override
    public void unbind() {
        TopMenuFragment topMenuFragment = this.target;
        // target is cleared before anything else, so a repeated unbind reaches the
        // IllegalStateException below.
        if (topMenuFragment != null) {
            this.target = null;
            topMenuFragment.arrow = null;
            topMenuFragment.close = null;
            topMenuFragment.folderNameView = null;
            topMenuFragment.numberView = null;
            topMenuFragment.gallery_top_item_container = null;
            this.viewSource.setOnClickListener(null);
            this.viewSource = null;
            // The base bindings are released after this class's own fields.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
