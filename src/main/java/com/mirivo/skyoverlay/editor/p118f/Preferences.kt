package com.mirivo.skyoverlay.editor.p118f

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.core.Notification
import com.mirivo.skyoverlay.editor.p118f.event.Event
import com.mirivo.skyoverlay.editor.p118f.result.Result

/**
 * As in the other event groups, getCategory returns the code and the category is always null.
 */
abstract class Preferences private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    private object LocationSs : Preferences("01", "Location_SS")
    private object WatermarkSs : Preferences("02", "Watermark_SS")
    private object SilentSs : Preferences("03", "Silent_SS")
    /**
     * Message, Notice, Help, Review and Thanks all share code "05"; only the event name tells them
     * apart.
     */
    private object Message : Preferences("05", "Message")
    private object Notice : Preferences("05", "Notice")
    private object Help : Preferences("05", "Help")
    private object Review : Preferences("05", "Review")
    private object Thanks : Preferences("05", "Thanks")

    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    override fun getCategory(): String {
        return this.code
    }

    override fun getAction(): String {
        return this.eventName
    }

    companion object Handler : Event.PreferencesLogger {

        // Uses the interface's default logging.
        override fun send(context: Context, event: String, result: Bundle) {
            super.send(context, event, result)
        }

        /**
         * The location, watermark and silent events read stored config flags, and each uses its
         * own pair of result types.
         */
        fun locationSs(context: Context) {
            send(
                context, LocationSs.getEventName(), when (MiriVoApp.getConfig().isLocationOn()) {
                    true -> Result.VisibilityResult.Visible
                    false -> Result.VisibilityResult.Hidden
                }.toBundle()
            )
        }

        fun watermarkSs(context: Context) {
            send(
                context, WatermarkSs.getEventName(), when (MiriVoApp.getConfig().isWatermarkOn()) {
                    true -> Result.ToggleResult.Enabled
                    false -> Result.ToggleResult.Disabled
                }.toBundle()
            )
        }

        fun silentSs(context: Context) {
            send(
                context, SilentSs.getEventName(), when (MiriVoApp.getConfig().isSilentOn()) {
                    true -> Result.StateResult.StateOn
                    false -> Result.StateResult.StateOff
                }.toBundle()
            )
        }

        /**
         * This reads whether the GENERAL notification is enabled for this context, not an app
         * config flag.
         */
        fun message(context: Context) {
            send(
                context, Message.getEventName(), when (Notification.GENERAL.isEnabled(context)) {
                    true -> Result.SwitchResult.SwitchOn
                    false -> Result.SwitchResult.SwitchOff
                }.toBundle()
            )
        }

        /**
         * Notice, Help, Review and Thanks only record that the item was opened, so they always
         * report Success.
         */
        fun notice(context: Context) {
            send(context, Notice.getEventName(), Result.Success.toBundle())
        }

        fun help(context: Context) {
            send(context, Help.getEventName(), Result.Success.toBundle())
        }

        fun review(context: Context) {
            send(context, Review.getEventName(), Result.Success.toBundle())
        }

        fun thanks(context: Context) {
            send(context, Thanks.getEventName(), Result.Success.toBundle())
        }
    }
}
