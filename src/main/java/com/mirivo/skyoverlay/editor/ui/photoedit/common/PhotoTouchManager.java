/*
 * Turns gestures detected by BaseTouchManager into onTouchAction calls on the shared listener,
 * tagging each with a GestureType. Swipes pass both their start and end events, while action-up
 * and show-press pass null as the second event.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common;

import android.content.Context;
import android.view.MotionEvent;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.editor.ui.base.BaseTouchManager;

public class PhotoTouchManager extends BaseTouchManager {
    private static final String TAG = "PhotoTouchManager";

    public static PhotoTouchManager create(Context context, TouchActionListener listener) {
        return new PhotoTouchManager(context, listener);
    }

    /**
     * Private, so instances come only from create.
     */
    private PhotoTouchManager(Context context, TouchActionListener listener) {
        super(context, listener);
    }

    @Override
    public void onActionUp(MotionEvent event) {
        // A NullPointerException, whether from a missing listener or from inside its handler, is
        // logged and not rethrown, so the gesture is simply dropped.
        try {
            this.listener.onTouchAction(GestureType.ON_ACTION_UP, event, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onActionUp: Not created View");
        }
    }

    @Override
    public void onShowPress(MotionEvent event) {
        try {
            this.listener.onTouchAction(GestureType.ON_SHOW_PRESS, event, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onShowPress: Not created View");
        }
    }

    @Override
    public void onSwipeRight(MotionEvent start, MotionEvent end) {
        try {
            // Both events are forwarded as received, with start first and end second.
            this.listener.onTouchAction(GestureType.ON_SWIPE_RIGHT, start, end);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onSwipeRight: Not created View");
        }
    }

    @Override
    public void onSwipeLeft(MotionEvent start, MotionEvent end) {
        try {
            this.listener.onTouchAction(GestureType.ON_SWIPE_LEFT, start, end);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "onSwipeLeft: Not created View");
        }
    }
}
