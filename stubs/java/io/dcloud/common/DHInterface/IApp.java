// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): a running web app.
package io.dcloud.common.DHInterface;

public interface IApp {
    IWebAppRootView obtainWebAppRootView();

    void setIAppStatusListener(IAppStatusListener listener);

    interface IAppStatusListener {
        void onStart();

        void onPause(IApp pre, IApp next);

        boolean onStop();
    }
}
