/*
 * Implementers must define both overloads: one with a single date String, one with year, month and
 * day as separate Strings.
 */
package com.up360.parents.android.activity.interfaces;

public interface IOnDateTimeSetListener {
    void onDateTimeSet(int type, String date, String time);

    void onDateTimeSet(int type, String year, String month, String day, String time);
}
