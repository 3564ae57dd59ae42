/*
 * Turns each item from the bridge's sampled frame stream into one onFocusReady call on the stored
 * BridgeCallback. CameraViewBridge.create observes that stream on the main thread.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

import io.reactivex.functions.Consumer;

final class SampledEventConsumer implements Consumer {

    private final CameraViewBridge.BridgeCallback bridgeCallback;

    SampledEventConsumer(CameraViewBridge.BridgeCallback bridgeCallback) {
        this.bridgeCallback = bridgeCallback;
    }

    @Override
    public final void accept(Object o) {
        bridgeCallback.onFocusReady();
    }

}
