package com.mirivo.skyoverlay.editor.utils;

import java.util.Locale;

public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * The server's language code for a locale language, named as the filter names are: Chinese is
     * "ch", and any language without its own names is "en".
     */
    public static String toLanguageCode(String language) {
        // Locale.CHINESE's language is "zh", which the server names "ch".
        if (Locale.CHINESE.getLanguage().equals(language)) {
            return "ch";
        }
        // A null language throws here.
        switch (language) {
            case "ko":
            case "ja":
            case "th":
            case "vi":
                return language;
            default:
                return "en";
        }
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
