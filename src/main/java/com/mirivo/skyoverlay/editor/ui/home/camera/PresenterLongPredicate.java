/*
 * Stateless Rx filter that keeps an emitted Long only when the static CameraPresenter.isZeroTick
 * returns true for it.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import io.reactivex.functions.Predicate;

final class PresenterLongPredicate implements Predicate {
    /**
     * Shared because the predicate holds no state.
     */
    static final Predicate instance = new PresenterLongPredicate();

    private PresenterLongPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return CameraPresenter.isZeroTick((Long) obj);
    }
}
