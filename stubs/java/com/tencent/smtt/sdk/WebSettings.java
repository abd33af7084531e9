// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt): the settings of a WebView, handed on
// to android.webkit.WebSettings. Settings that the platform no longer has are kept but do nothing.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum ZoomDensity { FAR, MEDIUM, CLOSE }

    private final android.webkit.WebSettings s;
    private PluginState pluginState = PluginState.OFF;
    private ZoomDensity zoomDensity = ZoomDensity.MEDIUM;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setPluginState(PluginState state) { pluginState = state; }
    public PluginState getPluginState() { return pluginState; }
    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setDisplayZoomControls(boolean b) { s.setDisplayZoomControls(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setLoadsImagesAutomatically(boolean b) { s.setLoadsImagesAutomatically(b); }
    public void setSupportMultipleWindows(boolean b) { s.setSupportMultipleWindows(b); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
    public void setSaveFormData(boolean b) { s.setSaveFormData(b); }
    public void setSavePassword(boolean b) { }
    public void setAppCacheEnabled(boolean b) { }
    public void setDefaultZoom(ZoomDensity zoom) { zoomDensity = zoom; }
    public ZoomDensity getDefaultZoom() { return zoomDensity; }
}
