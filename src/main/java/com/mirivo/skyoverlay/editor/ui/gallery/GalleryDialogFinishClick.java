/*
 * Dialog button listener that passes the click to GalleryActivity.finishOnDialogClick, which
 * closes the gallery.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import android.content.DialogInterface;

final class GalleryDialogFinishClick implements DialogInterface.OnClickListener {

    private final GalleryActivity activity;

    GalleryDialogFinishClick(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishOnDialogClick(dialog, which);
    }
}
