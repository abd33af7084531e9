// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): the root of a web app's views.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();
}
