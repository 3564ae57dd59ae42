package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

/**
 * The activity field is never assigned here, so onGranted throws unless it is set first.
 */
final class HomeGrantedCallback implements Permission.GrantListener {

    private HomeActivity activity;

    @Override
    public final void onGranted() {
        activity.showCamera();
    }
}
