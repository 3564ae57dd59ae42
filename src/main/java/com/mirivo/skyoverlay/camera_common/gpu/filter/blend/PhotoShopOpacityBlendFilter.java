/*
 * Normal blend: the top is drawn over the base by its alpha, then the result is mixed by
 * mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;

public class PhotoShopOpacityBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopOpacityBlendFilter() {
        super(GPUImageNormalBlendFilter.NORMAL_BLEND_FRAGMENT_SHADER);
    }
}
