/*
 * Bridges the DCloud core lifecycle to a host ViewGroup. onCoreReady initialises the SDK and
 * requests all features, and onCoreInitEnd then starts the web app found at appBasePath. The web
 * view state callback adds the app's main view invisibly on -1, then makes it visible and notifies
 * the listener on 1. The app's stop callback removes that view again, and onCoreStop stops the
 * app. setLoadPageStatusListener must be called before the core finishes initialising.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public class WebappMode implements ICore.ICoreStatusListener,IOnCreateSplashView{

    private ViewGroup rootView;
    private Context context;
    private IApp app = null;
    private OnLoadPageStatusListener loadPageStatusListener;
    private String appBasePath;
    
    public interface OnLoadPageStatusListener{
        //1为h5页面载入完成 
        void loadPageStatus(int pType);
    }
    
    public WebappMode(Context context, ViewGroup rootView, String appBasePath){
        this.rootView = rootView;
        this.context = context;
        this.appBasePath = appBasePath;
    }

    @Override
    public void onCloseSplash() {}

    @Override
    public void onCoreInitEnd(ICore paramICore) {
        // The stored context is cast to Activity, so it must be one; the returned IApp is kept in
        // app, which the callback below and the stop listener both read.
        app = SDK.startWebApp((Activity)context, appBasePath, null, new IWebviewStateListener(){
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                switch (pType) {
                    case 1:
                        // For type 1, app must already hold the value returned by startWebApp,
                        // because this branch dereferences it.
                        app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);
                        loadPageStatusListener.loadPageStatus(1);
                        break;
                    case -1:
                        View view = ((IWebview)pArgs).obtainApp().obtainWebAppRootView().obtainMainView();
                        view.setVisibility(View.INVISIBLE);
                        // Index 0 inserts the web view behind any children already in rootView,
                        // and it stays invisible until type 1 arrives.
                        rootView.addView(view, 0);
                        break;

                    default:
                        break;
                }
                return null;
            }
        },this);
        
        
        app.setIAppStatusListener(new IApp.IAppStatusListener(){
            @Override
            public void onPause(IApp pre, IApp next) {}

            @Override
            public void onStart() {}

            @Override
            public boolean onStop() {
                rootView.removeView(app.obtainWebAppRootView().obtainMainView());
                // Returning true reports the stop as handled after the view has been detached.
                return true;
            }
        });
    }

    @Override
    public void onCoreReady(ICore paramICore) {
        SDK.initSDK(paramICore);
        SDK.requestAllFeature();
    }

    @Override
    public boolean onCoreStop() {
        SDK.stopWebApp(app);
        // The web app is stopped first, and false is then returned to the core.
        return false;
    }
    
    /** 
     * 不自定义载入界面，返回null
     */  
    @Override
    public Object onCreateSplash(Context paramContext) {
        return null;
    }

    /***
     * h5页面状态监听
     * @param loadPageStatusListener
     */
    public void setLoadPageStatusListener(OnLoadPageStatusListener loadPageStatusListener) {
        this.loadPageStatusListener = loadPageStatusListener;
    }
    
}
