/*
 * Grant listener that calls onStoragePermissionGranted, which hides the permission rationale and
 * refreshes the folder list.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import com.mirivo.skyoverlay.editor.core.Permission;

final class GalleryPermissionGrant implements Permission.GrantListener {

    private final GalleryActivity activity;

    GalleryPermissionGrant(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.onStoragePermissionGranted();
    }
}
