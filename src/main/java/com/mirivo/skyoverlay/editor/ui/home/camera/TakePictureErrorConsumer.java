/*
 * Error consumer for picture taking that logs a fixed message under the CameraPresenter tag and
 * discards the throwable it receives; one stateless instance is shared.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;

import io.reactivex.functions.Consumer;

final class TakePictureErrorConsumer implements Consumer {
    static final Consumer instance = new TakePictureErrorConsumer();

    private TakePictureErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Log.e("CameraPresenter", "onTakePicture: Error.");
    }
}
