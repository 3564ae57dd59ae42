/*
 * Names and logs analytics events for the front main screen with no prefix, so each name is the
 * category, an underscore and the action. Each companion function takes its object's name and
 * sends it with a success bundle through Event.FrontMainEvent.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result

abstract class FrontMain private constructor(prefix: String?,
                       override val category: String?,
                       override val action: String?) : BaseEvent(prefix, category, action) {

    /**
     * The prefix is null, so names begin with the category, e.g. Gallery2 gives "01_Gallery".
     */
    internal constructor(category: String?, action: String?) : this(null, category, action)

    /**
     * The first argument fills category and the second fills action, giving
     * "03_Front_Preferences".
     */
    private object Preferences2 : FrontMain( "03", "Front_Preferences")

    private object Gallery2 : FrontMain( "01", "Gallery")

    /**
     * This object gives "01_Camera". It shares category "01" with Gallery2, so only the action
     * tells the two apart.
     */
    private object Camera2 : FrontMain( "01", "Camera")


companion object : Event.FrontMainEvent {

    // This override only forwards to the interface's default, so logging behaves as
    // Event.FrontMainEvent defines it.
    override fun log(context: Context, event: String, result: Bundle) {
        super.log(context, event, result)
    }

    // Each function here always sends Result.Success. No failure result is logged from this type.
    fun logGallery(context: Context) = log(context, Gallery2.getEventName(), Result.Success.INSTANCE.toBundle())

    fun logCamera(context: Context) = log(context, Camera2.getEventName(), Result.Success.INSTANCE.toBundle())

    fun logPreferences(context: Context) = log(context, Preferences2.getEventName(), Result.Success.INSTANCE.toBundle())

    }
}
