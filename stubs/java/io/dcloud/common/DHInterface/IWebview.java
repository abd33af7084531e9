// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): one page of a web app.
package io.dcloud.common.DHInterface;

public interface IWebview {
    IApp obtainApp();

    /** Runs script in the page. */
    void evalJS(String js);
}
