/*
 * Runnable that queueFilterChange places in the renderer's pending queue. onDrawFrame runs it on
 * the GL thread, where applyFilterContainer swaps in the stored container, which may be null.
 */
package com.mirivo.skyoverlay.camera_common.camera1.view;

import com.mirivo.skyoverlay.camera_common.gpu.filter.GPUImageFilterContainer;

final class FilterApplyTask implements Runnable {
    private final CameraRendererSimple renderer;
    private final GPUImageFilterContainer filter;

    FilterApplyTask(CameraRendererSimple renderer, GPUImageFilterContainer filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public final void run() {
        renderer.applyFilterContainer(filter);
    }
}
