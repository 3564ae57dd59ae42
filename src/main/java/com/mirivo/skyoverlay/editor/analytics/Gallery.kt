package com.mirivo.skyoverlay.editor.analytics

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.analytics.event.Event
import com.mirivo.skyoverlay.editor.analytics.result.Result

/**
 * Each event object supplies a code and an event name; the prefix passed to the base class is
 * always null, and the code is the category.
 */
abstract class Gallery private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    /**
     * Codes are two-digit strings; the event name is the action.
     */
    private object PictureOpen : Gallery("01", "Open_Picture")
    private object GalleryShow : Gallery("02", "Gallery")
    private object GalleryExit : Gallery("03", "Gallery_Exit")

    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    /**
     * The companion is the gallery logger, so callers write Gallery.openPicture(context) and
     * friends.
     */
    companion object Handler : Event.GalleryEvent {

        // Uses the interface's default logging.
        override fun log(context: Context, event: String, result: Bundle) {
            super.log(context, event, result)
        }

        /**
         * All three gallery events always report Result.Success.
         */
        fun openPicture(context: Context) {
            log(context, PictureOpen.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun openGallery(context: Context) {
            log(context, GalleryShow.getEventName(), Result.Success.INSTANCE.toBundle())
        }

        fun exitGallery(context: Context) {
            log(context, GalleryExit.getEventName(), Result.Success.INSTANCE.toBundle())
        }
    }
}
