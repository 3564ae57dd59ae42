/*
 * Runnable that holds an output path and, when run, dispatches it as a save event.
 * BottomMenuPresenter.onSave passes the same string to onCaptureComplete.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.editor.MiriVoApp;

final class DispatchSaveRunnable implements Runnable {
    private final String outputPath;

    DispatchSaveRunnable(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        MiriVoApp.getCameraFunction()
                .dispatchSave(this.outputPath);
    }
}
