/*
 * Revoke listener that ends the given gallery activity by calling finish on it when permission is
 * revoked.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import com.mirivo.skyoverlay.editor.core.Permission;

final class GalleryPermissionDenyFinisher implements Permission.RevokeListener {

    private final GalleryActivity activity;

    GalleryPermissionDenyFinisher(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRevoked() {
        activity.finish();
    }
}
