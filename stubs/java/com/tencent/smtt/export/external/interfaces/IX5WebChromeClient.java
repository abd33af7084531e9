// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt): the full-screen video callback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
