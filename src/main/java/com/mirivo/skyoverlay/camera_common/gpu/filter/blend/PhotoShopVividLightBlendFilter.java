/*
 * Vivid light: colour burn by 2t below half, colour dodge by 2t − 1 from half up, with divisors
 * floored at 0.001.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

public class PhotoShopVividLightBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopVividLightBlendFilter() {
        super(channelShader("mix(1.0 - (1.0 - b) / max(2.0 * t, 0.001), b / max(2.0 - 2.0 * t, 0.001), step(0.5, t))"));
    }
}
