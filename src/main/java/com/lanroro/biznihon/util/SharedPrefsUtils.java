/*
 * Thin static wrappers over the default SharedPreferences of the given context. Each getter
 * returns the stored value or the caller's default. Each setter opens an editor, puts one value
 * and applies it, so a later read in the same process sees the new value at once while the write
 * to disk finishes in the background.
 */
package com.lanroro.biznihon.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Reads and writes the app's settings and counters in the default SharedPreferences, the file the
 * settings screen writes too.
 */
public class SharedPrefsUtils {

    /**
     * Every call looks the instance up again; no reference is kept in a field.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntegerPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key has never been written.
     */
    public static String getStringPreference(Context context, String key) {
        return getStringPreference(context, key, null);
    }

    public static String getStringPreference(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
