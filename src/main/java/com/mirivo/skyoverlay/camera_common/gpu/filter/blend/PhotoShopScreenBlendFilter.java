/*
 * Screen blend through GPUImage's shader, lightening as 1 − (1 − b)(1 − t), then mixed by
 * mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

public class PhotoShopScreenBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopScreenBlendFilter() {
        super(GPUImageScreenBlendFilter.SCREEN_BLEND_FRAGMENT_SHADER);
    }
}
