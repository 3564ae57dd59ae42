/*
 * Static helpers that read and write typed values in the app's private preferences file
 * "sky_editor_prefs", fetching SharedPreferences through getPrefs on every call. Each save writes
 * one key with commit(), which writes synchronously on the calling thread and returns a success
 * flag that these methods drop. Getters without a default return false, "", 0 or 0f for a missing
 * key.
 */
package com.mirivo.skyoverlay.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {


    /**
     * Renaming this points every call at a different file, so values saved under the old name are
     * no longer read.
     */
    private static String SHARED_PREFS_FILE_NAME = "sky_editor_prefs";
    public static String REFERRAL = "referral";
    /**
     * RewardAdsUtil branches on this key's values "fb", "google" and "fb_google".
     */
    public static String AD_TYPE = "ad_type";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contain(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.contains(key);
    }

    public static void clearPrefs(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // Removes every key in this file, AD_TYPE included; after that, RewardAdsUtil.showRewardAd
        // reads "" and shows nothing.
        sharedPreferences.edit().clear().commit();
    }

    public static void save(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void save(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // A missing key reads as "", so a caller cannot tell it apart from an empty string saved
        // with save.
        return sharedPreferences.getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // Passing null as defValue returns null for a missing key.
        return sharedPreferences.getString(key, defValue);
    }

    public static void save(Context context, String key, int value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // Reading a key that was saved with a different type throws ClassCastException, and the
        // same holds for every typed getter here.
        return sharedPreferences.getInt(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void save(Context context, String key, float value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        // The 0 literal is widened to 0f.
        return sharedPreferences.getFloat(key, 0);
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getFloat(key, defValue);
    }

    public static void save(Context context, String key, long value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = getPrefs(context);
        return sharedPreferences.getLong(key, defValue);
    }
}
