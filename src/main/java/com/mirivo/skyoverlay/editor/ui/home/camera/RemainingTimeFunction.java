/*
 * Maps each elapsed tick count to the time left, wrapped in a one-item Observable for flattening
 * operators.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class RemainingTimeFunction implements Function {
    private final int total;

    RemainingTimeFunction(int total) {
        this.total = total;
    }

    @Override
    public final Object apply(Object param) {
        // Total is widened to long before the subtraction, so total 5 and tick 2 emit 3, and ticks
        // past total emit negatives.
        return Observable.just(Long.valueOf(total - ((Long) param).longValue()));
    }
}
