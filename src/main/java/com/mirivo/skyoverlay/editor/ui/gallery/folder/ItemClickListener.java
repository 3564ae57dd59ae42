/*
 * Routes a click on a folder row back to the adapter together with the holder it was created for,
 * so the adapter reads the folder that holder currently shows.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final FolderAdapter adapter;
    private final FolderAdapter.FolderHolder holder;

    ItemClickListener(FolderAdapter adapter, FolderAdapter.FolderHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    final public void onClick(final View view) {
        this.adapter.onHolderClick(holder, view);
    }
}
