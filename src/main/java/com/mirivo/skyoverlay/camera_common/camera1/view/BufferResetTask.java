/*
 * Runnable that setFrameSize queues so resetBuffers runs on the GL thread at the start of the next
 * drawn frame.
 */
package com.mirivo.skyoverlay.camera_common.camera1.view;

final class BufferResetTask implements Runnable {
    private final CameraRendererSimple renderer;

    BufferResetTask(CameraRendererSimple renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.resetBuffers();
    }
}
