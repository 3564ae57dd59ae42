/*
 * Pin light: a top below half caps the base at 2t, and a top from half up floors it at 2t − 1.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

public class PhotoShopPinLightBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopPinLightBlendFilter() {
        super(channelShader("mix(min(b, 2.0 * t), max(b, 2.0 * t - 1.0), step(0.5, t))"));
    }
}
