/*
 * Overlay blend through GPUImage's shader: multiply in the base's darks and screen in its lights,
 * then mixed by mixturePercent.
 */
package com.mirivo.skyoverlay.camera_common.gpu.filter.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

public class PhotoShopOverlayBlendFilter extends PhotoShopBlendFilter {

    public PhotoShopOverlayBlendFilter() {
        super(GPUImageOverlayBlendFilter.OVERLAY_BLEND_FRAGMENT_SHADER);
    }
}
