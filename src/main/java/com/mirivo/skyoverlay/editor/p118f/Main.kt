package com.mirivo.skyoverlay.editor.p118f

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.p118f.event.Event
import com.mirivo.skyoverlay.editor.p118f.result.Result
import com.mirivo.skyoverlay.editor.camera.CenterMode
import com.mirivo.skyoverlay.editor.p121g.p122a.Filter
import com.mirivo.skyoverlay.editor.skyDetector.repository.FilterRepository

/**
 * getCategory returns the code, not the category, which is always null here.
 */
abstract class Main private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    /**
     * Shoot and VolumeShoot share code "01", and SkySs and SkyButton share "04", so a code alone
     * does not identify an event.
     */
    private object Shoot : Main("01", "Shoot")
    private object VolumeShoot : Main("01", "Volume_Shoot")
    private object FocusSs : Main("02", "Focus_SS")
    private object ExposureSs : Main("03", "Exposure_SS")
    private object SkySs : Main("04", "Sky_SS")
    private object SkyButton : Main("04", "Sky_button")
    private object CameraView : Main("05", "Camera_View")
    private object CameraExit : Main("06", "Camera_Exit")

    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    override fun getCategory(): String {
        return this.code
    }

    override fun getAction(): String {
        return this.eventName
    }

    companion object Handler : Event.MainLogger {

        // Uses the interface's default logging.
        override fun send(context: Context, event: String, result: Bundle) {
            super.send(context, event, result)
        }

        fun openShoot(context: Context) {
            send(context, Shoot.getEventName(), Result.Success.toBundle())
        }

        fun openVolumeShoot(context: Context) {
            send(context, VolumeShoot.getEventName(), Result.Success.toBundle())
        }

        /**
         * Sticky centre mode reports FlagSet and free mode reports FlagClear; the when is
         * exhaustive, so a new CenterMode value will not compile until it is mapped here.
         */
        fun focusSs(context: Context) {
            val centerMode = MiriVoApp.getCameraFunction().centerMode()
            send(
                context, FocusSs.getEventName(), when (centerMode) {
                    CenterMode.CENTER_STICKY -> Result.FlagResult.FlagSet
                    CenterMode.CENTER_FREE -> Result.FlagResult.FlagClear
                }.toBundle()
            )
        }

        /**
         * Example: exposureValue 75 gives (75 - 50) * 0.04 = 1.0, which falls in PlusB; 50 gives
         * 0.0, which is DefaultAdjust.
         */
        fun exposureSs(context: Context) {
            // Exposure setting mapped to an EV step, rounded to one decimal.
            val exposure: Double =
                ((MiriVoApp.getCameraFunction().exposureValue() - 50) *
                        0.04f).toDouble()
            // Rounding to tenths removes float noise from the 0.04f factor, so every level lands
            // exactly on a tenth and the ranges below leave no gaps.
            var exposureLevel: Double = Math.round(exposure * 10).toDouble()
            exposureLevel /= 10
            if (exposureLevel == 0.0) {
                send(context, ExposureSs.getEventName(), Result.ExposureResult.DefaultAdjust.toBundle())
            } else if (exposureLevel in 1.1..2.0) {
                send(context, ExposureSs.getEventName(), Result.ExposureResult.PlusA.toBundle())
            } else if (exposureLevel in 0.1..1.0) {
                send(context, ExposureSs.getEventName(), Result.ExposureResult.PlusB.toBundle())
            } else if (exposureLevel in -1.0..-0.1) {
                send(context, ExposureSs.getEventName(), Result.ExposureResult.MinusB.toBundle())
            } else if (exposureLevel in -2.0..-1.1) {
                send(context, ExposureSs.getEventName(), Result.ExposureResult.MinusA.toBundle())
            }
        }

        fun skySs(context: Context) {
            // The event is skipped while the "Original" filter is selected. The cast throws if the
            // selected item is not a Filter.
            if ((FilterRepository.getInstanceFromHome().getSelected().second as Filter).getNickname() !=
                "Original"
            ) {
                send(
                    context, SkySs.getEventName(), when (MiriVoApp.getCameraFunction().skyFunction().isEnabled()) {
                        true -> Result.ModeResult.ModeZero
                        false -> Result.ModeResult.ModeOne
                    }.toBundle()
                )
            }
        }

        fun skyButton(context: Context) {
            send(context, SkyButton.getEventName(), Result.Success.toBundle())
        }

        fun cameraView(context: Context) {
            send(context, CameraView.getEventName(), Result.Success.toBundle())
        }

        fun cameraExit(context: Context) {
            send(context, CameraExit.getEventName(), Result.Success.toBundle())
        }
    }
}
