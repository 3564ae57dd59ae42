/*
 * Multiply blend through GPUImage's multiply shader, then mixed over the base by mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;

public class PhotoShopMultiplyBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopMultiplyBlendFilter() {
        super(GPUImageMultiplyBlendFilter.MULTIPLY_BLEND_FRAGMENT_SHADER);
    }
}
