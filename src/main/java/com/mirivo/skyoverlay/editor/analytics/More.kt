/*
 * Logs the camera's extra settings: each companion method reads one setting from
 * MiriVoApp.getCameraFunction(), maps each of its values to a Result through a when with no else
 * branch, and logs that bundle under a fixed event name. Four private objects carry the codes 01
 * to 04 with their event names, and nothing is cached, so every call reports the setting as it is
 * at that moment.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result
import com.mirivo.skyoverlay.editor.camera.UIConstant.AspectRatio
import com.mirivo.skyoverlay.editor.camera.UIConstant.OnOff
import com.mirivo.skyoverlay.editor.camera.UIConstant.OnOffSwitch
import com.mirivo.skyoverlay.editor.camera.UIConstant.CountdownTimer

abstract class More private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    private object ScreenRateSs : More("01", "Screen_Rate_SS")
    private object FlashSs : More("02", "Flash_SS")
    private object TimerSs : More("03", "Timer_SS")
    private object GridSs : More("04", "Grid_SS")

    /**
     * Passes null as the first base-class argument, ahead of the code and event name.
     */
    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    /**
     * Callers invoke More.screenRate(context) and the others on this named companion, which gets
     * its log method from Event.MoreEvent.
     */
    companion object Handler : Event.MoreEvent {

        // Uses the interface's default logging.
        override fun log(context: Context, event: String, result: Bundle) {
            super.log(context, event, result)
        }

        fun screenRate(context: Context) {
            // RATIO_FULL, RATIO_3_4 and RATIO_1_1 each map to their own RatioResult; a new
            // AspectRatio value would not compile until added to the when below.
            val ratio = MiriVoApp.getCameraFunction().aspectRatio
            log(
                context, ScreenRateSs.getEventName(), when (ratio) {
                    AspectRatio.RATIO_FULL -> Result.RatioResult.RatioFull.INSTANCE
                    AspectRatio.RATIO_3_4 -> Result.RatioResult.RatioFourThree.INSTANCE
                    AspectRatio.RATIO_1_1 -> Result.RatioResult.RatioOneToOne.INSTANCE
                }.toBundle()
            )
        }

        fun flashSs(context: Context) {
            val flash = MiriVoApp.getCameraFunction().gridMode
            log(
                context, FlashSs.getEventName(), when (flash) {
                    // ON reports LevelHigh and OFF reports LevelLow.
                    OnOff.ON -> Result.LevelResult.LevelHigh.INSTANCE
                    OnOff.OFF -> Result.LevelResult.LevelLow.INSTANCE
                }.toBundle()
            )
        }

        /**
         * Each CountdownTimer has its own result, and ZERO reports TimerOff.
         */
        fun timerSs(context: Context) {
            log(
                context, TimerSs.getEventName(), when (MiriVoApp.getCameraFunction().timerMode) {
                    CountdownTimer.ZERO -> Result.TimerResult.TimerOff.INSTANCE
                    CountdownTimer.THREE -> Result.TimerResult.Timer3.INSTANCE
                    CountdownTimer.FIVE -> Result.TimerResult.Timer5.INSTANCE
                    CountdownTimer.TEN -> Result.TimerResult.Timer10.INSTANCE
                }.toBundle()
            )
        }

        fun gridSs(context: Context) {
            val grid = MiriVoApp.getCameraFunction().flashMode
            log(
                context, GridSs.getEventName(), when (grid) {
                    // ON reports Checked and OFF reports Unchecked.
                    OnOffSwitch.ON -> Result.CheckResult.Checked.INSTANCE
                    OnOffSwitch.OFF -> Result.CheckResult.Unchecked.INSTANCE
                }.toBundle()
            )
        }
    }
}
