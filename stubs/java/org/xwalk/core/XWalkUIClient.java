// Stand-in for Crosswalk's XWalkUIClient (org.xwalk.core): told when a page starts and stops
// loading and when its title arrives; does nothing unless overridden.
package org.xwalk.core;

public class XWalkUIClient {
    public enum LoadStatus {
        FINISHED, FAILED, CANCELLED
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    public void onReceivedTitle(XWalkView view, String title) {
    }
}
