package com.mirivo.skyoverlay.editor.utils.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decodes images from the app's assets.
 */
object bitmapFactoryWrapper {

    /**
     * Reads only the size of the asset into the returned options; throws when the asset is missing.
     */
    fun decodeBounds(context: Context, assetFile: String): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeStream returns null and only fills outWidth,
        // outHeight and outMimeType.
        options.inJustDecodeBounds = true
        // use closes the asset stream even when decoding throws.
        context.assets.open(assetFile).use { BitmapFactory.decodeStream(it, null, options) }
        return options
    }

    /**
     * Decodes the asset with the given options (sample size, pixel format); null when it can't be read.
     */
    fun decode(context: Context, assetFile: String, options: BitmapFactory.Options?): Bitmap? {
        return try {
            context.assets.open(assetFile).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }
}
