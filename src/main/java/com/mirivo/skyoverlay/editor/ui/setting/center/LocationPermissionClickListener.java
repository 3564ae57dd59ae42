package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.DialogInterface;

/**
 * Forwards a dialog button press to the fragment's location permission request; the fragment field
 * is never assigned here.
 */
final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    private CenterMenuFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestLocationPermission(dialog, which);
    }
}
