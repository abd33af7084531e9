// Stand-in for DCloud's 5+ mini-app runtime's entry (io.dcloud.EntryProxy): the core is ready as
// soon as the host creates it, and stops when the host stops it.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {
    private final ICore.ICoreStatusListener coreListener;
    private final ICore core = new ICore() {
    };

    private EntryProxy(ICore.ICoreStatusListener coreListener) {
        this.coreListener = coreListener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener coreListener) {
        return new EntryProxy(coreListener);
    }

    public void onCreate(Bundle savedInstanceState, SDK.IntegratedMode mode, IOnCreateSplashView splashView) {
        coreListener.onCoreReady(core);
        coreListener.onCoreInitEnd(core);
    }

    /**
     * This is empty in this stub, as are onResume and onConfigurationChanged. DCloud's runtime
     * passes these lifecycle calls on to the web apps it is running.
     */
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
        coreListener.onCoreStop();
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    /** No feature of the stand-in waits for an activity's result. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return false;
    }
}
