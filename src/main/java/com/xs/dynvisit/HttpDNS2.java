/*
 * Finds a reachable server IP and reports it once to an HttpDnsListener. It first tries a cached
 * domain/IP pair, and otherwise walks the entry domains, asking each for a config that lists
 * endpoint URLs. Each URL is resolved through an HTTP DNS lookup against fixed server IPs, and
 * each resulting IP is probed over HTTPS until one answers "OK". All network work runs on a
 * two-thread pool and chains through callbacks. The state shared across threads is the domain
 * index, the URL index, the URL list and the isReturnIp flag; the listener should be set before
 * either public entry point starts the chain.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.text.TextUtils;

import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.xs.utils.IpUtils;
import com.xs.utils.JsonUtils;
import com.xs.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpDnsListener;
import unnamed.ResponseCallback;
import unnamed.IpCache;

public class HttpDNS2 {

    public static final String TAG = "HttpDns2";

    public static final boolean IS_DEBUG = false;

    public static final String SPLIT = "_VoxLab_";

    /**
     * Milliseconds startTimer waits before reporting failure; while it waits, that timer task
     * holds one of the pool's two threads.
     */
    public static final long COUNT_DOWN_TIME = 10000;

    public static final String[] NATIVE_URLS_RELEASE = new String[]{
            "main.speechhost.example",
            "node-01.main.speechhost.example",
            "node-02.main.speechhost.example",
            "node-03.main.speechhost.example",
            "203.0.113.10",
            "203.0.113.20"
    };

    public static final String[] NATIVE_URLS_DEBUG = new String[]{
            "main.speechhost.example",
            "node-01.main.speechhost.example",
            "node-02.main.speechhost.example",
            "node-03.main.speechhost.example",
            "203.0.113.10",
            "203.0.113.20",
            "sandbox.speechhost.example"
    };

    /**
     * Lookup servers tried in order by httpDnsReqeust; once the index passes the last of these
     * four, the resolution counts as failed.
     */
    public static final String[] SERVER_IP = new String[]{
            "203.107.1.1",
            "203.107.1.33",
            "203.107.1.34",
            "203.107.1.35"
    };

    public Context mContext;

    public String mAppKey;

    public String mAccountId;

    /**
     * Entry domains walked by pollingDomainNameUrl via mCurrentDomainNameIndex; the constructor
     * sets this to the release list.
     */
    public String[] mDomainNameArr;

    public HttpDnsListener mHttpDnsListener;

    // 标示是否返回响应
    public AtomicBoolean isReturnIp = new AtomicBoolean(false);

    public int mCurrentIpIndex;

    public int mCurrentDomainNameIndex;

    public ExecutorService mExecutorService;

    /**
     * Endpoint URLs from the latest entry config, consumed one at a time by updateWssUrl through
     * mCurrentIpIndex.
     */
    public ArrayList<String> mWssList;

    public HttpDNS2(Context context, String appKey, String accountId) {
        mWssList = new ArrayList<>();
        mExecutorService = Executors.newFixedThreadPool(2);
        mContext = context;
        mAccountId = accountId;
        mAppKey = appKey;
        mDomainNameArr = NATIVE_URLS_RELEASE;
        mCurrentIpIndex = 0;
        mCurrentDomainNameIndex = 0;
    }

    /**
     * Dispatches on the URL text: anything containing "https" goes through httpsReqeust with the
     * host override, any other "http" URL goes through httpReqeust, and anything else reports
     * failure.
     */
    private void basicReqeust(String host, String originalUrl, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(originalUrl)) {
            httpDNSDataFail();
        }
        if (originalUrl.contains("https")) {
            httpsReqeust(host, originalUrl, responseCallback);
        } else if (originalUrl.contains("http")) {
            httpReqeust(originalUrl, responseCallback);
        } else {
            httpDNSDataFail();
        }
    }

    private void getNewEvaluatingUrls() {
        recursionGetEvaluatingUrls(new ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                getNewUrls(response);
            }

            @Override
            public void responseFail() {
                getNewUrls("");
            }
        });
    }

    /**
     * Walks the parsed config down to the gingerEndpoints URL list. An empty response, unparsable
     * JSON, a missing endpoints object or an empty list each move on to the next entry domain.
     * Otherwise the list replaces mWssList, and the index reset makes updateWssUrl start from its
     * first entry.
     */
    private void getNewUrls(String response) {
        LogUtil.w(TAG, "getNewUrls: " + response);
        if (!TextUtils.isEmpty(response)) {
            BasicUrlsEntity basicUrlsEntity = JsonUtils.parseBasicJson(response);
            if (basicUrlsEntity == null) {
                pollingDomainNameUrl();
                return;
            }
            GingerEndpointsEntity endpointsEntity = basicUrlsEntity.getGingerEndpoints();
            if (endpointsEntity == null) {
                pollingDomainNameUrl();
                return;
            }
            ArrayList<String> urls = endpointsEntity.getUrls();
            if (urls == null || urls.isEmpty()) {
                pollingDomainNameUrl();
                return;
            }
            mCurrentIpIndex = 0;
            mWssList = urls;
            updateWssUrl();
        } else {
            pollingDomainNameUrl();
        }
    }

    private void httpDNSDataFail() {
        LogUtil.w(TAG, "httpDNSDataFail,  isReturnIp: " + isReturnIp.get());
        if (!isReturnIp.compareAndSet(true, false)) {
            isReturnIp.set(true);
            if (mHttpDnsListener != null) {
                mHttpDnsListener.httpDNSDataFail();
            }
        }
    }

    private void httpDnsReqeust(final int index, final String originalUrl) {
        LogUtil.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);
        final int[] currentIndex = new int[1];
        currentIndex[0] = index;
        // With four servers, index 4 ends the attempt here and reports failure.
        if (currentIndex[0] >= SERVER_IP.length) {
            httpDNSDataFail();
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ip = SERVER_IP[currentIndex[0]];
                    LogUtil.w(TAG, "ali server ip: " + ip);
                    String urlStr = "http://" + ip + "/" + mAccountId + "/d?host=" + originalUrl;
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray ips = jsonObject.getJSONArray("ips");
                        if (ips == null || ips.length() == 0) {
                            updateWssUrl();
                            return;
                        }
                        String ipsMessage = "httpDns ip: " + ips.toString();
                        // Probing starts at the first returned IP; ipHealthyCheck advances through
                        // the rest on each failed probe.
                        ipHealthyCheck(0, ips, originalUrl);
                    } else {
                        currentIndex[0]++;
                        httpDnsReqeust(currentIndex[0], originalUrl);
                        LogUtil.w(TAG, "parse ip failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    currentIndex[0]++;
                    httpDnsReqeust(currentIndex[0], originalUrl);
                    LogUtil.e(TAG, "parse ip failed");
                }
            }
        });
    }

    /**
     * Plain HTTP GET on a pool thread. The whole body is passed to responseSuccess, and any
     * Throwable, including a non-2xx status raised by getInputStream, goes to responseFail.
     */
    private void httpReqeust(final String originalUrl, final ResponseCallback responseCallback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    // 读取服务器返回来的内容
                    DataInputStream stream = new DataInputStream(conn.getInputStream());
                    // The body is read in 4096-byte chunks, each decoded with the platform default
                    // charset.
                    byte[] buffer = new byte[4096];
                    StringBuilder sb = new StringBuilder();
                    int len;
                    // 将缓冲区中的内容拼接起来
                    while ((len = stream.read(buffer)) != -1) {
                        sb.append(new String(buffer, 0, len));
                    }
                    LogUtil.w(TAG, "Response: " + sb.toString());
                    if (responseCallback != null) {
                        responseCallback.responseSuccess(sb.toString());
                    }
                } catch (Throwable e) {
                    if (responseCallback != null) {
                        responseCallback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * HTTPS GET to a URL that may use a bare IP. When host is given, it is sent as the Host
     * header, and the certificate is verified against that host name instead of the IP in the URL,
     * so an IP-addressed request can still pass verification.
     */
    private void httpsReqeust(final String host, final String originalUrl, final ResponseCallback responseCallback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    if (!TextUtils.isEmpty(host)) {
                        conn.setRequestProperty("Host", host);
                        conn.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                            }
                        });
                    }
                    conn.disconnect();
                    LogUtil.w(TAG, "originalUrl: " + originalUrl);
                    // 读取服务器返回来的内容
                    DataInputStream stream = new DataInputStream(conn.getInputStream());
                    byte[] buffer = new byte[4096];
                    StringBuilder sb = new StringBuilder();
                    int len;
                    // 将缓冲区中的内容拼接起来
                    while ((len = stream.read(buffer)) != -1) {
                        sb.append(new String(buffer, 0, len));
                    }
                    LogUtil.w(TAG, "Response: " + sb.toString());
                    if (responseCallback != null) {
                        responseCallback.responseSuccess(sb.toString());
                    }
                } catch (Throwable e) {
                    if (responseCallback != null) {
                        responseCallback.responseFail();
                    }
                }
            }
        });
    }

    private void ipHealthyCheck(final int index, final JSONArray ips, final String domainName) {
        int[] currentIndex = new int[1];
        currentIndex[0] = index;
        if (currentIndex[0] >= ips.length()) {
            updateWssUrl();
            return;
        }
        final String ip = ips.optString(currentIndex[0]);
        String healthUrl = "https://" + ip + "/healthy_check";
        basicReqeust(domainName, healthUrl, new ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                LogUtil.w(TAG, "OkReqeust responseSuccess");
                if ("OK".equals(response) && !TextUtils.isEmpty(ip)) {
                    // A pair is written only when the cache is empty, so an existing entry is
                    // kept.
                    if (!isHaveUsableIp()) {
                        // Stored as domain + SPLIT + ip, which getCurrentUsableIp later splits
                        // back into its two parts.
                        IpCache.getInstance(mContext).saveIp(domainName + SPLIT + ip);
                    }
                    LogUtil.w(TAG, "ipHealthyCheck  isReturnIp: " + isReturnIp.get());
                    if (!isReturnIp.compareAndSet(true, false)) {
                        isReturnIp.set(true);
                        if (mHttpDnsListener != null) {
                            mHttpDnsListener.httpDNSDataSuccess(ip);
                        }
                    }
                } else {
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                LogUtil.w(TAG, "OkReqeust responseFail");
                currentIndex[0]++;
                ipHealthyCheck(currentIndex[0], ips, domainName);
            }
        });
    }

    private boolean isHaveUsableIp() {
        boolean isHaveUseful = !TextUtils.isEmpty(IpCache.getInstance(mContext).getSavedIp());
        LogUtil.w(TAG, "isHaveUsefulIp: " + isHaveUseful);
        return isHaveUseful;
    }

    /**
     * Advances to the next entry domain. The request URL is built from the current index before
     * the increment, so with the six release domains, indexes 0 to 5 are each tried once. Reaching
     * 6 resets the index to 0 and reports that every domain failed.
     */
    private void pollingDomainNameUrl() {
        LogUtil.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + "  mDomainNameArr size: "+ mDomainNameArr.length);
        if (mCurrentDomainNameIndex >= mDomainNameArr.length) {
            mCurrentDomainNameIndex = 0;
            httpDNSDataFail();    // 域名请求全部失败
            return;
        }
        getNewEvaluatingUrls();
        mCurrentDomainNameIndex++;
    }

    /**
     * Requests /entry_param_config for the current entry domain with the app key. Success forwards
     * the body to the caller, while a failed request or an exception while building it moves on to
     * the next domain.
     */
    private void recursionGetEvaluatingUrls(final ResponseCallback responseCallback) {
        String currentUrl = "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex
                + " urls: " + Arrays.toString(mDomainNameArr);
        try {
            basicReqeust(null, "https://" + mDomainNameArr[mCurrentDomainNameIndex] + "/entry_param_config?application_id=" + mAppKey + "&client_type=app", new ResponseCallback() {
            @Override
            public void responseSuccess(String response) {
                if (responseCallback != null) {
                    responseCallback.responseSuccess(response);
                }
            }

            @Override
            public void responseFail() {
                pollingDomainNameUrl();
            }
        });
        } catch (Exception e) {
            pollingDomainNameUrl();
        }
        return;
    }

    /**
     * Reports failure after COUNT_DOWN_TIME whether or not a result has already arrived. The
     * isReturnIp toggle decides whether the listener actually hears it.
     */
    private void startTimer() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(COUNT_DOWN_TIME);
                    httpDNSDataFail();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the next endpoint URL. A literal IP is health-checked directly under the fixed main
     * host name, and any other value is resolved first through httpDnsReqeust. Both paths call
     * back here when all their IPs fail, so the list is consumed one entry per round. An empty
     * list clears the cache and switches domain; an exhausted list resets the index and switches
     * domain.
     */
    private void updateWssUrl() {
        LogUtil.w(TAG, "mCurrentIpIndex: " + mCurrentIpIndex + "  mWssList size: " + mWssList.size());
        if (mWssList == null || mWssList.isEmpty()) {
            IpCache.getInstance(mContext).clear();
            pollingDomainNameUrl();
            return;
        }

        if (mCurrentIpIndex >= mWssList.size()) {
            mCurrentIpIndex = 0;
            pollingDomainNameUrl();
            return;
        }
        String url = mWssList.get(mCurrentIpIndex);
        if (IpUtils.isIp(url)) {
            JSONArray array = new JSONArray();
            array.put(url);
            ipHealthyCheck(0, array, "main.speechhost.example");
        } else {
            httpDnsReqeust(0, url);
        }
        // The increment happens after dispatch, but the dispatched work runs asynchronously, so
        // the next round that calls back here already sees the advanced index.
        mCurrentIpIndex++;
    }

    /**
     * Starts the failure timer, then resumes the endpoint list from the current mCurrentIpIndex
     * without refetching the config.
     */
    public void updateWssUrlWithTimer() {
        LogUtil.w(TAG, "updateWssUrlWithTimer");
        startTimer();
        updateWssUrl();
    }

    /**
     * 获取当前可用Ip
     */
    public void getCurrentUsableIp() {
        // The timer starts before any lookup, so the listener hears of failure after
        // COUNT_DOWN_TIME even if the chain is still running.
        startTimer();
        if (isHaveUsableIp()) {
            String savedIp = IpCache.getInstance(mContext).getSavedIp();
            String[] arr = savedIp.split(SPLIT);
            if (arr.length >= 2) {
                JSONArray array = new JSONArray();
                String domainName = arr[0];
                String ip = arr[1];
                array.put(ip);
                LogUtil.w(TAG, "domainName: " + domainName + "   ip: " + ip);
                ipHealthyCheck(0, array, domainName);
            } else {
                // A malformed cache entry falls back to walking the entry domains, and the cache
                // is cleared so the next healthy pair can be saved.
                pollingDomainNameUrl();   // 切换域名
                IpCache.getInstance(mContext).clear();
            }
        } else {
            pollingDomainNameUrl();   // 切换域名
        }
    }

    /**
     * The listener is read on pool threads when a result is reported; results that arrive while it
     * is null are dropped, though the isReturnIp flag still changes.
     */
    public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
        mHttpDnsListener = httpDnsListener;
    }
}
