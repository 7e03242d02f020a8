/*
 * Builds the app's storage path constants when the class loads: a root folder on external storage
 * and its temp subfolder, both ending in a slash.
 */
package com.calvetec.charger.storage;

import android.os.Environment;

import com.calvetec.charger.FastChargerApplication;

public class AppPaths {
    public static String TAG = FastChargerApplication.class.getSimpleName();

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/CloudClinic/";
    public static final String TEMP_DIR = ROOT_DIR + "temp/";

}
