/*
 * RxJava consumer for the hide timer subscribed in onStopTrackingTouch. It casts the emitted value
 * to Long and forwards it to onHideTimerTickAfterTouch, which hides the slider with argument true.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import io.reactivex.functions.Consumer;

final class ExposureShowAfterTouchConsumer implements Consumer {

    private final ExposureSliderCallback callback;

    ExposureShowAfterTouchConsumer(ExposureSliderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object t) {
        callback.onHideTimerTickAfterTouch((Long) t);
    }
}
