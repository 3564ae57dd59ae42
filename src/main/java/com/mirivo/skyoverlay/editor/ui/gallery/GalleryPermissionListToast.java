/*
 * Do-not-request listener that passes the denied permissions to showPermissionToast, which shows
 * their names joined by commas.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import com.mirivo.skyoverlay.editor.core.Permission;

import java.util.List;

final class GalleryPermissionListToast implements Permission.DoNotRequestListener {

    private final GalleryActivity activity;

    GalleryPermissionListToast(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDoNotRequest(List deniedList) {
        activity.showPermissionToast(deniedList);
    }
}
