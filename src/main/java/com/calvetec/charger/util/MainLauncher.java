/*
 * Starts the main, settings or battery details screen from a given activity with an explicit
 * intent and no flags, so each opens on top of the caller's task.
 */
package com.calvetec.charger.util;

import android.app.Activity;
import android.content.Intent;

import com.calvetec.charger.activity.BatteryDetailActivity;
import com.calvetec.charger.activity.MainActivity;
import com.calvetec.charger.activity.SettingsActivity;

/**
 * Opens the app's screens from another one.
 */
public class MainLauncher {

    public static void launch(Activity activity) {
        open(activity, MainActivity.class);
    }

    public static void openSettings(Activity activity) {
        open(activity, SettingsActivity.class);
    }

    public static void openDetail(Activity activity) {
        open(activity, BatteryDetailActivity.class);
    }

    private static void open(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
