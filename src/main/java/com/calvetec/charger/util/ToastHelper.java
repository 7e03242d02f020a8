/*
 * Shows a short toast of a string resource, by default on the application instance so callers need
 * no context of their own.
 */
package com.calvetec.charger.util;

import android.content.Context;
import android.widget.Toast;

import com.calvetec.charger.FastChargerApplication;

public class ToastHelper {

    public static void showToast(int resId) {
        showToast(FastChargerApplication.getInstance(), resId);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
