/*
 * Holds the five values DetailTarget puts into the PhotoMainActivity intent: the list position,
 * the folder bucket id, the first image path, the first image's content, and the calling activity
 * class.
 */
package com.mirivo.skyoverlay.editor.core

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent
import com.mirivo.skyoverlay.editor.ui.base.BaseActivity

data class PictureDetailParams(
    val position: Int,
    val bucketId: String,
    val firstImagePath: String,
    val firstContent: MediaContent,
    val callerActivity: Class<out BaseActivity>
) : IntentCallee {

    /**
     * Compares the same five fields that the data class's generated hashCode uses, so equal
     * instances also hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is PictureDetailParams) {
            return position == other.position && bucketId == other.bucketId &&
                firstImagePath == other.firstImagePath && firstContent == other.firstContent &&
                callerActivity == other.callerActivity
        }
        return false
    }

    override fun toString(): String =
        "PhotoActivityExtra(position=$position, bucketId=$bucketId, firstImagePath=$firstImagePath" +
            ", firstContent=$firstContent, callerActivity=$callerActivity)"
}
