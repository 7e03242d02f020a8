/*
 * Wraps the application's default SharedPreferences for boolean and int settings; each call looks
 * the preferences up again through the application instance, so it works only after that instance
 * exists.
 */
package com.calvetec.charger.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvetec.charger.FastChargerApplication;

/**
 * Reads and writes the settings in the app's default SharedPreferences.
 */
public class PrefUtils {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(FastChargerApplication.getInstance());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
