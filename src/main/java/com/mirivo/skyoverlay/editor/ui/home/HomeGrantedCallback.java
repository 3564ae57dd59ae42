/*
 * Grant listener holding a HomeActivity; on a grant it calls showCamera, which hides the
 * permission texts, then resumes and refreshes the camera fragment.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import com.mirivo.skyoverlay.editor.core.Permission;

/**
 * Shows the camera once the permissions are granted.
 */
final class HomeGrantedCallback implements Permission.GrantListener {

    private final HomeActivity activity;

    HomeGrantedCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        activity.showCamera();
    }
}
