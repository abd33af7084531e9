package com.up360.parents.android.config;

import android.os.Environment;

/**
 * App-wide settings and the current session's values.
 */
public class SystemConstants {
    /**
     * The app's server address, without a trailing slash: the system property "up360.server.addr",
     * else the stand-in server on this machine. getBaseInfo may replace it at run time.
     */
    public static String SERVER_ADDR = System.getProperty("up360.server.addr", "http://127.0.0.1:8360");

    /** The logged-in user's id; 0 when nobody is logged in. */
    public static long USER_ID = 0L;

    /** The app's folder on external storage. */
    public static final String APP_SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/up360_parents_school/";

    /** Where scaled images wait for upload. */
    public static final String CACHE_DIR = APP_SDCARD_PATH + "cache/";

    /** Set when a screen's data changed and the screen below must reload on return. */
    public static boolean RESTART_REFRESH = false;

    /** Path of the photo the camera was last asked to take. */
    public static String takePhotoImgPath = "";
}
