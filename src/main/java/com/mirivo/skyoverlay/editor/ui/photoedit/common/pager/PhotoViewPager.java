/*
 * Two flags steer touch handling. With paging on, the pager behaves as a normal ViewPager. With
 * paging off it never swipes, and blockTouchDownFlow decides whether it takes touches away from
 * the pages.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Photo pager. Paging can be switched off, and touches can be kept from reaching the pages.
 */
public class PhotoViewPager extends ViewPager {

    private boolean paging = true;
    private boolean blockTouchDownFlow;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    public void setBlockTouchDownFlow(boolean blockTouchDownFlow) {
        this.blockTouchDownFlow = blockTouchDownFlow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!paging) {
            // Returning true takes the gesture from the pages and sends it to onTouchEvent, which
            // then refuses it.
            return blockTouchDownFlow;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false with paging off refuses the down event, so the rest of that gesture
        // passes this view by.
        return paging && super.onTouchEvent(ev);
    }
}
