package com.mirivo.skyoverlay.editor.ui.photoedit.single

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchControlFrameLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    var blockTouchDownFlow = true

    // Non-move events the default logic would intercept are also fed to this layout's own touch
    // handling. While blockTouchDownFlow is true, every event, moves included, is kept from the
    // children.
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // non-move events intercepted by the default logic are also handled by this layout itself
        if (event?.action != MotionEvent.ACTION_MOVE) {
            if (super.onInterceptTouchEvent(event))
                super.onTouchEvent(event)
        }
        return blockTouchDownFlow
    }
}
