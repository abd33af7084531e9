/*
 * Callbacks the host screen implements to act on requests from H5 pages: title and back-button
 * state, loading progress and completion, fullscreen, sharing, image downloads and screenshots.
 * Both bridge objects receive an implementation through their constructors.
 */
package com.up360.parents.android.activity.ui.h5;

import com.up360.parents.android.bean.ShareBean;

import java.util.ArrayList;

public interface JavaScriptCallback {
        public void setTitleVisibility(boolean visible);
        public void setBackBtnEnable(boolean enable);
        public void loadingFinished();
        public void loadProgress(int progress);
        public void fullscreen();
        public void share(ShareBean shareData, String channel);
        public void setShareData(ShareBean shareData, final ArrayList<String> images);
        public void downloadImages(final ArrayList<String> images, final ArrayList<String> titles);
        public void downloadImages(final ArrayList<String> images, String title);
        public void onScreenShot(String url);
    }
