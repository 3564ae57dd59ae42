/*
 * A compound shutter button that inflates view_shutter into itself and spins its shutterLine image
 * with the rotate_infinite animation. startShutterAnimation attaches a listener and starts the
 * rotation, and stopShutterAnimation clears any animation that has not ended. The listener sets
 * the line's drawable on start and on end, and on end it also resets the image's rotation to 0.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirivo.skyoverlay.R

class ShutterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val rotateAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.rotate_infinite)
    private val animationListener = ShutterAnimationListener(this)
    /**
     * The view is looked up on every access, so this works only after init has inflated the
     * layout.
     */
    private val shutterLine: ImageView
        get() = findViewById(R.id.shutterLine)

    init {
        // Inflating with this view as root attaches the layout's views as its children.
        inflate(context, R.layout.view_shutter, this)

    }

    fun startShutterAnimation() {

        shutterLine.apply {
            // The same listener instance is set again on each start.
            rotateAnimation.setAnimationListener(animationListener)
            startAnimation(rotateAnimation)
        }
    }

    fun stopShutterAnimation() {

        shutterLine.apply {
            /* If the animation has not yet ended, clear it. */
            if (animation != null && !animation.hasEnded()) {
                clearAnimation()
            }
        }
    }


    private class ShutterAnimationListener(private val shutterView: ShutterView) :
        Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {
            shutterView.findViewById<ImageView>(R.id.shutterLine)
                .setImageResource(R.drawable.btn_shutter_line)
        }

        override fun onAnimationEnd(animation: Animation?) {
            shutterView.findViewById<ImageView>(R.id.shutterLine).apply {
                // The rotation property goes back to 0 so the line rests upright after the
                // animation ends.
                rotation = 0F
                setImageResource(R.drawable.btn_shutter_line)

            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
            /* no-op */
        }

    }
}
