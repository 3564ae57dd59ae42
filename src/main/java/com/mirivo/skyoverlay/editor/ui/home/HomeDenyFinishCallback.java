package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

/**
 * Finishes the home screen when a permission is refused.
 */
final class HomeDenyFinishCallback implements Permission.RevokeListener {

    private final HomeActivity activity;

    HomeDenyFinishCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRevoked() {
        activity.finish();
    }
}
