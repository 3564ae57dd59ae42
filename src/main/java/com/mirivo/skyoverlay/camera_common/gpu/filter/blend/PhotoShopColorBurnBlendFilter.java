/*
 * Colour burn: darkens the base by the top through GPUImage's colour burn shader, then mixed by
 * mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;

public class PhotoShopColorBurnBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopColorBurnBlendFilter() {
        super(GPUImageColorBurnBlendFilter.COLOR_BURN_BLEND_FRAGMENT_SHADER);
    }
}
