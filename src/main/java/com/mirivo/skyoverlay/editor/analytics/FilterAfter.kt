/*
 * Names and logs filter analytics events with the "FA" prefix, which the internal constructor adds
 * before BaseEvent joins the parts. The two filter objects have an empty action and are used only
 * through getCustomEventName, which puts a nickname where the action would be. getFilter reads the
 * photo FilterRepository's selection on each call, so the logged nickname is the one selected when
 * logging runs.
 */
package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.skyDetector.filter.FilterRepository

abstract class FilterAfter private constructor(prefix: String?,
                         override val category: String?,
                         override val action: String?) : BaseEvent(prefix, category, action) {

    internal constructor(category: String?, action: String?) : this("FA", category, action)

    private object AdjustAss : FilterAfter("01", "Adjust_ASS")

    /**
     * getEventName here would end in a bare underscore, "FA02_". With nickname "Sky", the custom
     * name is "FA02_Sky".
     */
    private object FilterSelected : FilterAfter("02", "")

    private object FilterCustom : FilterAfter("03", "")

    companion object : Event.FilterAfterEvent  {
        override fun getFilter(): Filter {
            val filterRepository = FilterRepository.getPhotoInstance()
            return filterRepository.selectedFilter.second
        }

        fun logAdjust(context: Context) {
            dispatchFilteredEvent(context, AdjustAss.getEventName())
        }

        fun logFilterSelected(context: Context) =
                log(context, FilterSelected.getCustomEventName(getFilter().nickname), Result.Success.INSTANCE.toBundle())

        // The caller's nickname is used rather than getFilter, so "Sky" gives "FA03_Sky".
        fun logFilterCustom(context: Context, filterNickname: String) =
                log(context, FilterCustom.getCustomEventName(filterNickname), Result.Success.INSTANCE.toBundle())

    }
}
