/*
 * Turns gestures detected by BaseTouchManager into calls on the listener, tagging each with a
 * GestureType. Only single tap up and the right, left and bottom swipes are overridden here. Each
 * handler catches a NullPointerException, prints its stack trace and logs an error, so the
 * exception does not escape the gesture callback.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.content.Context;
import android.view.MotionEvent;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.ui.base.BaseTouchManager;

public class CameraTouchManager extends BaseTouchManager {
    private static final String TAG = "CameraTouchManager";

    /**
     * Returns a new instance of CameraTouchManager.
     * @param context The instance calling this.
     * @param listener the touch action listener associated with the caller.
     * @return the new instance.
     */
    public static CameraTouchManager newInstance(Context context, TouchActionListener listener) {
        return new CameraTouchManager(context, listener);
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private CameraTouchManager(Context context, TouchActionListener listener) {
        super(context, listener);
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        try {
            // A tap is a single event, so the second event argument is null.
            this.listener.onTouchAction(GestureType.ON_SINGLE_TAB_UP, e, null);
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            Log.e(TAG, "onSingleTapUp: Not created View");
        }
    }

    @Override
    public void onSwipeRight(MotionEvent start, MotionEvent end) {
        try {
            // Swipes pass both the start and end events, so the listener receives both endpoints
            // of the gesture.
            this.listener.onTouchAction(GestureType.ON_SWIPE_RIGHT, start, end);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onSingleTapUp: Not created View");
        }
    }

    @Override
    public void onSwipeLeft(MotionEvent start, MotionEvent end) {
        try {
            this.listener.onTouchAction(GestureType.ON_SWIPE_LEFT, start, end);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onSingleTapUp: Not created View");
        }
    }

    @Override
    public void onSwipeBottom(MotionEvent start, MotionEvent end) {
        try {
            this.listener.onTouchAction(GestureType.ON_SWIPE_BOTTOM, start, end);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onSingleTapUp: Not created View");
        }
    }
}
