package com.mirivo.skyoverlay.editor.ui.home;

import android.content.DialogInterface;

/**
 * The activity field is never assigned here, so a click throws unless it is set first.
 */
final class HomeCancelDialogClickListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.exitOnCancel(dialog, which);
    }
}
