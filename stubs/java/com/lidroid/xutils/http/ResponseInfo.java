// Stand-in for xUtils 2's ResponseInfo: a finished request's status and body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final boolean isCache;

    public ResponseInfo(T result, int statusCode, boolean isCache) {
        this.result = result;
        this.statusCode = statusCode;
        this.isCache = isCache;
    }
}
