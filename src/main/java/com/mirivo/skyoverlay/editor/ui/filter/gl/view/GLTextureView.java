package com.mirivo.skyoverlay.editor.ui.filter.gl.view;

import android.content.Context;

/**
 * TextureView with GLSurfaceView's API (GL thread, EGL context, render modes, nested Renderer),
 * as served by GPUImage.
 */
public class GLTextureView extends jp.co.cyberagent.android.gpuimage.GLTextureView {

    /**
     * Adds no behaviour of its own; subclasses extend this type rather than the library class
     * directly.
     */
    public GLTextureView(Context context) {
        super(context);
    }
}
