/*
 * Turns raw touch events into press, tap and swipe callbacks by feeding them to a gesture detector
 * that calls back into this object through SwipeGestureListenerImpl. Subclasses override the empty
 * hooks they need and may report through the stored TouchActionListener.
 */
package com.mirivo.skyoverlay.editor.ui.base;

import android.content.Context;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.mirivo.skyoverlay.editor.ui.common.SwipeGestureListenerImpl;

public abstract class BaseTouchManager implements SwipeGestureListenerImpl.SwipeCallback {
    private static final String TAG = "BaseTouchManager";
    private GestureDetectorCompat gestureDetector;
    protected TouchActionListener listener;

    public BaseTouchManager(Context context, TouchActionListener touchActionListener) {
        this.listener = touchActionListener;
        gestureDetector = new GestureDetectorCompat(context, new SwipeGestureListenerImpl(this));
    }

    /**
     * Calls onActionUp first on a lifted finger, then lets the detector consume the event. The
     * detector's result is returned, so for a first touch it is whatever
     * SwipeGestureListenerImpl.onDown decided.
     */
    public boolean handleTouchEvent(MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_UP) {
            onActionUp(me);
        }
        return gestureDetector.onTouchEvent(me);
    }

    /**
     * Empty hooks, so a subclass overrides only the gestures it reacts to.
     */
    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public void onSingleTapUp(MotionEvent event) {

    }

    @Override
    public void onSwipeRight(MotionEvent e1, MotionEvent e2) {

    }

    @Override
    public void onSwipeLeft(MotionEvent e1, MotionEvent e2) {

    }

    @Override
    public void onSwipeTop(MotionEvent e1, MotionEvent e2) {

    }

    @Override
    public void onSwipeBottom(MotionEvent e1, MotionEvent e2) {

    }

    public interface TouchActionListener {
        boolean onTouchAction(GestureType type, MotionEvent e1, MotionEvent e2);
    }

    public enum GestureType {
        ON_ACTION_UP,
        ON_SHOW_PRESS,
        ON_SINGLE_TAB_UP,
        ON_SWIPE_RIGHT,
        ON_SWIPE_LEFT,
        ON_SWIPE_TOP,
        ON_SWIPE_BOTTOM,
    }

    public void onActionUp(MotionEvent event) {

    }
}
