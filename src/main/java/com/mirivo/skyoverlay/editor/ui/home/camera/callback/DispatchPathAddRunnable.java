/*
 * Runnable that holds an output path and, when run, dispatches it as a path-add event, which
 * BottomMenuPresenter.onPathAdd receives.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.editor.MiriVoApp;

final class DispatchPathAddRunnable implements Runnable {
    private final String outputPath;

    DispatchPathAddRunnable(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        MiriVoApp.getCameraFunction()
                .dispatchPathAdd(this.outputPath);
    }
}
