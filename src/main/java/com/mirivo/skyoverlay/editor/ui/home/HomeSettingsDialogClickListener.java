/*
 * Attached to the Ok button of HomeActivity's permission dialog; openPermissionSettings clears the
 * dialog flag and starts settings for a result that reaches onActivityResult.
 */
package com.mirivo.skyoverlay.editor.ui.home;

import android.content.DialogInterface;

/**
 * Opens the app settings page from the permission dialog.
 */
final class HomeSettingsDialogClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    HomeSettingsDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openPermissionSettings(dialog, which);
    }
}
