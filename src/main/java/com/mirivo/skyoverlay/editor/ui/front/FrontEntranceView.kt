/*
 * Builds a tappable entry tile: it inflates a layout holding a text, an icon and a root whose
 * background is a GradientDrawable, fills them from XML attributes during construction, and
 * recolors that background while a finger is down. The colors read in applyAttributes are kept in
 * fields so that onTouchEvent can switch between them on every press.
 */
package com.mirivo.skyoverlay.editor.ui.front

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mirivo.skyoverlay.R

class FrontEntranceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the map on first use, then serves lookups from it. A null result is stored too, but
     * get returns null for it just as for a missing key, so such an id is searched again on each
     * call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache!![id]
        if (view != null) return view
        val v = findViewById<View>(id)
        viewCache!![id] = v
        return v
    }

    private val defaultIcon = android.R.drawable.ic_menu_help
    private val defaultColor = ContextCompat.getColor(context, android.R.color.black)

    private var normalColor = defaultColor
    private var pressedColor = defaultColor
    private var iconRes = defaultIcon

    /**
     * This block runs after the property initializers above it, so defaultIcon and defaultColor
     * already hold values when applyAttributes overwrites normalColor, pressedColor and iconRes.
     * Moving this block above those fields would let their initializers reset the values read from
     * attributes.
     */
    init {
        View.inflate(context, R.layout.view_front_entrance, this)
        applyAttributes(context, attrs)
    }

    // Indices into R.styleable.FrontEntranceView
    enum class AttrIndex(val index: Int) {
        Text(3), Icon(2), Color(0), ColorOver(1)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> ((findViewCached(R.id.root) as ConstraintLayout).background as GradientDrawable).setColor(pressedColor)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> ((findViewCached(R.id.root) as ConstraintLayout).background as GradientDrawable).setColor(normalColor)
        }
        return super.onTouchEvent(event)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Missing attributes fall back to defaultIcon and black, so a tile without a pressed color
        // turns black on touch. The recycle in finally releases the array even if a cast throws.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.FrontEntranceView, 0, 0)
        try {
            (findViewCached(R.id.text)!! as TextView).text =
                    attributes.getString(FrontEntranceView.AttrIndex.Text.index)
            iconRes = attributes.getResourceId(FrontEntranceView.AttrIndex.Icon.index,
                    defaultIcon)
            (findViewCached(R.id.icon)!! as ImageView).setImageResource(iconRes)
            normalColor = attributes.getColor(FrontEntranceView.AttrIndex.Color.index,
                    defaultColor)
            ((findViewCached(R.id.root) as ConstraintLayout).background as GradientDrawable).setColor(normalColor)
            pressedColor = attributes.getColor(FrontEntranceView.AttrIndex.ColorOver.index,
                    defaultColor)
        } finally {
            attributes.recycle()
        }
    }
}
