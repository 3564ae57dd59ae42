/*
 * Grant listener that refreshes the folder fragment directly and leaves the permission rationale
 * as it is; it is used when storage access is asked again after returning from settings.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.ui.gallery.folder.FolderFragment;

final class GalleryFolderPermissionGrant implements Permission.GrantListener {

    private final FolderFragment fragment;

    private GalleryFolderPermissionGrant(FolderFragment fragment) {
        this.fragment = fragment;
    }

    static Permission.GrantListener of(FolderFragment fragment) {
        return new GalleryFolderPermissionGrant(fragment);
    }

    @Override
    public final void onGranted() {
        fragment.refresh();
    }
}
