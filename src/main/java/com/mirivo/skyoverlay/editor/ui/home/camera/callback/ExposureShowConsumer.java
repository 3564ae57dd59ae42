/*
 * RxJava consumer for the hide timer subscribed by startHideTimer. It casts the emitted value to
 * Long and calls onHideTimerTick.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera.callback;

import io.reactivex.functions.Consumer;

final class ExposureShowConsumer implements Consumer {

    private final ExposureSliderCallback callback;

    ExposureShowConsumer(ExposureSliderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object t) {
         callback.onHideTimerTick((Long) t);
    }
}
