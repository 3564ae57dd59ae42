package com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * The Blend "Replace" operation: shows the second input where the first input's sky is. The sky
 * is the first input's alpha (the mask SkyAreaDetectionFilter writes), weighted by the second
 * input's alpha and mixturePercent; elsewhere the first input stays. The output is opaque.
 */
public class SkyExtractFilter extends GPUImageMixBlendFilter {

    /**
     * Texture of the second input, set by FilterApplied before each draw.
     */
    public int filterSourceTexture2 = OpenGlUtils.NO_TEXTURE;
    private int inputTexture2Location;

    public SkyExtractFilter() {
        // With mask alpha 0.5, an opaque sky and mixturePercent 1, each output colour is half base
        // and half sky.
        super(""
                + " varying highp vec2 textureCoordinate;\n"
                + " varying highp vec2 textureCoordinate2;\n"
                + " \n"
                + " uniform sampler2D inputImageTexture;\n"
                + " uniform sampler2D inputImageTexture2;\n"
                + " uniform lowp float mixturePercent;\n"
                + " \n"
                + " void main()\n"
                + " {\n"
                + "   mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "   mediump vec4 sky = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "   gl_FragColor = vec4(mix(base.rgb, sky.rgb, base.a * sky.a * mixturePercent), 1.0);\n"
                + " }", 1.0f);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, which links the program this location belongs to.
        inputTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Runs after super.onDrawArraysPre, so this unit 3 binding is the one in effect for the
        // draw. With NO_TEXTURE, nothing here changes the binding.
        if (filterSourceTexture2 != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(inputTexture2Location, 3);
        }
    }
}
