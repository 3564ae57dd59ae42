package com.mirivo.skyoverlay.editor.p118f

import android.content.Context
import android.os.Bundle
import com.mirivo.skyoverlay.editor.p118f.event.Event
import com.mirivo.skyoverlay.editor.p118f.result.Result

/**
 * Each event object supplies a code and an event name; the category passed to the base class is
 * always null, and getCategory returns the code instead.
 */
abstract class Gallery private constructor(category: String?, private val code: String, private val eventName: String) :
    BaseEvent(category, code, eventName) {

    /**
     * Codes are two-digit strings; the event name is what send receives.
     */
    private object PictureOpen : Gallery("01", "Open_Picture")
    private object GalleryShow : Gallery("02", "Gallery")
    private object GalleryExit : Gallery("03", "Gallery_Exit")

    internal constructor(code: String, eventName: String) : this(null, code, eventName)

    override fun getCategory(): String {
        return this.code
    }

    override fun getAction(): String {
        return this.eventName
    }

    /**
     * The companion is the gallery logger, so callers write Gallery.openPicture(context) and
     * friends.
     */
    companion object Handler : Event.GalleryLogger {

        // Uses the interface's default logging.
        override fun send(context: Context, event: String, result: Bundle) {
            super.send(context, event, result)
        }

        /**
         * All three gallery events always report Result.Success.
         */
        fun openPicture(context: Context) {
            send(context, PictureOpen.getEventName(), Result.Success.toBundle())
        }

        fun openGallery(context: Context) {
            send(context, GalleryShow.getEventName(), Result.Success.toBundle())
        }

        fun exitGallery(context: Context) {
            send(context, GalleryExit.getEventName(), Result.Success.toBundle())
        }
    }
}
