// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt): an SSL error, handed on from android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    public final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error == null ? -1 : error.getPrimaryError();
    }

    public String getUrl() {
        return error == null ? null : error.getUrl();
    }
}
