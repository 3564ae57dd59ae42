/*
 * When the user chose not to be asked again, passes the permission list to the fragment, which
 * ignores it and shows the location request dialog.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import com.mirivo.skyoverlay.editor.core.Permission;

import java.util.List;

final class PermissionListCallback implements Permission.DoNotRequestListener {

    private final CenterMenuFragment fragment;

    PermissionListCallback(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDoNotRequest(List list) {
        fragment.onPermissionsDenied(list);
    }
}
