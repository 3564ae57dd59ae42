/*
 * A FrameLayout that creates a ZoomEngine with itself as both container and listener, passes it
 * every touch event, and copies each matrix the engine reports onto all of its children as view
 * scale and translation.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container whose children are zoomed and panned by its ZoomEngine with pinch and drag.
 */
public class ZoomLayout extends FrameLayout implements ZoomEngine.Listener {

    /**
     * Built in the constructor, so it exists before any touch arrives; its container is this
     * layout, so centred zooms use this layout's size.
     */
    private final ZoomEngine engine;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this twice makes the layout both the engine's container and its listener.
        engine = new ZoomEngine(this, this);
    }

    public ZoomEngine getEngine() {
        return engine;
    }

    /**
     * The content fills this layout, so the real zoom is the engine's zoom.
     */
    public float getRealZoom() {
        return engine.getZoom();
    }

    @Override
    public void onUpdate(ZoomEngine engine, Matrix matrix) {
        // Only the scale and translation entries are read, because the engine's matrix holds
        // nothing else.
        float[] values = new float[9];
        matrix.getValues(values);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A pivot at the top-left corner makes the view scale like the matrix, which scales
            // about the origin; with the default centre pivot the children would be offset.
            child.setPivotX(0f);
            child.setPivotY(0f);
            child.setScaleX(values[Matrix.MSCALE_X]);
            child.setScaleY(values[Matrix.MSCALE_Y]);
            child.setTranslationX(values[Matrix.MTRANS_X]);
            child.setTranslationY(values[Matrix.MTRANS_Y]);
        }
    }

    /**
     * Nothing is done when a gesture or animation ends.
     */
    @Override
    public void onIdle(ZoomEngine engine) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The engine consumes every event.
        return engine.onTouchEvent(event);
    }
}
