/*
 * Grant listener for the request made after returning from settings; it calls
 * restoreUiAfterPermission, which reapplies the saved UI flags and refreshes the camera.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

final class HomeRefreshPermissionCallback implements Permission.GrantListener {

    private final HomeActivity activity;

    HomeRefreshPermissionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.restoreUiAfterPermission();
    }
}
