/*
 * Colour blend: the top's hue and saturation with the base's luminance, mixed by mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;

public class PhotoShopColorBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopColorBlendFilter() {
        super(GPUImageColorBlendFilter.COLOR_BLEND_FRAGMENT_SHADER);
    }
}
