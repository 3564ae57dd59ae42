/*
 * Logs camera-screen analytics events: private objects pair a two-digit code with an event name,
 * and each companion method picks one, may read current state from MiriVoApp or FilterRepository,
 * turns it into a Result bundle and passes both to log. Nothing is cached, so the state-based
 * methods report the value at the moment of the call.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result
import com.mirivo.skyoverlay.editor.camera.UIConstant.CenterMode
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository

/**
 * Each event passes its code as the category; the prefix is always null here.
 */
abstract class Main private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    /**
     * Shoot and VolumeShoot share code "01", as SkySs and SkyButton share "04"; only the event
     * name tells them apart.
     */
    private object Shoot : Main("01", "Shoot")
    private object VolumeShoot : Main("01", "Volume_Shoot")
    private object FocusSs : Main("02", "Focus_SS")
    private object ExposureSs : Main("03", "Exposure_SS")
    private object SkySs : Main("04", "Sky_SS")
    private object SkyButton : Main("04", "Sky_button")
    private object CameraView : Main("05", "Camera_View")
    private object CameraExit : Main("06", "Camera_Exit")

    /**
     * Passes null as the first base-class argument, ahead of the code and event name.
     */
    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    /**
     * Callers write Main.openShoot(context) and so on on this named companion; the log method
     * comes from Event.MainEvent.
     */
    companion object Handler : Event.MainEvent {

        // Uses the interface's default logging.
        override fun log(context: Context, event: String, result: Bundle) {
            super.log(context, event, result)
        }

        fun openShoot(context: Context) {
            log(context, Shoot.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun openVolumeShoot(context: Context) {
            log(context, VolumeShoot.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun focusSs(context: Context) {
            val centerMode = MiriVoApp.getCameraFunction().centerMode
            log(
                context, FocusSs.getEventName(), when (centerMode) {
                    // CENTER reports FlagSet and NON_CENTER reports FlagClear; with no else
                    // branch, a new CenterMode value fails to compile until it is mapped here.
                    CenterMode.CENTER -> Result.FlagResult.FlagSet.INSTANCE
                    CenterMode.NON_CENTER -> Result.FlagResult.FlagClear.INSTANCE
                }.toBundle()
            )
        }

        fun exposureSs(context: Context) {
            // Exposure setting mapped to an EV step, rounded to one decimal.
            val exposure: Double =
                ((MiriVoApp.getCameraFunction().exposure - 50) *
                        0.04f).toDouble()
            // Rounding to tenths makes the range checks below land on exact steps: exposure 60
            // gives 10 * 0.04f ≈ 0.4000000060, times 10 rounds to 4, so the level is 0.4 and PlusB
            // is logged; exposure 50 gives 0.0 and DefaultAdjust.
            var exposureLevel: Double = Math.round(exposure * 10).toDouble()
            exposureLevel /= 10
            if (exposureLevel == 0.0) {
                log(context, ExposureSs.getEventName(), Result.AdjustResult.DefaultAdjust.INSTANCE.toBundle())
            } else if (exposureLevel in 1.1..2.0) {
                log(context, ExposureSs.getEventName(), Result.AdjustResult.PlusA.INSTANCE.toBundle())
            } else if (exposureLevel in 0.1..1.0) {
                log(context, ExposureSs.getEventName(), Result.AdjustResult.PlusB.INSTANCE.toBundle())
            } else if (exposureLevel in -1.0..-0.1) {
                log(context, ExposureSs.getEventName(), Result.AdjustResult.MinusB.INSTANCE.toBundle())
            } else if (exposureLevel in -2.0..-1.1) {
                log(context, ExposureSs.getEventName(), Result.AdjustResult.MinusA.INSTANCE.toBundle())
            }
        }

        fun skySs(context: Context) {
            // Logs only when the selected filter's nickname is not "Original"; the cast throws if
            // the pair's second value is not a Filter.
            if ((FilterRepository.getHomeInstance().getSelectedFilter().second as Filter).nickname !=
                "Original"
            ) {
                log(
                    context, SkySs.getEventName(), when (MiriVoApp.getCameraFunction().skyState.isOn) {
                        true -> Result.ModeResult.ModeZero.INSTANCE
                        false -> Result.ModeResult.ModeOne.INSTANCE
                    }.toBundle()
                )
            }
        }

        fun skyButton(context: Context) {
            log(context, SkyButton.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun cameraView(context: Context) {
            log(context, CameraView.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun cameraExit(context: Context) {
            log(context, CameraExit.getEventName(), Result.Success.INSTANCE.toBundle())
        }
    }
}
