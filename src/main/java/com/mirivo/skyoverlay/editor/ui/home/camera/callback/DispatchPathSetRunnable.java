/*
 * Runnable that holds an output path and, when run, dispatches it as a path-set event, which
 * BottomMenuPresenter.onPathSet reports as completion.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import com.mirivo.skyoverlay.editor.MiriVoApp;

final class DispatchPathSetRunnable implements Runnable {
    private final String outputPath;

    DispatchPathSetRunnable(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public final void run() {
        MiriVoApp.getCameraFunction()
                .dispatchPathSet(this.outputPath);
    }
}
