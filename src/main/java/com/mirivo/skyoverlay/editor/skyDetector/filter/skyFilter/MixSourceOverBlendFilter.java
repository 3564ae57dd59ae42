/*
 * Blends a second texture over the first with a shader whose weight is mixturePercent times the
 * overlay's own alpha, so fully transparent overlay pixels leave the base untouched. The mix
 * starts at 1.0, so an opaque overlay pixel fully replaces the base. For example, an overlay alpha
 * of 0.25 gives 25% overlay and 75% base. The noMean factor clamps to 1.0 for finite channel sums
 * and does not change the result.
 */
package com.mirivo.skyoverlay.editor.skyDetector.filter.skyFilter;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMixBlendFilter;

public class MixSourceOverBlendFilter extends GPUImageMixBlendFilter {
  private static final String TAG = "MixSourceOverBlendFilter";

  public MixSourceOverBlendFilter() {
    super(" varying highp vec2 textureCoordinate;\n"
        + " varying highp vec2 textureCoordinate2;\n"
        + " \n"
        + " uniform sampler2D inputImageTexture;\n"
        + " uniform sampler2D inputImageTexture2;\n"
        + "\n"
        + " uniform highp float mixturePercent;\n"
        + " \n"
        + " void main()\n"
        + " {\n"
        + "   mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
        + "   mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
        + "   \n"
        + "   mediump vec3 trash; \n"
        + "    if (overlay.r < 1000.0 && base.r < 1000.0) { trash.r = base.r + overlay.r; }\n"
        + "    if (overlay.g < 1000.0 && base.g < 1000.0) { trash.g = base.g + overlay.g; }\n"
        + "    if (overlay.b < 1000.0 && base.b < 1000.0) { trash.b = base.b + overlay.b; }\n"
        + "   mediump float noMean = max(min(trash.r + trash.b + trash.g, 0.0), 1.0);\n"
        + "    \n"
        + "   gl_FragColor = mix(base, overlay, mixturePercent * overlay.a * noMean);\n"
        + " }", 1.0f);
  }

  /**
   * Logs and swallows exceptions from queued GL tasks so that a failing task does not abort the
   * draw.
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
