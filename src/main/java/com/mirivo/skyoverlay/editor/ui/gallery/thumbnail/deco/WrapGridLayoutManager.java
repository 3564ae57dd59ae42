/*
 * Adds nothing to GridLayoutManager: a vertical grid of spanCount columns, and a spanCount below 1
 * throws.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.deco;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout of the gallery thumbnails.
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
