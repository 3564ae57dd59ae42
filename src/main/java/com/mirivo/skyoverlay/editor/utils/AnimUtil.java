/*
 * Builds animation listeners that tie a view's visibility to the run of an animation.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.view.View;
import android.view.animation.Animation;

public final class AnimUtil {

    private AnimUtil() {
    }

    /**
     * Shows the view while the animation runs and hides it when the animation ends.
     */
    public static Animation.AnimationListener createVisibilityListener(final View view) {
        // Each call creates a new listener that holds the given view.
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so after the animation the view also stops taking up
                // layout space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Gives exactly the same listener as createVisibilityListener.
     */
    public static Animation.AnimationListener createAnimationListener(View view) {
        return createVisibilityListener(view);
    }
}
