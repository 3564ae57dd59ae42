/*
 * Decodes each filter's webp thumbnail at reduced resolution into an in-memory map keyed by filter
 * nickname, then serves the bitmaps by lookup. cacheThumbnails drives the work. For each filter,
 * decodeThumbnail reads the image bounds, asks calculateSampleSize for a power-of-two subsample
 * and decodes with RGB_565. The total bitmap bytes and the elapsed time are then logged.
 * getCachedThumbnail returns null until cacheThumbnails has stored an entry for that nickname.
 */
package com.mirivo.skyoverlay.editor.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size

import com.bumptech.glide.util.Util
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log.logNotice
import com.mirivo.skyoverlay.editor.MiriVoApp
import com.mirivo.skyoverlay.editor.model.filter.Filter
import com.mirivo.skyoverlay.editor.utils.bitmap.bitmapFactoryWrapper

object FilterThumbMemCache {

    private val TAG = javaClass.simpleName
    private val thumbnailCache = mutableMapOf<String, Bitmap>()
    private val thumbnailSize = Size(160, 160)

    fun cacheThumbnails(context: Context, filters: List<Filter>) {
        val start = System.currentTimeMillis()
        var bitmapSizeByte = 0

        for (filter in filters) {
            val fileName = filter.thumbnail + ".webp"

            val bitmap = decodeThumbnail(fileName, context)

            if (bitmap != null) {
                // Filters that share a nickname overwrite each other, and a failed decode leaves
                // any earlier entry in place.
                thumbnailCache[filter.nickname] = bitmap
            }

            bitmap?.run { bitmapSizeByte += Util.getBitmapByteSize(this) }
        }

        logNotice(TAG, "memory-cached filter thumbnail is ${bitmapSizeByte / 1024f / 1024f}MB total.")
        logNotice(TAG, "caching time consumed ${(System.currentTimeMillis() - start) / 1000f}sec.")
    }

    private fun decodeThumbnail(fileName: String, context: Context): Bitmap? {
        // 기본 정보만을 얻기 위한 획득.
        var option: BitmapFactory.Options? = null
        try {
            option = bitmapFactoryWrapper.decodeBounds(context, fileName)
        } catch (e: Exception) { }

        // Sample 조절
        if (option != null) {
            // Sampling and RGB_565 are applied only when the bounds were read; otherwise decode
            // receives a null options object.
            option.inSampleSize = calculateSampleSize(fileName, context)
            option.inPreferredConfig = Bitmap.Config.RGB_565
            option.inJustDecodeBounds = false
        }

        return bitmapFactoryWrapper.decode(MiriVoApp.getContext(), fileName, option)
    }

    private fun calculateSampleSize(fileName: String, context: Context): Int {
        // 기본 정보만을 얻기 위한 획득.
        var option: BitmapFactory.Options? = null
        try {
            option = bitmapFactoryWrapper.decodeBounds(context, fileName)
        } catch (e: Exception) { }

        // The sample size stays 1 when reading the bounds fails.
        var sampleSize: Int = 1

        // 가로, 세로 중 한쪽이 썸네일 크기 이하가 될 때까지 Sample을 2배씩 늘림
        if (option != null) {
            var sourceWidth: Int = option.outWidth
            var sourceHeight: Int = option.outHeight

            // For example, 640x480 gives 2 (320x240), then 4 (160x120), where the width no longer
            // exceeds 160, so 4 is returned; 500x100 returns 1 because its height already fits.
            while (sourceWidth > thumbnailSize.width && sourceHeight > thumbnailSize.height) {
                sampleSize *= 2
                sourceWidth = option.outWidth / sampleSize
                sourceHeight = option.outHeight / sampleSize
            }
        }

        return sampleSize
    }

    fun getCachedThumbnail(nickName: String): Bitmap? {
        return thumbnailCache[nickName]
    }

}
