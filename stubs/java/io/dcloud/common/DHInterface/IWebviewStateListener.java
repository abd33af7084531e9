// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): a web app's page states, reported to its host.
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    /** The page's view is made (the argument is its IWebview); the host may place it. */
    int ON_WEBVIEW_READY = -1;
    /** The page has finished loading. */
    int ON_PAGE_FINISHED = 1;

    Object onCallBack(int type, Object args);
}
