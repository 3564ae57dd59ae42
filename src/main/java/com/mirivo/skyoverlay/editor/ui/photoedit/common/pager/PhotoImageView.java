package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Page image. A loaded picture is scaled to fit the page; while scaling is off (a failed load) the
 * scale type set by the caller stays.
 */
public class PhotoImageView extends AppCompatImageView {

    public PhotoImageView(Context context) {
        super(context);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only switches scaling on; passing false keeps the current scale type rather than restoring
     * one.
     */
    public void setScaleEnabled(boolean enabled) {
        if (enabled) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }
}
