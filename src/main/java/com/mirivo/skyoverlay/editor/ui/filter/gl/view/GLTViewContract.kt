/*
 * Defines what a GL texture view must offer its host: render, size and error callbacks, plus
 * filtering, rendering, release and original/filtered toggling.
 */
package com.mirivo.skyoverlay.editor.ui.filter.gl.view

import android.content.Context
import android.graphics.Bitmap
import android.util.Size

import com.mirivo.skyoverlay.editor.model.filter.Filter

interface GLTViewContract {
    interface StateListener {
        fun onRendered()
        fun onSizeChanged(size: Size)
        fun onError(message: String)
    }

    abstract class BaseGLTView(ctx: Context) : GLTextureView(ctx) {

        abstract fun getWorkingImagePath(): String
        abstract fun getWorkingImageBitmap(): Bitmap?
        abstract fun applyFilter(filter: Filter)
        abstract fun requestRenderFrame()
        abstract fun release()
        /**
         * Default no-ops, so subclasses lacking an original/filtered toggle need not override
         * these.
         */
        open fun showOriginal() {}
        open fun showFiltered() {}
    }
}
