/*
 * Shows a save button whose icon, transparency and clickability follow a three-value state, and
 * which can spin a progress icon while saving. The layout is inflated in init, and the state
 * setter looks up saveMainIcon each time it runs. startProgressAnimation runs a reused rotation on
 * saveProgressIcon. A nested listener hides the main icon while the spinner shows and swaps them
 * back when the animation ends. completeProgressAnimation moves to SUCCESS only while that
 * rotation is still running.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.R

/**
 * 저장 버튼 뷰: 상태(READY / SUCCESS / PROHIBIT)에 따라 아이콘, 투명도, 활성 여부를 바꾸고
 * 저장 중에는 회전 애니메이션을 보여 줍니다.
 *
 * ### 상태
 * ```
 * PROHIBIT : 다운로드 아이콘, 반투명, 비활성
 * READY    : 다운로드 아이콘, 활성
 * SUCCESS  : 저장 완료 아이콘, 비활성
 * ```
 */

class SaveView(

 context: Context,

 attrs: AttributeSet?,

 defStyleAttr: Int

) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Chains to the primary constructor with no attributes and a default style of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 현재 저장 버튼 상태
     */
    var state = SaveState.PROHIBIT
        set(value) {
            // The initial PROHIBIT value never runs this setter, which is why onAttachedToWindow
            // assigns the state again.
            field = value
            Log.e("setState: ","state ==> "+field)
            when(field){
                SaveState.READY -> {
                    alpha = 1.0f
                    isEnabled = true
                    findViewById<ImageView>(R.id.saveMainIcon).setImageResource(R.drawable.ic_download)
                }
                SaveState.SUCCESS -> {
                    alpha = 1.0f
                    isEnabled = false
                    findViewById<ImageView>(R.id.saveMainIcon).setImageResource(R.drawable.ic_save_done)
                }
                SaveState.PROHIBIT->{
                    // PROHIBIT uses the same download icon as READY, so only the 0.3 alpha and the
                    // disabled state tell them apart.
                    alpha = 0.3f
                    isEnabled = false
                    findViewById<ImageView>(R.id.saveMainIcon).setImageResource(R.drawable.ic_download)
                }
            }
        }

    /**
     * Loaded once and reused by every startProgressAnimation call.
     */
    private val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite)
    private val animationListener = SaveAnimationListener(this)

    init{
        // Adds the view_save children to this layout; any state assignment before this would find
        // no saveMainIcon.
        inflate(context, R.layout.view_save, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 초기 상태: 비활성
        state = SaveState.PROHIBIT
    }

    fun startProgressAnimation() {

        findViewById<ImageView>(R.id.saveProgressIcon)
            .run {
                rotateAnimation.apply {
                    setAnimationListener(animationListener)
                }.also {
                    startAnimation(it)
                }
            }
    }

    fun completeProgressAnimation() {

        // With no animation attached, or one already ended, it returns early and the state stays
        // unchanged.
        with(findViewById<ImageView>(R.id.saveProgressIcon).animation) {
            if (this == null || hasEnded()) return
        }

        state = SaveState.SUCCESS

        findViewById<ImageView>(R.id.saveProgressIcon).clearAnimation()
    }

    enum class SaveState{
        READY,SUCCESS,PROHIBIT
    }

    class SaveAnimationListener(

        private val saveView: SaveView

    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

            saveView.findViewById<ImageView>(R.id.saveMainIcon).run{
                visibility = View.INVISIBLE
            }
            saveView.findViewById<ImageView>(R.id.saveProgressIcon).run{
                visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animation?) {
            saveView.findViewById<ImageView>(R.id.saveMainIcon).run{
                visibility = View.VISIBLE
            }
            saveView.findViewById<ImageView>(R.id.saveProgressIcon).run{
                // Resets the rotation so the hidden progress icon starts upright on the next run.
                rotation = 0f
                visibility = View.INVISIBLE
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

}
