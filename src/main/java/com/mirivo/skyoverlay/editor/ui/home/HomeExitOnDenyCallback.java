/*
 * Revoke listener for the request made after returning from settings; any revoke finishes
 * HomeActivity.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

final class HomeExitOnDenyCallback implements Permission.RevokeListener {

    private final HomeActivity activity;

    HomeExitOnDenyCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRevoked() {
        activity.finish();
    }
}
