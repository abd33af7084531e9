/*
 * Turns a second count into the minutes-and-seconds text the oral calculation screens use.
 */
package com.up360.parents.android.utils;

/** Oral calculation times, as the homework screens show them. */
public class OralCalculaUtils {
    /** Seconds as "minutes seconds", e.g. 150 is "2 30" and 120 is "2 0". */
    public static String secToTime(int seconds) {
        // Negative counts become "0 0".
        if (seconds < 0) {
            seconds = 0;
        }
        return seconds / 60 + " " + seconds % 60;
    }
}
