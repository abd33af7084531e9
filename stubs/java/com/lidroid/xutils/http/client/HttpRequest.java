// Stand-in for xUtils 2's HttpRequest: only the HTTP method names the app passes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
