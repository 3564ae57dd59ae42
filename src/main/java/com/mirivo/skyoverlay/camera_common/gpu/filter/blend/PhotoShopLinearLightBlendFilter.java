/*
 * Linear light, b + 2t − 1 per channel: for example, b 0.5 and t 0.75 give 1.0.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

public class PhotoShopLinearLightBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopLinearLightBlendFilter() {
        super(channelShader("b + 2.0 * t - 1.0"));
    }
}
