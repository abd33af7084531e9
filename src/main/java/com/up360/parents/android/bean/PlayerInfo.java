/*
 * Holds playback numbers in public int fields and turns millisecond lengths into "mm:ss" text.
 * getTime, getCurrent and getTotal all go through the private format, which clamps negatives to 0
 * and drops sub-second parts. minute, second and duration are stored, but no formatting method
 * reads them. getTime takes the total length as an argument instead of using duration.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class PlayerInfo implements Serializable {
    public int minute;
    public int second;
    public int duration;
    public int currentPosition;

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /** The position played of the given length (both in ms) as "mm:ss/mm:ss". */
    public String getTime(int length) {
        // Example: currentPosition 65000 with length 180000 gives "01:05/03:00".
        return format(currentPosition) + "/" + format(length);
    }

    /** The position played, as "mm:ss". */
    public String getCurrent() {
        return format(currentPosition);
    }

    /** A length in ms, as "mm:ss". */
    public static String getTotal(int length) {
        return format(length);
    }

    private static String format(int millis) {
        // Math.max turns a negative position into 0. Integer division then truncates, so 59999 ms
        // gives 59 s.
        int seconds = Math.max(0, millis) / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale. Minutes do not roll over
        // into hours, so 3725000 ms (3725 s) gives "62:05", and 125000 ms gives "02:05".
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
