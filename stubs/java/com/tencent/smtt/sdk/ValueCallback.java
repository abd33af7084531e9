// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt): same contract as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
