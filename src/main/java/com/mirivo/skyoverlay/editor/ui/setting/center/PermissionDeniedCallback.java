/*
 * When the location permission is denied, asks the fragment to show the dialog that opens the
 * location request screen.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import com.mirivo.skyoverlay.editor.core.Permission;

final class PermissionDeniedCallback implements Permission.RevokeListener {

    private final CenterMenuFragment fragment;

    PermissionDeniedCallback(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRevoked() {
        fragment.showPermissionRequired();
    }
}
