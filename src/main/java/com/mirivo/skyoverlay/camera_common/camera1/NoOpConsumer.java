/*
 * Serves as the error consumer of the sampled stream built in CameraViewBridge.create, discarding
 * each error by calling an empty method.
 */
package com.mirivo.skyoverlay.camera_common.camera1;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer {

    static final Consumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public final void accept(Object o) {
        CameraViewBridge.ignoreCallback();
    }

}
