/*
 * Single callback through which GLCameraCallback forwards camera-open completion.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

public interface CallbackContract {
    void onCameraOpenCompleted();
}
