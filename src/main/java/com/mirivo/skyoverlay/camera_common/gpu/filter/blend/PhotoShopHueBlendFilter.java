/*
 * Hue blend: the top's hue with the base's saturation and luminance, mixed by mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;

public class PhotoShopHueBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopHueBlendFilter() {
        super(GPUImageHueBlendFilter.HUE_BLEND_FRAGMENT_SHADER);
    }
}
