/*
 * Do-not-request listener that passes the denied permissions to closeOnPermissionDenied, which
 * ignores the list and closes the gallery.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import com.mirivo.skyoverlay.editor.core.Permission;

import java.util.List;

final class GalleryPermissionListDenied implements Permission.DoNotRequestListener {

    private final GalleryActivity activity;

    GalleryPermissionListDenied(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDoNotRequest(List deniedList) {
        activity.closeOnPermissionDenied(deniedList);
    }
}
