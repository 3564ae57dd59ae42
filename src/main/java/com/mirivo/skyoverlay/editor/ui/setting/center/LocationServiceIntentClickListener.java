package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.DialogInterface;

/**
 * Forwards a dialog button press to the fragment so it launches the silent mode request intent.
 */
final class SilentModeIntentClickListener implements DialogInterface.OnClickListener {

    private final CenterMenuFragment fragment;

    SilentModeIntentClickListener(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.launchSilentModeIntent(dialog, which);
    }
}
