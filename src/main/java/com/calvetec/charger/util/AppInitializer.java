package com.calvetec.charger.util;

import android.app.Application;

import com.calvetec.charger.storage.AppPaths;

import java.io.File;

/**
 * Runs the app's start-up work once the application is created: makes the folders AppPaths names.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer get() {
        return instance;
    }

    public void init(Application application) {
        // mkdirs also makes missing parents. It returns false instead of throwing when a folder
        // exists or cannot be made.
        new File(AppPaths.ROOT_DIR).mkdirs();
        new File(AppPaths.TEMP_DIR).mkdirs();
    }
}
