/*
 * Once location permission is granted, repeats the position save click so the presenter can check
 * the location service and turn the option on.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import com.mirivo.skyoverlay.editor.core.Permission;

final class PositionSavePermissionCallback implements Permission.GrantListener {

    private final CenterMenuFragment fragment;

    PositionSavePermissionCallback(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.onPositionSaveClick();
    }
}
