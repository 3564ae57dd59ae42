package com.mirivo.skyoverlay.editor.analytics

/**
 * A null prefix adds nothing to the names below.
 */
abstract class BaseEvent(open val prefix: String?,
                         open val category: String?,
                         open val action: String?) {
    /**
     * Example: prefix "ED", category "03", action "Save" gives "ED03_Save".
     */
    fun getEventName() = "${prefix ?: ""}${category}_$action"
    fun getCustomEventName(customEvent: String) = "${prefix ?: ""}${category}_$customEvent"
}
