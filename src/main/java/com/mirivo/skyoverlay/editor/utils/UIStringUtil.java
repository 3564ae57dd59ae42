package com.mirivo.skyoverlay.editor.utils;

/**
 * Folder names and counts as the gallery shows them; a missing value shows as empty text.
 */
public final class UIStringUtil {

    private UIStringUtil() {
    }

    public static CharSequence formatText(String text) {
        return text == null ? "" : text;
    }

    public static String toDisplayText(String text) {
        return formatText(text).toString();
    }

    public static String formatCount(Integer count) {
        // A null count shows as empty text, not "0" or "null".
        return count == null ? "" : String.valueOf(count);
    }
}
