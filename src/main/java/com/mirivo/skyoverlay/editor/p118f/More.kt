package com.mirivo.skyoverlay.editor.p118f

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.p118f.event.Event
import com.mirivo.skyoverlay.editor.p118f.result.Result
import com.mirivo.skyoverlay.editor.camera.AspectRatio
import com.mirivo.skyoverlay.editor.camera.FlashState
import com.mirivo.skyoverlay.editor.camera.GridState
import com.mirivo.skyoverlay.editor.camera.TimerMode

abstract class More private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    /**
     * Each setting event reports the current camera state, not the user action that changed it.
     */
    private object ScreenRateSs : More("01", "Screen_Rate_SS")
    private object FlashSs : More("02", "Flash_SS")
    private object TimerSs : More("03", "Timer_SS")
    private object GridSs : More("04", "Grid_SS")

    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    override fun getCategory(): String {
        return this.code
    }

    override fun getAction(): String {
        return this.eventName
    }

    companion object Handler : Event.MoreLogger {

        // Uses the interface's default logging.
        override fun send(context: Context, event: String, result: Bundle) {
            super.send(context, event, result)
        }

        /**
         * The three aspect ratios map one-to-one; adding an AspectRatio value breaks this
         * exhaustive when.
         */
        fun screenRate(context: Context) {
            val ratio = MiriVoApp.getCameraFunction().ratio()
            send(
                context, ScreenRateSs.getEventName(), when (ratio) {
                    AspectRatio.RATIO_FULL -> Result.RatioResult.RatioFull
                    AspectRatio.RATIO_3_4 -> Result.RatioResult.RatioFourThree
                    AspectRatio.RATIO_1_1 -> Result.RatioResult.RatioOneToOne
                }.toBundle()
            )
        }

        /**
         * Flash on is reported as LevelHigh and off as LevelLow.
         */
        fun flashSs(context: Context) {
            val flash = MiriVoApp.getCameraFunction().flashState()
            send(
                context, FlashSs.getEventName(), when (flash) {
                    FlashState.ON -> Result.LevelResult.LevelHigh
                    FlashState.OFF -> Result.LevelResult.LevelLow
                }.toBundle()
            )
        }

        /**
         * Each TimerMode has its own result, and ZERO reports TimerOff.
         */
        fun timerSs(context: Context) {
            send(
                context, TimerSs.getEventName(), when (MiriVoApp.getCameraFunction().timerMode()) {
                    TimerMode.ZERO -> Result.TimerResult.TimerOff
                    TimerMode.THREE -> Result.TimerResult.Timer3
                    TimerMode.FIVE -> Result.TimerResult.Timer5
                    TimerMode.TEN -> Result.TimerResult.Timer10
                }.toBundle()
            )
        }

        /**
         * The grid state is reported as a checkbox state.
         */
        fun gridSs(context: Context) {
            val grid = MiriVoApp.getCameraFunction().gridState()
            send(
                context, GridSs.getEventName(), when (grid) {
                    GridState.ON -> Result.CheckResult.Checked
                    GridState.OFF -> Result.CheckResult.Unchecked
                }.toBundle()
            )
        }
    }
}
