/*
 * Turns touch events and zoomTo calls into a zoom factor and a pan offset, keeps both within their
 * limits, and publishes them to the listener as one scale-then-translate matrix. onTouchEvent
 * feeds the pinch detector first and the drag detector only while no pinch is underway. Pinch and
 * drag end in applyZoom or applyPan, which share zoom, panX and panY and finish by rebuilding the
 * matrix and calling onUpdate. zoomTo runs applyZoom either at once or frame by frame through a
 * ValueAnimator. onIdle follows a finger lift or cancel when no animation is held, a non-animated
 * zoomTo, or the end of an animation.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch zoom and pan of a content that fills its container. The content is scaled by zoom and
 * moved by (panX, panY) screen pixels; the container's listener gets the matrix on each change and
 * an idle call once a gesture or an animation ends.
 */
public class ZoomEngine {

    /**
     * onUpdate receives the engine's single matrix object, which is overwritten on the next
     * change, so a listener that keeps it must copy it.
     */
    public interface Listener {
        void onUpdate(ZoomEngine engine, Matrix matrix);

        void onIdle(ZoomEngine engine);
    }

    private static final String TAG = "ZoomEngine";
    /**
     * Milliseconds, the length of every animated zoomTo.
     */
    private static final long ANIMATION_DURATION = 280;

    private final View container;
    private final Listener listener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    /**
     * Reused for every update rather than allocated per change.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Non-null only while an animated zoomTo runs; onTouchEvent reads it to decide whether it
     * should report idle.
     */
    private ValueAnimator animator;

    /**
     * 1.0 shows the content exactly at the container's size; pinches and zoomTo keep the value
     * between minZoom and maxZoom.
     */
    private float zoom = 1.0f;
    private float panX;
    private float panY;
    private float minZoom = 1.0f;
    private float maxZoom = 2.5f;
    /**
     * With over-scroll on, pan values pass through unclamped, so the content can be dragged past
     * the container's edges.
     */
    private boolean overScrollHorizontal = true;
    private boolean overScrollVertical = true;
    /**
     * When off, drags move the content vertically only.
     */
    private boolean horizontalPanEnabled = true;

    public ZoomEngine(View container, Listener listener) {
        this.container = container;
        this.listener = listener;
        scaleDetector = new ScaleGestureDetector(container.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is the change since its last event, so it multiplies the
                // current zoom; for example zoom 1.5 and factor 1.2 give 1.8, and applyZoom cuts
                // anything above maxZoom.
                applyZoom(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        panDetector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so subtracting
                // them moves the content with the finger.
                applyPan(horizontalPanEnabled ? panX - distanceX : panX, panY - distanceY);
                return true;
            }
        });
    }

    /**
     * The content fills the container, so a zoom and a real zoom (type) are the same.
     */
    public void setMinZoom(float minZoom, int type) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom, int type) {
        this.maxZoom = maxZoom;
    }

    public void setOverScrollHorizontal(boolean overScroll) {
        this.overScrollHorizontal = overScroll;
    }

    public void setOverScrollVertical(boolean overScroll) {
        this.overScrollVertical = overScroll;
    }

    public void setHorizontalPanEnabled(boolean enabled) {
        this.horizontalPanEnabled = enabled;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Horizontal pan in content pixels (unscaled); 0 at the left edge, negative when moved left.
     */
    public float getOffsetX() {
        // For example panX -300 at zoom 2 gives -150 content pixels.
        return panX / zoom;
    }

    public void zoomTo(float zoom, boolean animate) {
        // Zooms about the container's centre.
        zoomTo(zoom, container.getWidth() / 2f, container.getHeight() / 2f, animate);
    }

    /**
     * Zooms keeping the container point (x, y) in place.
     */
    public void zoomTo(float zoom, final float x, final float y, boolean animate) {
        // Cancelling a running animator also runs its end listener, which clears the field and
        // reports idle before the new zoom starts.
        if (animator != null) {
            animator.cancel();
        }
        // The zoom is applied in one step and idle is reported straight away.
        if (!animate) {
            applyZoom(zoom, x, y);
            listener.onIdle(this);
            return;
        }
        // The target is clamped here so the animation does not spend frames beyond the limits; it
        // starts from the current zoom.
        animator = ValueAnimator.ofFloat(this.zoom, clampZoom(zoom));
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame zooms about the same point (x, y), so that point stays fixed for the
                // whole animation.
                applyZoom((float) animation.getAnimatedValue(), x, y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before onIdle so that later finger lifts report idle again.
                animator = null;
                listener.onIdle(ZoomEngine.this);
            }
        });
        animator.start();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Drags are skipped during a pinch so that moving two fingers does not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            panDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // A running animation reports idle itself when it ends, so a lift during it reports
        // nothing here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && animator == null) {
            listener.onIdle(this);
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private float clampZoom(float zoom) {
        // With the default limits 1 and 2.5, a zoom of 3 gives 2.5 and a zoom of 0.8 gives 1.
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private void applyZoom(float newZoom, float x, float y) {
        newZoom = clampZoom(newZoom);
        // factor is relative to the old zoom; scaling the distance from the focus to the content
        // origin by it keeps the content point under (x, y) in place.
        float factor = newZoom / zoom;
        zoom = newZoom;
        // Example: zoom 1 to 2 about x 100 with panX 0 gives panX 100 - 100 * 2 = -100, and
        // content point 100 is drawn at 2 * 100 - 100 = 100, the same place as before.
        applyPan(x - (x - panX) * factor, y - (y - panY) * factor);
    }

    private void applyPan(float x, float y) {
        // The content may not leave the container unless over-scroll is on.
        panX = overScrollHorizontal ? x : clampPan(x, container.getWidth());
        // The vertical axis follows the same rule, using the container's height.
        panY = overScrollVertical ? y : clampPan(y, container.getHeight());
        // Scale first, then translate, so a content point p is drawn at p * zoom + pan.
        matrix.setScale(zoom, zoom);
        matrix.postTranslate(panX, panY);
        ZoomLogger.v(TAG, "zoom " + zoom + " pan " + panX + ", " + panY);
        listener.onUpdate(this, matrix);
    }

    private float clampPan(float pan, int size) {
        // Keeps pan between size - size * zoom and 0; for a width of 1000 at zoom 2 that is -1000
        // to 0, so the scaled 2000-pixel content always covers the container; at zoom 1 the pan
        // can only be 0.
        return Math.max(size - size * zoom, Math.min(0f, pan));
    }
}
