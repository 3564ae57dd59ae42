/*
 * Holds four app settings in memory and writes them to the "SettingInfo" preferences file on save.
 * The companion opens that file once, on its first use, through MiriVoApp.getContext(), so the app
 * context must already exist by then. equals compares all four fields, and save writes each one
 * under a fixed key.
 */
package com.mirivo.skyoverlay.editor.model

import android.content.SharedPreferences
import com.mirivo.skyoverlay.camera_common.galleryUtils.SharedPreferencesUtil
import com.mirivo.skyoverlay.editor.MiriVoApp

class Config(
    var positionInfoSave: Boolean,
    var waterMarkSave: Boolean,
    var silentTakePicture: Boolean,
    var lastNoticeCheckDate: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Config) {
            return this.positionInfoSave == other.positionInfoSave &&
                    this.waterMarkSave == other.waterMarkSave &&
                    this.silentTakePicture == other.silentTakePicture &&
                    this.lastNoticeCheckDate == other.lastNoticeCheckDate
        }
        return false
    }

    override fun toString(): String {
        return "Config(positionInfoSave=$positionInfoSave, waterMarkSave=$waterMarkSave, silentTakePicture=$silentTakePicture, lastNoticeCheckDate=$lastNoticeCheckDate)"
    }

    companion object {
        private val preferences: SharedPreferences =
            SharedPreferencesUtil.getPreferences(
                MiriVoApp.getContext(),
                "SettingInfo"
            )

        fun getPreferences(): SharedPreferences {
            return preferences
        }
    }


    fun save() {
        val preferenceEditor =
            Companion.getPreferences()
                .edit()

        // Stored keys differ from the property names, and values saved earlier are found only by
        // these exact strings. Changing a key leaves the earlier saved value under the old key.
        preferenceEditor.putBoolean("position", positionInfoSave)
        preferenceEditor.putBoolean("watermark_15", waterMarkSave)
        preferenceEditor.putBoolean("silentTakePicture", silentTakePicture)
        preferenceEditor.putLong("lastNoticeCheckDate", lastNoticeCheckDate)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // save does not block the caller.
        preferenceEditor.apply()
    }
}
