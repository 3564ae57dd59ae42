/*
 * Forwards each dialog click to the owning CameraFragment's onDialogClick, passing the dialog and
 * the clicked button or item index through unchanged.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.content.DialogInterface;

final class CameraDialogClickListener implements DialogInterface.OnClickListener {
    private final CameraFragment fragment;

    CameraDialogClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onDialogClick(dialog, which);
    }
}
