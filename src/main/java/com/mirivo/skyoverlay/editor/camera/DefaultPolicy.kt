/*
 * Holds camera defaults as a singleton. Most of them are fixed values. The aspect ratio and the
 * filter list open state can change, and they are persisted in the default_policy preferences. The
 * init block reads both of them from preferences when the object is first accessed, and save
 * writes them back, so changes to these vars are lost unless save is called. getSkyState derives a
 * flash state from the filter currently selected in the home filter repository.
 */
package com.mirivo.skyoverlay.editor.camera

import android.content.SharedPreferences

import com.mirivo.skyoverlay.camera_common.galleryUtils.SharedPreferencesUtil
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository

/**
 * 카메라 기본 설정값. 화면비와 필터 목록 상태는 SharedPreferences에 저장한다.
 */

object DefaultPolicy {

    private val prefs = SharedPreferencesUtil.getPreferences(MiriVoApp.getContext(), "default_policy")

    val defaultExposure = 50

    var aspectRatio: UIConstant.AspectRatio
    val gridMode = UIConstant.OnOff.OFF
    val shutterMode = UIConstant.ShutterState.CLOSE
    val timerMode = UIConstant.CountdownTimer.ZERO
    val gravity = UIConstant.CenterMode.CENTER
    val flashMode = UIConstant.OnOffSwitch.OFF

    val cameraFacing = UIConstant.CameraFacing.BACK

    private val TAG = javaClass.simpleName
    lateinit var filterListState: UIConstant.LatchState

    private const val KEY_ALL_ASPECT_RATIO = "aspect_ratio"
    private const val KEY_ALL_FILTER_LIST_OPEN_STATE = "filter_list_open"


    init {
        // If the stored value is absent or out of range, loadAspectRatio returns null and
        // RATIO_FULL is used.
        aspectRatio = loadAspectRatio() ?: UIConstant.AspectRatio.RATIO_FULL
        filterListState = loadFilterListState()
    }

    fun getSkyState(): UIConstant.FlashState {
        val filterRepo = FilterRepository.getHomeInstance()
        val filter = filterRepo.getSelectedFilter().second as Filter

        return if (filter.type.isOriginal) {
            UIConstant.FlashState.create().disable()
        } else {
            UIConstant.FlashState.create()
        }
    }

    fun save() {
        // The ordinal is stored, so reordering the AspectRatio values changes what saved numbers
        // load as.
        prefs.edit().putInt(KEY_ALL_ASPECT_RATIO, aspectRatio.ordinal).apply()
        prefs.edit().putBoolean(KEY_ALL_FILTER_LIST_OPEN_STATE, filterListState.isOpen).apply()
    }

    private fun loadAspectRatio(): UIConstant.AspectRatio? {
        val value = prefs.getInt(KEY_ALL_ASPECT_RATIO, -1)

        // For example, a stored 1 yields values()[1], while the -1 default for a missing key
        // yields null.
        return if (value in 0..2) {
            UIConstant.AspectRatio.values()[value]
        } else {
            null
        }
    }

    private fun loadFilterListState(): UIConstant.LatchState {
        val isOpen = prefs.getBoolean(KEY_ALL_FILTER_LIST_OPEN_STATE, true)
        return if (isOpen) UIConstant.LatchState.OPEN else UIConstant.LatchState.CLOSE
    }
}
