// Stand-in for xUtils 2's HttpUtils: requests over HttpURLConnection on a worker thread, with the
// callbacks delivered on the main looper as xUtils did.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.cache.entity.DBCache;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpDbCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.up360.parents.android.config.SystemConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    public static final HttpCache sHttpCache = new HttpCache();
    /** Replies kept in the database, keyed by user, address and parameters. */
    public static final HttpDbCache sHttpDbCache = new HttpDbCache();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT = 15 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String specialKey = "";
    private boolean cache;
    private boolean writeCache = true;
    private boolean wifi;
    private int timeout = TIMEOUT;
    private String userAgent;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public void setSpecialKey(String specialKey) {
        this.specialKey = specialKey;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setWriteCache(boolean writeCache) {
        this.writeCache = writeCache;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    /**
     * Sends the request; a reply with status 2xx reaches onSuccess, any other status reaches
     * onFailure with the reply body as msg, and a connection failure reaches onFailure with "".
     * Where the method's cache is enabled and a database is set, setCache(true) answers from a
     * stored reply (one still fresh for its path when on Wi-Fi, any when not), and
     * setWriteCache(true) stores each 2xx reply.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL address = new URL(onThisMachine(url));
                    String group = address.getFile();
                    String cacheKey = specialKey + url + (params == null || params.getParamsJson() == null ? "" : params.getParamsJson());
                    boolean dbCache = sHttpCache.isEnabled(method) && sHttpDbCache.getDb() != null
                            && sHttpDbCache.getDbCacheConfig() != null;
                    if (dbCache && cache) {
                        DBCache stored = sHttpDbCache.getDbCache(cacheKey, wifi, group);
                        if (stored != null) {
                            @SuppressWarnings("unchecked")
                            final ResponseInfo<T> info = new ResponseInfo<T>((T) stored.getValue(), 200, true);
                            post(new Runnable() {
                                public void run() {
                                    callBack.onSuccess(info);
                                }
                            });
                            return;
                        }
                    }
                    conn = (HttpURLConnection) address.openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method.name());
                    if (userAgent != null) {
                        conn.setRequestProperty("User-Agent", userAgent);
                    }
                    if (params != null && method != HttpRequest.HttpMethod.GET) {
                        writeBody(conn, params, callBack);
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String body = in == null ? "" : readText(in);
                    if (status >= 200 && status < 300) {
                        if (dbCache && writeCache) {
                            DBCache entry = new DBCache();
                            entry.setUrlKey(cacheKey);
                            entry.setValue(body);
                            sHttpDbCache.saveDbCache(entry, group);
                        }
                        @SuppressWarnings("unchecked")
                        final ResponseInfo<T> info = new ResponseInfo<T>((T) body, status, false);
                        post(new Runnable() {
                            public void run() {
                                callBack.onSuccess(info);
                            }
                        });
                    } else {
                        // Here onFailure gets the reply body as msg, while xUtils gives it the
                        // exception's message, which is the status reason phrase.
                        fail(callBack, new HttpException(status, conn.getResponseMessage()), body);
                    }
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), "");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /** Fetches url into the file at target, reporting progress through onLoading. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(onThisMachine(url)).openConnection();
                    // Downloads here always use the fixed TIMEOUT and send no User-Agent, while
                    // xUtils applies the configured timeout and user agent to every request its
                    // client makes.
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    int status = conn.getResponseCode();
                    if (status < 200 || status >= 300) {
                        fail(callBack, new HttpException(status, conn.getResponseMessage()), conn.getResponseMessage());
                        return;
                    }
                    final long total = conn.getContentLength();
                    final File file = new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long current = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            final long done = current;
                            // One onLoading is posted for every read of up to 8192 bytes, while
                            // xUtils throttles these by the callback's rate, one second by
                            // default.
                            post(new Runnable() {
                                public void run() {
                                    callBack.onLoading(total, done, false);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    final ResponseInfo<File> info = new ResponseInfo<File>(file, status, false);
                    post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage() == null ? "" : e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private void writeBody(HttpURLConnection conn, RequestParams params, final RequestCallBack<?> callBack)
            throws IOException {
        conn.setDoOutput(true);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (params.hasFiles()) {
            String boundary = UUID.randomUUID().toString();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
                body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    body.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                } else {
                    body.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue()).getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            body.write(form.toString().getBytes("UTF-8"));
        }
        final byte[] bytes = body.toByteArray();
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        post(new Runnable() {
            public void run() {
                callBack.onLoading(bytes.length, bytes.length, true);
            }
        });
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        post(new Runnable() {
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Only this machine is reached: an address on another host goes to the app's server setting,
     * keeping its path.
     */
    static String onThisMachine(String url) {
        String host = url.replaceFirst("^https?://([^/:]*).*$", "$1");
        if (host.equals("localhost") || host.startsWith("127.")) {
            return url;
        }
        return SystemConstants.SERVER_ADDR + url.replaceFirst("^https?://[^/]+", "");
    }
}
