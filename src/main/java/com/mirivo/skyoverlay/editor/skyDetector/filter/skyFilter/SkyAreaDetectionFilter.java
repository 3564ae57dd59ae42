/*
 * Produces a sky mask that keeps each pixel's colour and replaces its alpha with a blueness score
 * scaled by a sensitivity uniform. Blueness is the blue channel divided by the length of the whole
 * RGBA vector, passed through smoothstep between 0.44 and 0.52. The sensitivity is stored in a
 * field and sent in onInit, once the uniform location is known. It is sent again whenever
 * setSensitivity or setSkyEnabled changes it.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter;

import android.opengl.GLES20;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public final class SkyAreaDetectionFilter extends GPUImageFilter {
    private static final String TAG = "SkyAreaDetectionFilter";
    /**
     * Location of the sensitivity uniform, resolved in onInit and used by every later sensitivity
     * update.
     */
    private int sensitivityLocation;

    private float sensitivity;

    public SkyAreaDetectionFilter() {
        // Worked values with alpha 1: pure blue gives 1/sqrt(2), about 0.707, which is above 0.52,
        // so alpha equals the full sensitivity. White gives exactly 0.5, so smoothstep yields
        // about 0.84. Mid gray at 0.5 per channel gives about 0.38, so alpha is 0.
        super(""
                        + "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + " \n"
                        + "varying vec2 textureCoordinate;\n"
                        + " \n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "}",

                ""
                        + " varying highp vec2 textureCoordinate;\n"
                        + " uniform sampler2D inputImageTexture;\n"
                        + " \n"
                        + " uniform mediump float sensitivity;\n"
                        + " \n"
                        + " void main()\n"
                        + " {\n"
                        + "    mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "    \n"
                        + "    mediump float blueAdjustedAlpha = smoothstep(0.44, 0.52, textureColor.b / length(textureColor)) * sensitivity;\n"
                        + "    \n"
                        + "    gl_FragColor = vec4(textureColor.rgb, blueAdjustedAlpha);\n"
                        + " }");
    }

    @Override
    public final void onInit() {
        super.onInit();
        sensitivityLocation = GLES20.glGetUniformLocation(getProgram(), "sensitivity");
        // Resends the stored sensitivity now that the program and its uniform location exist.
        setFloat(sensitivityLocation, sensitivity);
    }

    @Override
    public final void runPendingOnDrawTasks() {
        try {
            super.runPendingOnDrawTasks();
        } catch (Exception exception) {
            Log.d(TAG,"runPendingOnDrawTasks: " + exception.getMessage());
        }
    }


    /**
     * Should sky area detection be activated?
     */
    public final void setSkyEnabled(boolean enabled) {
        Log.e("setSkyEnabled: ", "SkyAreaDetectionFilter enabled => " + enabled);
        // Maps the switch onto sensitivity: 1 keeps the blueness score unchanged, while 0 makes
        // every output alpha 0.
        setSensitivity(enabled ? 1.0f : 0.0f);
    }

    /**
     * Set sensitivity of the sky recognition. Set to 0 to have no sky recognition at all input
     * value will be clamped between >= 0.0 and =< 1.0
     * @param sensitivity Sensitivity 0-1
     */
    public final void setSensitivity(float sensitivity) {
        if (sensitivity < 0.0f) {
            sensitivity = 0.0f;
        }

        this.sensitivity = sensitivity > 1.0f ? 1.0f : sensitivity;

        // setFloat queues the uniform update to run on the GL thread at the next draw rather than
        // calling GL here.
        setFloat(sensitivityLocation, this.sensitivity);
    }
}
