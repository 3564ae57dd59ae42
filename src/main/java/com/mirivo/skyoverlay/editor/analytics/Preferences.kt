/*
 * Reports preference-screen events through the companion Handler: three methods read a boolean
 * from MiriVoApp.getConfig(), one asks Notification.GENERAL whether it is enabled for the given
 * context, and each turns true or false into a paired Result, while notice, help, review and
 * thanks always log Success. Values are read at call time, so the logged result reflects the
 * setting at the moment of the call.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.core.Notification
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result

/**
 * As in the other event groups, the code is the category and the prefix is always null.
 */
abstract class Preferences private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    private object LocationSs : Preferences("01", "Location_SS")
    private object WatermarkSs : Preferences("02", "Watermark_SS")
    private object SilentSs : Preferences("03", "Silent_SS")
    /**
     * Message, Notice, Help, Review and Thanks all share code "05" and differ only by event name.
     */
    private object Message : Preferences("05", "Message")
    private object Notice : Preferences("05", "Notice")
    private object Help : Preferences("05", "Help")
    private object Review : Preferences("05", "Review")
    private object Thanks : Preferences("05", "Thanks")

    /**
     * Passes null as the first base-class argument, ahead of the code and event name.
     */
    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    /**
     * Callers use Preferences.locationSs(context) and the rest on this named companion; log comes
     * from Event.PreferencesEvent.
     */
    companion object Handler : Event.PreferencesEvent {

        // Uses the interface's default logging.
        override fun log(context: Context, event: String, result: Bundle) {
            super.log(context, event, result)
        }

        fun locationSs(context: Context) {
            log(
                context, LocationSs.getEventName(), when (MiriVoApp.getConfig().positionInfoSave) {
                    true -> Result.VisibilityResult.Visible.INSTANCE
                    false -> Result.VisibilityResult.Hidden.INSTANCE
                }.toBundle()
            )
        }

        fun watermarkSs(context: Context) {
            log(
                context, WatermarkSs.getEventName(), when (MiriVoApp.getConfig().waterMarkSave) {
                    true -> Result.ToggleResult.ToggleOn.INSTANCE
                    false -> Result.ToggleResult.ToggleOff.INSTANCE
                }.toBundle()
            )
        }

        fun silentSs(context: Context) {
            log(
                context, SilentSs.getEventName(), when (MiriVoApp.getConfig().silentTakePicture) {
                    true -> Result.StateResult.StateOn.INSTANCE
                    false -> Result.StateResult.StateOff.INSTANCE
                }.toBundle()
            )
        }

        fun message(context: Context) {
            log(
                context, Message.getEventName(), when (Notification.GENERAL.isEnabled(context)) {
                    true -> Result.SwitchResult.SwitchOn.INSTANCE
                    false -> Result.SwitchResult.SwitchOff.INSTANCE
                }.toBundle()
            )
        }

        fun notice(context: Context) {
            log(context, Notice.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun help(context: Context) {
            log(context, Help.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun review(context: Context) {
            log(context, Review.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun thanks(context: Context) {
            log(context, Thanks.getEventName(), Result.Success.INSTANCE.toBundle())
        }
    }
}
