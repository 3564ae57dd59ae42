package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.DialogInterface;

/**
 * Forwards a dialog button press to the fragment so it launches the location service request intent.
 */
final class LocationServiceIntentClickListener implements DialogInterface.OnClickListener {

    private final CenterMenuFragment fragment;

    LocationServiceIntentClickListener(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the dialog and the button pressed on unchanged.
        fragment.launchLocationServiceIntent(dialog, which);
    }
}
