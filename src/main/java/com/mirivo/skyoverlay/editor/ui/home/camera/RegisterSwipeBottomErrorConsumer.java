/*
 * Rx error consumer that logs a fixed message under the CameraPresenter tag; it ignores the
 * throwable it receives, so no error details are logged.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import io.reactivex.functions.Consumer;

final class RegisterSwipeBottomErrorConsumer implements Consumer {
    /**
     * A single shared instance is enough because the consumer keeps no state.
     */
    static final Consumer instance = new RegisterSwipeBottomErrorConsumer();

    private RegisterSwipeBottomErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Log.e("CameraPresenter", "registerSubscribeSwipeBottom: Error.");
    }
}
