package com.mirivo.skyoverlay.editor.ui.photoedit.common.zoomlayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat

/**
 * 이미지 뷰에 대한 확대/축소 기능을 제공하는 커스텀 레이아웃입니다.
 * 핀치 줌(pinch-to-zoom) 및 더블 탭 줌을 지원합니다.
 *
 * 동작 원리:
 * - [ZoomLayout]을 상속하여 더블 탭 핸들러 추가
 * - 줌 수준 추적 및 최소/최대 한계 강제
 *
 */
@SuppressLint("ClickableViewAccessibility")
class ZoomLayoutWrapper : ZoomLayout , GestureDetector.OnDoubleTapListener{

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(
        context: Context, attr: AttributeSet, resId: Int
    ) : super(context, attr, resId)


    private val tag = ZoomLayoutWrapper::class.java.simpleName

    /**
     * The detector's own listener does nothing; only the double-tap listener set in init acts.
     */
    private val gestureDetector = GestureDetectorCompat(context,GestureDetector.SimpleOnGestureListener())

    // 줌 레벨
    private var minZoom   = 1.0f
    private var maxZoom   = 3.0f

    /**
     * fitZoom starts at minZoom (1.0), so double tap toggles between 1.0 and 3.0.
     */
    private var fitZoom   = minZoom

    private var currentZoom   = fitZoom
    private var previousZoom  = currentZoom

    init {

        with(gestureDetector) {

            setOnDoubleTapListener(this@ZoomLayoutWrapper)

        }

        // Called on every construction; the level is global to ZoomLogger.
        ZoomLogger.setLogLevel(0)

        with(engine) {

            setMinZoom(minZoom, 0)
            setMaxZoom(maxZoom, 0)
            zoomTo(fitZoom, false)

            // 줌 중 이미지가 화면 밖으로 벗어나지 않도록 제한합니다.
            setOverScrollHorizontal(false)
            setOverScrollVertical(false)
            setHorizontalPanEnabled(true)

        }
    }

    /**
     * 터치로 이미지의 줌과 팬을 다룹니다.
     * @param event MotionEvent to handle
     * @return true if the zoom is not at fitZoom
     */
    fun handleTouch(event: MotionEvent?): Boolean {

        // 더블 텝이벤트 (기본 + 더블탭)
        gestureDetector.onTouchEvent(event)

        // 두 손가락 이상이거나 확대된 상태면 줌/팬 처리
        if( (event?.pointerCount ?: 0) > 1 || currentZoom != fitZoom ){
            // Single-finger touches at fitZoom skip the engine, so one finger at rest cannot pan.
            super.onTouchEvent(event)
        }

        return !isAtFitZoom()
    }

    /**
     * 콜백을 통해 확대된 이미지를 초기 줌으로 재설정합니다.
     * @param callback fired when zoom is back to fitZoom
     */
    fun resetZoomWithCallback(callback: ZoomFinishedListener?) {
        // At fitZoom the callback is never stored or called, so a caller waiting on it must check
        // isAtFitZoom first.
        if (currentZoom != fitZoom) {
            pendingCallback = true
            this.zoomCallback = callback
            engine.zoomTo(fitZoom, true)
        }
    }

    fun isAtFitZoom(): Boolean = currentZoom == fitZoom

    /**
     * 가로 오프셋이 이미지의 왼쪽 또는 오른쪽 끝에 닿았는지 확인합니다.
     */
    fun isAtBounds(): Boolean {
        val offset = Math.abs(engine.getOffsetX() * realZoom)
        // Treated as at bounds when the scaled offset is within 0.01 of 0 or of the right edge; at
        // zoom 1.0 the right test always holds, since width + 0.01 > width.
        return offset < 0.01f || offset + width + 0.01f > width * realZoom
    }

    override fun onUpdate(engine: ZoomEngine?, matrix: Matrix?) {

        super.onUpdate(engine, matrix)

        // 더블탭 시 이전 줌 값(확대 또는 축소) 확인
        previousZoom = currentZoom

        // Falls back to the old value when engine is null, which leaves currentZoom equal to
        // previousZoom.
        currentZoom = ( engine?.getZoom() ?: currentZoom )

    }

    // 줌 리셋 완료 콜백
    private var zoomCallback: ZoomFinishedListener? = null
    private var pendingCallback: Boolean = false
    override fun onIdle(engine: ZoomEngine?) {

        super.onIdle(engine)

        // The flag is cleared before the callback runs, so a callback that calls
        // resetZoomWithCallback again can re-arm it.
        if (pendingCallback) {
            pendingCallback = false
            zoomCallback?.onFinished()
        }
    }

    // 더블 탭 핸들러 (이중 탭)
    override fun onDoubleTap(event: MotionEvent?): Boolean {

        event ?: return false

        // which zoom to zoom to next
        val nextZoom = if (currentZoom == fitZoom) {
            if (previousZoom > fitZoom) {
                // Since onUpdate sets previousZoom on every update, it usually equals currentZoom
                // here; with fitZoom equal to minZoom both branches yield maxZoom (3.0).
                if (fitZoom == minZoom) maxZoom else minZoom
            } else {
                if (fitZoom == maxZoom) minZoom else maxZoom
            }
        } else {
            fitZoom
        }

        // animate to it
        if (nextZoom <= fitZoom) {
            // zooming out
            engine.zoomTo(nextZoom, true)
        } else {
            // zooming in
            engine.zoomTo(nextZoom, event.x, event.y, true)
        }

        // Returning false lets the gesture detector keep processing; the zoom is already started.
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {

        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {

        return false
    }

    interface ZoomFinishedListener {
        fun onFinished()
    }

    /**
     * Intercepts every touch so children never receive events; handling runs only through
     * handleTouch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        return true
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // 터치는 handleTouch로 처리합니다.
        return false
    }
}
