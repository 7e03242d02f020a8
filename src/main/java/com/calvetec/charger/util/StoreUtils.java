package com.calvetec.charger.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

/**
 * The toolbar's rate and share actions.
 */
public class StoreUtils {

    /** Opens the app's page in the store app, or toasts when there is none. */
    public static void rateApp(Activity activity) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        // Limits the intent to the Play Store package. With no store app, resolveActivity finds
        // nothing and the toast replaces an ActivityNotFoundException.
        rateIntent.setPackage("com.android.vending");
        rateIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        if (rateIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(rateIntent);
        } else {
            ToastHelper.showToast(R.string.google_play_not_found);
        }
    }

    /** Sends the app's name and store link through a share chooser. */
    public static void shareApp(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text starts with the app name and ends with "?id=" plus the package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                appName + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser asks the user every time instead of reusing a default share target.
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_us)));
    }
}
