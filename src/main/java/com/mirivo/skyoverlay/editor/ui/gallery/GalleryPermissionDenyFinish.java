/*
 * Revoke listener that closes the given gallery activity when storage permission is refused.
 */
package com.mirivo.skyoverlay.editor.ui.gallery;

import com.mirivo.skyoverlay.editor.core.Permission;

final class GalleryPermissionDenyFinish implements Permission.RevokeListener {

    private final GalleryActivity activity;

    GalleryPermissionDenyFinish(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRevoked() {
        activity.finish();
    }
}
