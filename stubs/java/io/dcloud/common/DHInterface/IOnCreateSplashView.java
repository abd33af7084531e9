// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): the host's own splash view while a web app loads.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
