/*
 * Holds fixed permission arrays and maps a request code onto them by its offset from 1150, so the
 * order of the groups list must follow the request codes.
 */
package unnamed;

import android.Manifest;

/**
 * The runtime permissions asked for together, one array per group, and the group named by each
 * request code (1150 calendar ... 1158 storage) of the permission base screens.
 */
public class PermissionGroups {
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] SENSOR = {Manifest.permission.BODY_SENSORS};
    public static final String[] SMS = {Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The first permission of the group that a request code asks for, or "" for another code. */
    public static String getPermissionName(int requestCode) {
        // This order alone ties each code to its group. Inserting or reordering a group shifts
        // every later code.
        String[][] groups = {CALENDAR, CAMERA, CONTACTS, LOCATION, MICROPHONE, PHONE_STATE, SENSOR, SMS, STORAGE};
        // 1154 gives index 4, which is MICROPHONE, so the result is RECORD_AUDIO. 1159 gives 9 and
        // 1149 gives -1, and both are out of range.
        int i = requestCode - 1150;
        return i >= 0 && i < groups.length ? groups[i][0] : "";
    }
}
