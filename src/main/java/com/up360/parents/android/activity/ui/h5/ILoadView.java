/*
 * A loading indicator for H5 pages that shows progress, shows or hides a reload button, hides
 * itself and reports back to a callback.
 */
package com.up360.parents.android.activity.ui.h5;

public interface ILoadView {
    public void setListener(ILoadViewCallback listener);
    public void onProgress(int progress);
    public void setReloadBtnVisibility(boolean visible);
    public void hide();
}
