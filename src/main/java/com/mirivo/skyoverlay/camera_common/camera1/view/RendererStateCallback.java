/*
 * Receives the renderer's SurfaceTexture after each surface creation and the new size after each
 * surface change.
 */
package com.mirivo.skyoverlay.camera_common.camera1.view;

import android.graphics.SurfaceTexture;

public interface RendererStateCallback {
    void onSurfaceSizeChanged(int width, int height, SurfaceTexture surfaceTexture);

    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
}
