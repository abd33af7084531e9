// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt): same contract as android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
