/*
 * A holder, never instantiated, for an adapter of Android's TransitionListener whose five
 * callbacks all have empty bodies.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.transition.Transition;

public final class AndroidListenerWrapper {

    /**
     * Private, so the class acts only as a namespace for its nested adapter.
     */
    private AndroidListenerWrapper() {
    }

    /**
     * A transition listener that does nothing, for callers that override only what they need.
     */
    public static class TransitionListenerAdapter implements Transition.TransitionListener {
        /**
         * Each callback here is empty, so any callback a subclass does not override simply ignores
         * its event.
         */
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    }
}
