/*
 * Names and logs filter analytics events with the "FR" prefix, which the internal constructor adds
 * before BaseEvent joins the parts. It works like FilterAfter, but getFilter reads the home
 * FilterRepository instance instead of the photo one. Each call reads the current selection again,
 * so the nickname reflects the filter chosen at logging time.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository

abstract class FilterRealTime private constructor(prefix: String?,
                            override val category: String?,
                            override val action: String?) : BaseEvent(prefix, category, action) {

        internal constructor(category: String?, action: String?) : this("FR", category, action)

        /**
         * This object's name is "FR01_Adjust_SS", and it goes to dispatchFilteredEvent rather than
         * straight to log.
         */
        private object AdjustSs : FilterRealTime("01", "Adjust_SS")

        /**
         * The action stays empty because only the custom name is used. A nickname "Sky" gives
         * "FR02_Sky".
         */
        private object FilterSelected : FilterRealTime("02", "")

        private object FilterCustom : FilterRealTime("03", "")

        companion object : Event.FilterRealTimeEvent {

            override fun getFilter(): Filter {
                val filterRepositoryHome = FilterRepository.getHomeInstance()
                return filterRepositoryHome.selectedFilter.second
            }

            fun logAdjust(context: Context) {
                dispatchFilteredEvent(context, AdjustSs.getEventName())
            }

            fun logFilterSelected(context: Context) {
                log(context, FilterSelected.getCustomEventName(getFilter().nickname), Result.Success.INSTANCE.toBundle())
            }

            // The passed nickname replaces the action regardless of the home selection, so "Night"
            // gives "FR03_Night".
            fun logFilterCustom(context: Context, filterNickname: String) {
                log(context, FilterCustom.getCustomEventName(filterNickname), Result.Success.INSTANCE.toBundle())
            }

        }
    }
