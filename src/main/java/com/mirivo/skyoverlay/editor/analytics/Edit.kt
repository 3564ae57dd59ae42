/*
 * Builds analytics event names for actions on the edit screen and logs each one with a result
 * bundle through Event.EditEvent. Each private object fixes a category and an action, the internal
 * constructor adds the "ED" prefix, and BaseEvent joins the parts, so Save yields "ED01_Save".
 * Each companion log function takes its object's name and sends it with either a success bundle
 * or, for the sky event, a mode bundle chosen from the photo function's style.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository

abstract class Edit private constructor(prefix: String?, override val category: String?, override val action: String?) : BaseEvent(prefix, category, action) {

    /**
     * Every object below passes two arguments, so it takes this path and always gets "ED" as its
     * prefix.
     */
    internal constructor(category: String?, action: String?) : this("ED", category, action)

    /**
     * This object gives "ED03_Sky_SS". SkyButton gives "ED03_Sky_button". They share category "03"
     * and differ only by action.
     */
    private object SkySs : Edit("03", "Sky_SS")

    private object SkyButton : Edit("03", "Sky_button")

    private object Share : Edit("02", "Share")

    private object Save : Edit("01", "Save")

        companion object : Event.EditEvent {
            // This only forwards to the interface's default, so logging behaves as Event.EditEvent
            // defines it.
            override fun log(context: Context, event: String, result: Bundle) {
                super.log(context, event, result)
            }

            fun logSave(context: Context) = log(context, Save.getEventName(), Result.Success.INSTANCE.toBundle())

            fun logShare(context: Context) = log(context, Share.getEventName(), Result.Success.INSTANCE.toBundle())

            fun logSkyButton(context: Context) = log(context, SkyButton.getEventName(), Result.Success.INSTANCE.toBundle())


            // Nothing is logged while the selected photo filter's nickname is exactly "Original",
            // compared case-sensitively.
            fun logSkySs(context: Context) {
                val filterRepository = FilterRepository.getPhotoInstance()
                val currentFilter = filterRepository.selectedFilter

                if ((currentFilter.second as Filter).nickname != "Original") {
                    val sky = MiriVoApp.getPhotoFunction().style
                    val eventName = SkySs.getEventName()
                    // When the style is on, ModeZero is sent. When it is off, ModeOne is sent.
                    val toBundle = if (sky.isOn) Result.ModeResult.ModeZero.INSTANCE.toBundle() else Result.ModeResult.ModeOne.INSTANCE.toBundle()
                    log(context, eventName, toBundle)
                }
            }
        }
    }
