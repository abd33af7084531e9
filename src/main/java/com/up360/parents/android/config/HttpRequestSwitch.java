/*
 * Defines integer on/off values and one instance flag set to ON.
 */
package com.up360.parents.android.config;

public class HttpRequestSwitch {
    public static int ON = 1;
    public static int OFF = 0;

    public int getValidateAccount = ON;
}
