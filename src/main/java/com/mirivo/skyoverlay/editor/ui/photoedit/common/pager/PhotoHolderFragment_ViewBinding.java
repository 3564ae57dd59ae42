/*
 * Binder for PhotoHolderFragment: the constructor fills the fragment's view fields by id and
 * resolves its error colour and drawable, and unbind clears the views again.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment_ViewBinding;

public class PhotoHolderFragment_ViewBinding extends BaseFragment_ViewBinding {

    private PhotoHolderFragment target;

    @UiThread
    public PhotoHolderFragment_ViewBinding(final PhotoHolderFragment fragment, final View source) {
        super(fragment, source.getContext());
        this.target = fragment;
        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all three views.
        fragment.imageView = Utils.findRequiredViewAsType(source, R.id.photo_photo_image, "field 'imageView'", PhotoImageView.class);
        fragment.invalidText = Utils.findRequiredViewAsType(source, R.id.photo_invalid_text, "field 'invalidText'", TextView.class);
        fragment.progress = Utils.findRequiredViewAsType(source, R.id.photo_holder_progress, "field 'progress'", ImageView.class);

        final Context context = source.getContext();
        // Both values come from the same colour resource, once as an int and once as a drawable.
        fragment.errorBackGroundColor = ContextCompat.getColor(context, R.color.background_no_image);
        fragment.errorDrawable = ContextCompat.getDrawable(context, R.color.background_no_image);
    }

    @Override
    public void unbind() {
        final PhotoHolderFragment fragment = this.target;
        // A second unbind throws. Only the view fields are cleared, and the resource values stay
        // on the fragment.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            fragment.imageView = null;
            fragment.invalidText = null;
            fragment.progress = null;
            super.unbind();
        }
    }
}
