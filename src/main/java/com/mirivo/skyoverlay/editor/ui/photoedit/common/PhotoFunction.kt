package com.mirivo.skyoverlay.editor.ui.photoedit.common

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.camera.DefaultPolicy
import com.mirivo.skyoverlay.editor.camera.UIConstant
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.ui.filter.menu.gesture.FilterMenuGestureEvent

/**
 * 사진 편집 화면의 상태를 보관하고, 등록된 리스너들에게 이벤트를 전달하는 클래스입니다.
 */
class PhotoFunction {

    val positionListeners = mutableListOf<PositionListener>()
    /**
     * The returned list is the live backing list, so listeners added through it are the ones
     * notifyPosition calls; the getter logs on every read.
     */
    val positionListenerList : List<PositionListener>
        get() {
            Log.e("positionListenerList: ","positionListeners ==> "+positionListeners)
            return positionListeners
        }

    // 리스너 목록
    val resetListeners = mutableListOf<ResetListener>()
    /**
     * Listener lists are public and mutable; callers register by adding directly, and every notify
     * call iterates them in insertion order on the calling thread.
     */
    val updateListeners = mutableListOf<UpdateListener>()

    val styleListeners = mutableListOf<StyleListener>()
    val policyListeners = mutableListOf<PolicyListener>()


    val indexListeners = mutableListOf<IndexListener>()
    val filterListeners = mutableListOf<FilterListener>()
    val pathListeners = mutableListOf<PathListener>()
    val filePathListeners = mutableListOf<FilePathListener>()
    val pathPairListeners = mutableListOf<PathPairListener>()
    val toggleListeners = mutableListOf<ToggleListener>()

    // 값이 바뀌면 styleListeners에 알립니다.
    var style = UIConstant.FlashState.create()
        set(value) {
            // The field is assigned before listeners run, so a listener that reads style sees the
            // new value; assigning an equal value still notifies.
            field = value
            styleListeners.forEach { it.onStyleChanged(field) }
        }

    // 값이 바뀌면 policyListeners에 알립니다.
    var policy :  UIConstant.LatchState = DefaultPolicy.filterListState
        set(value) {
            // Like style, the field is set first and listeners are called even when the new policy
            // equals the old one.
            field = value
            policyListeners.forEach { it.onPolicyChanged(field) }
        }

    /**
     * Plain flags with no listeners; changing them notifies nobody.
     */
    var locked = false

    var ready = false

    // 콜백 메서드
    interface ResetListener{
        fun onReset()
    }
    // 호출 메서드 : 등록된 ResetListener 전체에 알림
    fun notifyReset() {
        resetListeners.forEach { it.onReset() }
    }
    interface UpdateListener{
        fun onUpdate()
    }
    // 호출 메서드 : 등록된 UpdateListener 전체에 알림
    fun notifyUpdate() {
        updateListeners.forEach { it.onUpdate() }
    }
    // 콜백 메서드 : style 변경
    interface StyleListener{
        fun onStyleChanged(style : UIConstant.FlashState)
    }
    // 콜백 메서드 : policy 변경
    interface PolicyListener{
        fun onPolicyChanged(policy : UIConstant.LatchState)
    }
    // 콜백 메서드 : 인덱스 전달
    interface IndexListener{
        fun onIndex(index: Int)
    }
    // 호출 메서드 : 인덱스 전달
    fun notifyIndex(index: Int) {
        Log.e("notifyIndex: ","indexListeners.size => "+indexListeners.size)
        Log.e("notifyIndex: ","indexListeners => "+listOf(indexListeners))
        // A listener that adds to or removes from indexListeners during this loop makes forEach
        // throw ConcurrentModificationException; the same holds for every notify method here.
        indexListeners.forEach { it.onIndex(index) }
    }
    // 콜백 메서드 : 필터와 방향 전달
    interface FilterListener{
        fun onFilterChanged(index: Int, transition: Filter, direction: FilterMenuGestureEvent.SwipeDirection)
    }

    // 호출 메서드 : 필터와 방향 전달
    fun notifyFilter(index: Int, transition: Filter, direction: FilterMenuGestureEvent.SwipeDirection) {
        filterListeners.forEach { it.onFilterChanged(index, transition, direction) }
    }
    // 콜백 메서드 : 파일 경로 전달
    interface PathListener{
        fun onPath(path: String)
    }
    // 호출 메서드 : 파일 경로 전달
    fun notifyPath(path: String) {
        pathListeners.forEach { it.onPath(path) }
    }
    // 콜백 메서드 : 파일 경로 전달
    interface FilePathListener{
        fun onFilePath(path: String)
    }
    // 호출 메서드 : 파일 경로 전달
    fun notifyFilePath(path: String) {
        Log.e("PhotoFunction","notifyFilePath: onFilePath")
        Log.e("PhotoFunction","notifyFilePath: filePathListeners.size => "+filePathListeners.size)
        filePathListeners.forEach{ it.onFilePath(path) }
    }
    // 콜백 메서드 : 파일 경로 두 개 전달
    interface PathPairListener{
        /**
         * message may be null; path never is.
         */
        fun onPathPair(path: String, message: String?)
    }
    // 호출 메서드 : 파일 경로 두 개 전달
    fun notifyPathPair(path: String, message: String?) {
        pathPairListeners.forEach { it.onPathPair(path, message) }
    }
    // 저장 시작, 완료, 실패를 경로 리스너들에게 알림
    fun onPhotoSaveStarted(path: String) = notifyPath(path)

    fun onPhotoSaved(path: String) = notifyFilePath(path)

    fun onPhotoSaveUpdated(path: String, message: String?) = notifyPathPair(path, message)

    // 콜백 메서드 : 켜짐/꺼짐 전환
    interface ToggleListener{
        fun onToggle(enabled : Boolean)
    }
    // 호출 메서드 : 켜짐/꺼짐 전환
    fun notifyToggle(enabled: Boolean) {
        toggleListeners.forEach { it.onToggle(enabled) }
    }
    /**
     * 위치 관련 리스너
     */
    interface PositionListener{
        fun onPosition(position: Int, total: Int)
    }

    fun notifyPosition(position: Int, total: Int) {
        Log.e("notifyPosition: ","positionListeners.size ==> "+positionListeners.size)
        // Logs once per listener, so with no listeners only the size line is logged.
        positionListeners.forEach {
            Log.e("notifyPosition: ","no. => $position / $total")
            it.onPosition(position, total)
        }
    }


    /**
     * 작업 완료 시 처리를 결정할 리스너.
     */
    var callback: FinishListener? = null

    /**
     * A fun interface, so a Kotlin lambda can be assigned to callback directly.
     */
    fun interface FinishListener {
        fun onFinish()
    }

    var label : String = ""
}
