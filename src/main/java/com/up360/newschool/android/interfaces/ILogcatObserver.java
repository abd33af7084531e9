/*
 * Callback that receives log text as a String through handleLog.
 */
package com.up360.newschool.android.interfaces;

public interface ILogcatObserver {

    void handleLog(String log);
}
