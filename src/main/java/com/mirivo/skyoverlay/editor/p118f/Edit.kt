package com.mirivo.skyoverlay.editor.p118f

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.Log
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.p118f.event.Event
import com.mirivo.skyoverlay.editor.p118f.result.Result
import com.mirivo.skyoverlay.editor.p121g.p122a.Filter
import com.mirivo.skyoverlay.editor.skyDetector.repository.FilterRepository

abstract class Edit private constructor(prefix: String?, override val category: String?, override val action: String?) : BaseEvent(prefix, category, action) {

    /**
     * Subclasses pass only (category, action), so every Edit name starts with "ED", e.g. Save
     * gives "ED01_Save".
     */
    internal constructor(category: String?, action: String?) : this("ED", category, action) {
        Log.e("FilterAfter: ", "changed by me constructor")
    }

    /**
     * The first argument fills category and the second fills action, so this name is
     * "ED03_Sky_SS".
     */
    private object SkySs : Edit("03", "Sky_SS")

    private object SkyButton : Edit("03", "Sky_button")

    private object Share : Edit("02", "Share")

    private object Save : Edit("01", "Save")

        companion object : Event.LoggedEventG {
            override fun logEvent(context: Context, event: String, result: Bundle) {
                super.logEvent(context, event, result)
            }

            fun logSave(context: Context) = logEvent(context, Save.getEventName(), Result.Success.toBundle())

            fun logShare(context: Context) = logEvent(context, Share.getEventName(), Result.Success.toBundle())

            fun logSkyButton(context: Context) = logEvent(context, SkyButton.getEventName(), Result.Success.toBundle())


            /**
             * No event is logged while the current photo filter's nickname is "Original"; the cast
             * fails if the pair's second value is not a Filter.
             */
            fun logSkySs(context: Context) {
                val filterRepository = FilterRepository.getInstanceFromPhoto()
                val currentFilter = filterRepository.currentFilter

                if ((currentFilter.second as Filter).nickname != "Original") {
                    val sky = MiriVoApp.getPhotoFunction().sky
                    val eventName = SkySs.getEventName()
                    // Sky on maps to ModeZero, sky off to ModeOne.
                    val toBundle = if (sky.isOn) Result.ModeResult.ModeZero.toBundle() else Result.ModeResult.ModeOne.toBundle()
                    logEvent(context, eventName, toBundle)
                }
            }
        }
    }
