/*
 * Tracks which agreements and one-time prompts the user has accepted or seen, and records them in
 * the "AgreeInfo" preferences file. setAgreed sets one in-memory field chosen by AgreementType and
 * writes a stored flag under that type's key. The companion opens the file once through
 * MiriVoApp.getContext(). equals compares all eight flags.
 */
package com.mirivo.skyoverlay.editor.model

import android.content.SharedPreferences
import com.mirivo.skyoverlay.camera_common.galleryUtils.SharedPreferencesUtil
import com.mirivo.skyoverlay.editor.MiriVoApp

/**
 * terms and gps are private with no accessor, so outside the class they matter only through
 * equals.
 */
class UserAgree(
    private var terms: Boolean,
    var permission: Boolean,
    private var gps: Boolean,
    var homeCoachMark: Boolean,
    var photoCoachMark: Boolean,
    var helpTranslations: Boolean,
    var review: Boolean,
    var specialThanksTo: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is UserAgree) {
            return this.terms == other.terms &&
                    this.permission == other.permission &&
                    this.gps == other.gps &&
                    this.homeCoachMark == other.homeCoachMark &&
                    this.photoCoachMark == other.photoCoachMark &&
                    this.helpTranslations == other.helpTranslations &&
                    this.review == other.review &&
                    this.specialThanksTo == other.specialThanksTo
        }
        return false
    }

    /**
     * hashCode implementation
     */
    override fun hashCode(): Int {
        // A constant keeps hashCode consistent with equals, since any two equal instances share
        // the same value.
        return 0
    }


    /**
     * Each constant selects one field and one preference key in setAgreed. A new constant needs
     * its own branch there before it can be stored.
     */
    enum class AgreementType {
        Terms, Permission, Gps,
        HomeCoachMark, PhotoCoachMark,
        HelpTranslations,
        Review, SpecialThanksTo
    }

    // Updates the in-memory value; the stored flag is always set to true
    fun setAgreed(type: AgreementType, agree: Boolean) {
        when (type) {
            AgreementType.Terms -> {
                terms = agree
                // Keys such as "tos" and "auth" differ from the field names, and previously stored
                // flags are found only by these exact strings. For example, setAgreed(Terms,
                // false) leaves terms false in memory but stores "tos" as true.
                getPreferences()
                    .edit()
                    .putBoolean("tos", true)
                    .apply()
            }
            AgreementType.Permission -> {
                permission = agree
                getPreferences()
                    .edit()
                    .putBoolean("auth", true)
                    .apply()
            }
            AgreementType.Gps -> {
                gps = agree
                getPreferences()
                    .edit()
                    .putBoolean("gps", true)
                    .apply()
            }
            AgreementType.HomeCoachMark -> {
                homeCoachMark = agree
                getPreferences()
                    .edit()
                    .putBoolean("home_coach_mark_13", true)
                    .apply()
            }
            AgreementType.PhotoCoachMark -> {
                photoCoachMark = agree
                getPreferences()
                    .edit()
                    .putBoolean("photo_coach_mark_13", true)
                    .apply()
            }
            AgreementType.HelpTranslations -> {
                helpTranslations = agree
                getPreferences()
                    .edit()
                    .putBoolean("help_translations", true)
                    .apply()
            }
            AgreementType.Review -> {
                review = agree
                getPreferences()
                    .edit()
                    .putBoolean("review", true)
                    .apply()
            }
            AgreementType.SpecialThanksTo -> {
                specialThanksTo = agree
                getPreferences()
                    .edit()
                    .putBoolean("special_thanks_to", true)
                    .apply()
            }
        }
    }

    companion object {
        /**
         * Opened when the companion is first accessed, including through setAgreed's
         * getPreferences calls. Every UserAgree instance shares this one handle.
         */
        private val preferences: SharedPreferences =
            SharedPreferencesUtil.getPreferences(
                MiriVoApp.getContext(), "AgreeInfo"
            )

        fun getPreferences(): SharedPreferences {
            return preferences
        }

        class AgreementException : Exception()
    }
}
