package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;

/**
 * A two-input blend mode whose result is mixed over the base by mixturePercent. The blend shader's
 * main() becomes blend(), which writes blendColor instead of gl_FragColor.
 */
public class PhotoShopBlendFilter extends GPUImageMixBlendFilter {

    /**
     * A texture to read as the second input instead of the bitmap; -1 keeps the bitmap.
     */
    public int filterSourceTexture2 = -1;

    public PhotoShopBlendFilter(String blendShader) {
        // The rename needs the blend shader to spell "void main()" and "gl_FragColor" exactly as
        // written, or they are not renamed. A mix of 1.0 shows the full blend result.
        super(" uniform lowp float mixturePercent;\n highp vec4 blendColor;\n"
                + blendShader.replace("void main()", "void blend()").replace("gl_FragColor", "blendColor")
                + "\n void main()\n {\n     blend();\n"
                + "     gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), blendColor, mixturePercent);\n }", 1.0f);
    }

    /**
     * A blend shader for a per-channel formula of the base colour b and the top colour t.
     */
    static String channelShader(String formula) {
        // Each channel is clamped to 0..1, and the base alpha is kept.
        return "varying highp vec2 textureCoordinate;\n"
                + " varying highp vec2 textureCoordinate2;\n"
                + " uniform sampler2D inputImageTexture;\n"
                + " uniform sampler2D inputImageTexture2;\n"
                + " void main()\n"
                + " {\n"
                + "     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                + "     mediump vec3 b = base.rgb;\n"
                + "     mediump vec3 t = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
                + "     gl_FragColor = vec4(clamp(" + formula + ", 0.0, 1.0), base.a);\n"
                + " }";
    }

    @Override
    protected void onDrawArraysPre() {
        // super binds the bitmap texture first, and the rebinding below must follow it to take its
        // place.
        super.onDrawArraysPre();
        if (filterSourceTexture2 != -1) {
            // GPUImageTwoInputFilter binds its second input to texture unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
        }
    }
}
