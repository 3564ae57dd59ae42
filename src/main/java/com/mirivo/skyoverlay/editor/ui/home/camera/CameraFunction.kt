/*
 * Holds the camera screen's shared UI settings and relays events between the code that changes
 * them and the code that reacts. Each observable setting starts from DefaultPolicy. When assigned,
 * it stores the value and then calls every listener in its list, in the order they were added.
 * filterListState and aspectRatio are also written back to DefaultPolicy before their listeners
 * run. One-shot events such as filter selection, capture, paths, reset, pause, save and toggle
 * keep no state and are fanned out by the dispatch methods. Callers register by adding to the
 * public mutable lists; nothing here removes them.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera

import com.mirivo.skyoverlay.camera_common.camera1.InjectConfig
import com.mirivo.skyoverlay.editor.camera.DefaultPolicy
import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent

class CameraFunction {

    /**
     * The lists do no deduplication, so a listener added twice is called twice. A listener must
     * not add to or remove from its own list during a notification, because forEach over the
     * ArrayList from mutableListOf would throw ConcurrentModificationException.
     */
    val toggleListeners: MutableList<OnToggleListener> = mutableListOf()
    val skyStateListeners: MutableList<OnSkyStateChangeListener> = mutableListOf()
    val gridModeListeners: MutableList<OnGridModeChangeListener> = mutableListOf()
    val moreMenuStateListeners: MutableList<OnMoreMenuStateChangeListener> = mutableListOf()
    val timerModeListeners: MutableList<OnTimerModeChangeListener> = mutableListOf()
    val flashModeListeners: MutableList<OnFlashModeChangeListener> = mutableListOf()
    val filterListStateListeners: MutableList<OnFilterListStateChangeListener> = mutableListOf()
    val cameraFacingListeners: MutableList<OnCameraFacingChangeListener> = mutableListOf()
    val aspectRatioListeners: MutableList<OnAspectRatioChangeListener> = mutableListOf()
    val filterListeners: MutableList<OnFilterSelectListener> = mutableListOf()
    val captureRequestListeners: MutableList<OnCaptureRequestListener> = mutableListOf()
    val pathSetListeners: MutableList<OnPathSetListener> = mutableListOf()
    val pathAddListeners: MutableList<OnPathAddListener> = mutableListOf()
    val resetListeners: MutableList<OnResetListener> = mutableListOf()
    val pauseListeners: MutableList<OnPauseListener> = mutableListOf()
    val saveListeners: MutableList<OnSaveListener> = mutableListOf()

    /**
     * Every setter notifies even when the new value equals the old one. Listeners run
     * synchronously on the thread that made the assignment.
     */
    var skyState: UIConstant.FlashState = DefaultPolicy.getSkyState()
        set(value) {
            field = value
            skyStateListeners.forEach { it.onSkyStateChanged(value) }
        }

    var gridMode: UIConstant.OnOff = DefaultPolicy.gridMode
        set(value) {
            field = value
            gridModeListeners.forEach { it.onGridModeChanged(value) }
        }

    var moreMenuState: UIConstant.ShutterState = DefaultPolicy.shutterMode
        set(value) {
            field = value
            moreMenuStateListeners.forEach { it.onMoreMenuStateChanged(value) }
        }

    var timerMode: UIConstant.CountdownTimer = DefaultPolicy.timerMode
        set(value) {
            field = value
            timerModeListeners.forEach { it.onTimerModeChanged(value) }
        }

    /**
     * centerMode and exposure have no listeners, so changing them notifies nobody.
     */
    var centerMode: UIConstant.CenterMode = DefaultPolicy.gravity

    var flashMode: UIConstant.OnOffSwitch = DefaultPolicy.flashMode
        set(value) {
            field = value
            flashModeListeners.forEach { it.onFlashModeChanged(value) }
        }

    /**
     * DefaultPolicy is updated before listeners run, so a listener that reads
     * DefaultPolicy.filterListState already sees the new value.
     */
    var filterListState: UIConstant.LatchState = DefaultPolicy.filterListState
        set(value) {
            field = value
            DefaultPolicy.filterListState = value
            filterListStateListeners.forEach { it.onFilterListStateChanged(value) }
        }

    var cameraFacing: UIConstant.CameraFacing = DefaultPolicy.cameraFacing
        set(value) {
            field = value
            cameraFacingListeners.forEach { it.onCameraFacingChanged(value) }
        }

    /**
     * Persisted the same way as filterListState before listeners run.
     */
    var aspectRatio: UIConstant.AspectRatio = DefaultPolicy.aspectRatio
        set(value) {
            field = value
            DefaultPolicy.aspectRatio = value
            aspectRatioListeners.forEach { it.onAspectRatioChanged(value) }
        }

    /**
     * Has no listeners; its current value is read only by createInjectConfig.
     */
    var exposure: Int = DefaultPolicy.defaultExposure


    /**
     * Only calls DefaultPolicy.save(); no field of this object changes and no listener is
     * notified.
     */
    fun resetDefaults() = DefaultPolicy.save()

    /**
     * Each dispatch method passes its arguments unchanged to every registered listener and returns
     * Unit; with an empty list it does nothing.
     */
    fun dispatchFilterSelect(
        position: Int,
        filter: Filter,
        direction: FilterMenuGestureEvent.SwipeDirection
    ) = filterListeners.forEach { it.onFilterSelected(position, filter, direction) }

    /**
     * byVolumeKey lets listeners tell a capture started by a volume key from one started another
     * way.
     */
    fun dispatchCaptureRequest(byVolumeKey: Boolean) =
        captureRequestListeners.forEach { it.onCaptureRequested(byVolumeKey) }

    fun dispatchPathSet(filePath: String) = pathSetListeners.forEach { it.onPathSet(filePath) }

    fun dispatchPathAdd(filePath: String) = pathAddListeners.forEach { it.onPathAdd(filePath) }

    fun dispatchReset() = resetListeners.forEach { it.onReset() }

    fun dispatchPause() = pauseListeners.forEach { it.onPause() }

    fun dispatchSave(filePath: String) = saveListeners.forEach { it.onSave(filePath) }

    fun dispatchToggle(visible: Boolean) = toggleListeners.forEach { it.onToggle(visible) }

    /**
     * The camera id comes from the current camera facing, so set cameraFacing before building the config.
     */
    fun createInjectConfig(): InjectConfig {
        // Example: after cameraFacing is assigned, the config takes that facing's cameraId
        // together with the current exposure value.
        return InjectConfig(cameraFacing.cameraId, exposure)
    }

    /**
     * Every listener interface declares a single method that receives the new value or the event
     * data.
     */
    interface OnToggleListener {
        fun onToggle(visible: Boolean)
    }

    interface OnGridModeChangeListener {
        fun onGridModeChanged(gridMode: UIConstant.OnOff)
    }

    interface OnMoreMenuStateChangeListener {
        fun onMoreMenuStateChanged(moreMenuState: UIConstant.ShutterState)
    }

    interface OnTimerModeChangeListener {
        fun onTimerModeChanged(timerMode: UIConstant.CountdownTimer)
    }

    interface OnFlashModeChangeListener {
        fun onFlashModeChanged(flashMode: UIConstant.OnOffSwitch)
    }

    interface OnCameraFacingChangeListener {
        fun onCameraFacingChanged(cameraFacing: UIConstant.CameraFacing)
    }

    interface OnAspectRatioChangeListener {
        fun onAspectRatioChanged(aspectRatio: UIConstant.AspectRatio)
    }

    interface OnFilterListStateChangeListener {
        fun onFilterListStateChanged(filterListState: UIConstant.LatchState)
    }

    interface OnSkyStateChangeListener {
        fun onSkyStateChanged(skyState: UIConstant.FlashState)
    }

    interface OnFilterSelectListener {
        /**
         * position and filter identify the chosen entry; direction is the swipe that led to the
         * selection.
         */
        fun onFilterSelected(position: Int, filter: Filter, direction: FilterMenuGestureEvent.SwipeDirection)
    }

    interface OnCaptureRequestListener {
        fun onCaptureRequested(byVolumeKey: Boolean)
    }

    interface OnPathSetListener {
        fun onPathSet(path: String)
    }

    interface OnPathAddListener {
        fun onPathAdd(path: String)
    }

    interface OnResetListener {
        fun onReset()
    }

    interface OnPauseListener {
        fun onPause()
    }

    interface OnSaveListener {
        fun onSave(path: String)
    }

}
