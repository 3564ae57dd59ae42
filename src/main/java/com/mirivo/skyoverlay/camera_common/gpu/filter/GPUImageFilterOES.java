/*
 * Gives a caller outside a GPUImage chain a way to compile the program once (init), size the
 * output, and then draw each camera frame. draw and onDrawArraysPre share oesTextureId: draw
 * stores the id, and onDrawArraysPre reads it during the same onDraw call. All three calls make GL
 * calls, so they need the GL thread and its current context.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Draws the camera's external OES texture into the bound framebuffer.
 */
public class GPUImageFilterOES extends GPUImageFilter {
    /**
     * A camera SurfaceTexture's texture can't be sampled as sampler2D, so this shader needs the
     * external-image extension and samplerExternalOES.
     */
    private static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    private int oesTextureId;

    public GPUImageFilterOES() {
        super(NO_FILTER_VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    public void init() {
        // ifNeedInit compiles and links only on the first call, so later calls do nothing.
        ifNeedInit();
    }

    public void setOutputSize(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    public void draw(int oesTextureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        this.oesTextureId = oesTextureId;
        // -1 keeps GPUImageFilter from binding it as a 2D texture; onDrawArraysPre binds it as OES.
        onDraw(-1, cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        // The sampler uniform points at unit 0, the unit made active two lines above.
        GLES20.glUniform1i(getUniformTexture(), 0);
    }
}
