package com.mirivo.skyoverlay.editor.p118f

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.p118f.event.Event
import com.mirivo.skyoverlay.editor.p118f.result.Result
import com.mirivo.skyoverlay.editor.camera.CameraFacing
import com.mirivo.skyoverlay.editor.skyDetector.p113b.OrientationStorage

/**
 * getCategory returns the code; the category given to the base class is always null.
 */
abstract class Top private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    private object CameraModeSs : Top("01", "Camera_Mode_SS")
    private object ScreenModeSs : Top("02", "Screen_Mode_SS")

    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    override fun getCategory(): String {
        return this.code
    }

    override fun getAction(): String {
        return this.eventName
    }

    companion object Handler : Event.TopLogger {

        // Uses the interface's default logging.
        override fun send(context: Context, event: String, result: Bundle) {
            super.send(context, event, result)
        }

        /**
         * The back camera reports BinaryZero and the front camera reports BinaryOne.
         */
        fun cameraModeSs(context: Context) {
            send(
                context, CameraModeSs.getEventName(), when (MiriVoApp.getCameraFunction().cameraFacing()) {
                    CameraFacing.BACK -> Result.BinaryResult.BinaryZero
                    CameraFacing.FRONT -> Result.BinaryResult.BinaryOne
                }.toBundle()
            )
        }

        /**
         * Only orientation 0 counts as portrait; any other stored value is reported as landscape.
         */
        fun screenModeSs(context: Context) {
            send(
                context, ScreenModeSs.getEventName(),
                when (OrientationStorage.getOrientation()) {
                    0 -> Result.OrientationResult.Portrait
                    else -> Result.OrientationResult.Landscape
                }.toBundle()
            )
        }
    }
}
