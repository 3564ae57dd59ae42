package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.deco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridSquareItem extends LinearLayout {
    public GridSquareItem(Context context) {
        super(context);
    }

    public GridSquareItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GridSquareItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // uses the width spec for both dimensions to keep the item square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so any height given in XML has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
