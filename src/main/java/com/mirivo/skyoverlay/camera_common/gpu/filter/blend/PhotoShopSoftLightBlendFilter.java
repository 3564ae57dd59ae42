/*
 * Soft light blend through GPUImage's soft light shader, then mixed over the base by
 * mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

public class PhotoShopSoftLightBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopSoftLightBlendFilter() {
        super(GPUImageSoftLightBlendFilter.SOFT_LIGHT_BLEND_FRAGMENT_SHADER);
    }
}
