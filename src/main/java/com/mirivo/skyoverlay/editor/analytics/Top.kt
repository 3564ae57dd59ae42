/*
 * Logs the two top-screen mode events: cameraModeSs maps the current camera facing to a
 * BinaryResult and screenModeSs maps the stored orientation to an OrientationResult, each logged
 * under its own event name through the companion's log.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result
import com.mirivo.skyoverlay.editor.camera.UIConstant.CameraFacing
import com.mirivo.skyoverlay.editor.skyDetector.image.OrientationStorage

/**
 * Each event passes its code as the category; the prefix is always null.
 */
abstract class Top private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    private object CameraModeSs : Top("01", "Camera_Mode_SS")
    private object ScreenModeSs : Top("02", "Screen_Mode_SS")

    /**
     * Passes null as the first base-class argument, ahead of the code and event name.
     */
    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    companion object Handler : Event.TopEvent {

        // Uses the interface's default logging.
        override fun log(context: Context, event: String, result: Bundle) {
            super.log(context, event, result)
        }

        fun cameraModeSs(context: Context) {
            log(
                context, CameraModeSs.getEventName(), when (MiriVoApp.getCameraFunction().cameraFacing) {
                    // The back camera reports BinaryZero and the front reports BinaryOne; the when
                    // has no else, so a new CameraFacing value must be added here.
                    CameraFacing.BACK -> Result.BinaryResult.BinaryZero.INSTANCE
                    CameraFacing.FRONT -> Result.BinaryResult.BinaryOne.INSTANCE
                }.toBundle()
            )
        }

        fun screenModeSs(context: Context) {
            log(
                context, ScreenModeSs.getEventName(),
                when (OrientationStorage.orientation) {
                    // Only an orientation of exactly 0 reports Portrait; every other value,
                    // positive or negative, reports Landscape.
                    0 -> Result.OrientationResult.Portrait.INSTANCE
                    else -> Result.OrientationResult.Landscape.INSTANCE
                }.toBundle()
            )
        }
    }
}
