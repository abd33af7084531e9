// Stand-in for xUtils 2's HttpCache: which request methods may be answered from the reply cache.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.EnumSet;

/**
 * Holds no replies in this stub; xUtils 2's HttpCache also keeps replies in memory by URL.
 */
public class HttpCache {
    private final EnumSet<HttpRequest.HttpMethod> enabled = EnumSet.of(HttpRequest.HttpMethod.GET);

    public synchronized void setEnabled(HttpRequest.HttpMethod method, boolean enable) {
        if (enable) {
            enabled.add(method);
        } else {
            enabled.remove(method);
        }
    }

    public synchronized boolean isEnabled(HttpRequest.HttpMethod method) {
        return enabled.contains(method);
    }
}
