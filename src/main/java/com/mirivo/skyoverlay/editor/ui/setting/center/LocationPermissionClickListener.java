package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.DialogInterface;

/**
 * Forwards a dialog button press to the fragment's location permission request.
 */
final class LocationPermissionClickListener implements DialogInterface.OnClickListener {

    private final CenterMenuFragment fragment;

    LocationPermissionClickListener(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestLocationPermission(dialog, which);
    }
}
