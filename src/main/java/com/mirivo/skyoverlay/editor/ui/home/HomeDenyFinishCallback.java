package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

/**
 * The activity field is never assigned here, so onRevoked throws unless it is set first.
 */
final class HomeDenyFinishCallback implements Permission.RevokeListener {

    private HomeActivity activity;

    @Override
    public final void onRevoked() {
        activity.finish();
    }
}
