/*
 * Picks a filter's display name from the locale's language code; a null locale or any language not
 * listed falls back to the English name.
 */
package com.mirivo.skyoverlay.editor.model.filter

import java.util.Locale

object FilterUtil {
    @JvmStatic
    fun getLocalizedName(
            filter: Filter,
            locale: Locale?
    ): String? {
        return when (locale?.language) {
            Locale.KOREAN.language -> filter.name.ko
            Locale.JAPANESE.language -> filter.name.ja
            // For example, zh_TW gives the tw name, while zh_CN or zh_HK gives ch; the chosen
            // field may itself be null, and there is no fallback to English then.
            Locale.CHINESE.language -> {
                // 대만 사용자인 경우만 대만어 이름을 사용함.
                if (locale?.country == Locale.TAIWAN.country) {
                    filter.name.tw
                } else {
                    filter.name.ch
                }
            }
            "th" -> filter.name.th
            "vi" -> filter.name.vi
            else -> filter.name.en
        }
    }
}
