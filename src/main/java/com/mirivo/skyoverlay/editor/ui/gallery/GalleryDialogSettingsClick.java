/*
 * Dialog button listener that passes the click to GalleryActivity.openAppSettings, which clears
 * the dialog flag and opens app settings for a result.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import android.content.DialogInterface;

final class GalleryDialogSettingsClick implements DialogInterface.OnClickListener {

    private final GalleryActivity activity;

    GalleryDialogSettingsClick(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings(dialog, which);
    }
}
