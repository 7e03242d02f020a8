/*
 * Stores the Application object in a static field when the process creates it, then hands it to
 * the shared app initializer.
 */
package com.calvetec.charger;

import android.app.Application;

import com.calvetec.charger.util.AppInitializer;

public class FastChargerApplication extends Application {
    private static FastChargerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.get().init(this);
    }

    public static FastChargerApplication getInstance() {
        return instance;
    }
}
