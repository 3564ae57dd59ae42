package com.mirivo.skyoverlay.camera_common.gpu.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter whose last stage draws into the framebuffer set here; 0 is the default framebuffer.
 */
public class GPUImageFilterContainer extends GPUImageFilter {
    /**
     * Stays 0, the default framebuffer, until setTextureIndex is called.
     */
    private int textureIndex;

    public GPUImageFilterContainer() {
        super();
    }

    /**
     * Exposes the library's ifNeedInit, which runs onInit only while the filter is not yet
     * initialized.
     */
    public void init() {
        ifNeedInit();
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    public int getTextureIndex() {
        return textureIndex;
    }
}
