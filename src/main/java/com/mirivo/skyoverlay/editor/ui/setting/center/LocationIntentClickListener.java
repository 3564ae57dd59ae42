/*
 * Dialog OK listener that makes the fragment open the location request screen for a result, which
 * re-runs position save once permission is granted.
 */
package com.mirivo.skyoverlay.editor.ui.setting.center;

import android.content.DialogInterface;

final class LocationIntentClickListener implements DialogInterface.OnClickListener {

    private final CenterMenuFragment fragment;

    LocationIntentClickListener(CenterMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.launchLocationIntent(dialog, which);
    }
}
