/*
 * While the service is alive, it opens the main screen each time a charger is plugged in: the
 * receiver is registered in onCreate and removed in onDestroy, and binding is refused by returning
 * null.
 */
package com.calvetec.charger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.calvetec.charger.activity.MainActivity;

/**
 * The smart feature: while it runs, plugging in a charger opens the main screen.
 */
public class FasterChargerService extends Service {

    private final BroadcastReceiver powerConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Needed because the start comes from a receiver's context, not from an activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(powerConnectedReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(powerConnectedReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
