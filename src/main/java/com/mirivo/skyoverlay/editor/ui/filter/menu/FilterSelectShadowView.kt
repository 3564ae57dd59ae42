/*
 * Inflates the shadow layout into itself and shows or hides both itself and its overIcon child.
 * Child lookups go through a lazily created id-to-view cache, so repeated state changes avoid
 * findViewById.
 */
package com.mirivo.skyoverlay.editor.ui.filter.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirivo.skyoverlay.R

class FilterSelectShadowView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attributeSet, defStyleAttr
) {
    /**
     * Created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null//뷰 가져오기를 위한 해시맵을 말한다.

    init {
        inflate(context, R.layout.view_filter_select_shadow, this)
    }

    fun findCachedView(id: Int): View? {
        if (this.viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // A null from findViewById is stored but not treated as a hit, so a missing id is searched
        // again on every call.
        var cachedView: View? = viewCache?.get(id)
        if (cachedView != null) {
            return cachedView
        } else {
            cachedView = findViewById<View>(id)
            viewCache?.put(id, cachedView)
            return cachedView
        }
    }

    /**
     * The inflated layout must contain an ImageView with id overIcon, or the cast throws.
     */
    fun setShadowState(isVisible: Boolean, isOverIconDisplay: Boolean) {
        // INVISIBLE keeps the layout space.
        this.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
        (this.findCachedView(R.id.overIcon) as ImageView).setVisibility(if (isOverIconDisplay) View.INVISIBLE else View.VISIBLE)
    }
}
