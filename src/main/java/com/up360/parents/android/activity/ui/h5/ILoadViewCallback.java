/*
 * Events a loading view reports: progress finished, close requested and reload requested.
 */
package com.up360.parents.android.activity.ui.h5;

public interface ILoadViewCallback {
    public void onProgressEnd();
    public void onClose();
    public void onReload();
}
