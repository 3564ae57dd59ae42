/*
 * Hard light: multiplies or screens depending on the top colour, through GPUImage's shader, then
 * mixed by mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;

public class PhotoShopHardLightBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopHardLightBlendFilter() {
        super(GPUImageHardLightBlendFilter.HARD_LIGHT_BLEND_FRAGMENT_SHADER);
    }
}
