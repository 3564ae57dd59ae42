/*
 * Blends a second input texture over the first on the GPU, using a fixed fragment shader whose
 * weight comes from the inherited mixturePercent uniform. The shader builds a per-pixel factor
 * from channel sums. Because that factor is clamped with min against 0.0 and then max against 1.0,
 * it comes out at 1.0 for any finite sum. The output therefore works out to mix(base, overlay,
 * mixturePercent). Exceptions raised by queued draw tasks are logged instead of being passed on.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;

public class CustomAdjustBlendFilter extends GPUImageMixBlendFilter {
    private static final String TAG = "CustomAdjustBlendFilter";

    public CustomAdjustBlendFilter() {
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
                + "   mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "   \n"
                + "   mediump vec3 trash; \n"
                + "    if (overlay.r < 1000.0 && base.r < 1000.0) { trash.r = base.r + overlay.r; }\n"
                + "    if (overlay.g < 1000.0 && base.g < 1000.0) { trash.r = base.g + overlay.g; }\n"
                + "    if (overlay.b < 1000.0 && base.b < 1000.0) { trash.r = base.b + overlay.b; }\n"
                + "   mediump float noMean = max(min(trash.r + trash.b + trash.g, 0.0), 1.0);\n"
                + "    \n"
                + "   gl_FragColor = mix(base, overlay, noMean * mixturePercent);\n"
                + " }");

    }

    /**
     * Wraps the queued GL tasks so that an exception from one of them, such as a uniform update,
     * is logged with its message and does not escape the draw call.
     */
    @Override
    public void runPendingOnDrawTasks() {
        try {
            super.runPendingOnDrawTasks();
        } catch (Exception exception) {
            Log.logDetail(TAG, "runPendingOnDrawTasks: " + exception.getMessage());
        }

    }
}
