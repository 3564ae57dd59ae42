/*
 * Classifies gestures for a SwipeCallback: flings become one of four directional swipes, and press
 * and tap notifications pass straight through.
 */
package com.mirivo.skyoverlay.editor.ui.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "SwipeGestureListenerImpl";
    private SwipeCallback callback;

    public SwipeGestureListenerImpl(SwipeCallback callback) {
        this.callback = callback;
    }

    /**
     * Its result is what the gesture detector returns for the down event: y = 50 gives false,
     * while y = 150 or y = -10 gives true.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        // Touches within the top 100 px are not handled
        return (0 > event.getY() || event.getY() > 100);
    }

    /**
     * The larger axis of movement picks the direction, with ties going to vertical, and both the
     * distance and that axis's velocity must exceed 300. For example, diffX = -400, diffY = 120
     * and velocityX = -900 call onSwipeLeft and return true, while diffX = 250 returns false. Any
     * exception, including one thrown by the callback, is printed and yields false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 300 && Math.abs(velocityX) > 300) {
                    if (diffX > 0) {
                        callback.onSwipeRight(e1, e2);
                    } else {
                        callback.onSwipeLeft(e1, e2);
                    }
                } else {
                    return false;
                }
            } else {
                if (Math.abs(diffY) > 300 && Math.abs(velocityY) > 300) {
                    if (diffY > 0) {
                        callback.onSwipeBottom(e1, e2);
                    } else {
                        callback.onSwipeTop(e1, e2);
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        callback.onShowPress(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        callback.onSingleTapUp(event);
        return true;
    }

    public interface SwipeCallback {
        void onSwipeRight(MotionEvent e1, MotionEvent e2);

        void onSwipeLeft(MotionEvent e1, MotionEvent e2);

        void onShowPress(MotionEvent event);

        void onSwipeTop(MotionEvent e1, MotionEvent e2);

        void onSingleTapUp(MotionEvent event);

        void onSwipeBottom(MotionEvent e1, MotionEvent e2);
    }
}
