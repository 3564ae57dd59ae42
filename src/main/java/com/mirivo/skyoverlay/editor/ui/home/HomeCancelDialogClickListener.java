package com.mirivo.skyoverlay.editor.ui.home;

import android.content.DialogInterface;

/**
 * Closes the home screen when the permission dialog is cancelled.
 */
final class HomeCancelDialogClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    HomeCancelDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exitOnCancel(dialog, which);
    }
}
