/*
 * Opens private SharedPreferences files and writes one typed value at a time. putValue chooses the
 * editor method from the Class token passed alongside the value. It checks that a Set holds only
 * Strings and commits asynchronously with apply.
 */
package com.mirivo.skyoverlay.camera_common.galleryUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesUtil {
    private static final String TAG = SharedPreferencesUtil.class.getSimpleName();
    public SharedPreferencesUtil() {

    }

    public static SharedPreferences getPreferences(Context context, String preferenceName) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public static <T> void putValue(SharedPreferences pref, String key, T t,
                                    Class<T> t_class) {

        SharedPreferences.Editor editor = pref.edit();

        // Classes are compared by identity with the boxed types, so primitive tokens such as
        // int.class match nothing; an unmatched class still calls apply with no change.
        if (t_class == Boolean.class) {
            // Unboxing a null value here or below throws NullPointerException.
            editor.putBoolean(key, (Boolean) t);
        } else if (t_class == Integer.class) {
            editor.putInt(key, (Integer) t);
        } else if (t_class == Float.class) {
            editor.putFloat(key, (Float) t);
        } else if (t_class == Long.class) {
            editor.putLong(key, (Long) t);
        } else if (t_class == String.class) {
            editor.putString(key, (String) t);
        } else if (t_class == Set.class) {
            Set<String> set = SharedPreferencesUtil.checkSetType((Set<?>) t, String.class);
            editor.putStringSet(key, set);
        }
        editor.apply();
    }

    /**
     * Throws IllegalArgumentException at the first element not assignable to klass, and a null
     * element fails in getClass; the unchecked cast returns the same set, not a copy.
     */
    private static <T> Set<T> checkSetType(Set<?> set, Class<T> klass) {
        for (Object item : set) {
            if (!klass.isAssignableFrom(item.getClass())) {
                throw new IllegalArgumentException("check type! target is " + klass);
            }
        }
        return (Set<T>) set;
    }
}
