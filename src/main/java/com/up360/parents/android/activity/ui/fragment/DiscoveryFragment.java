/*
 * Shows an H5 "discovery" module inside the main screen by hosting a DCloud web app through
 * EntryProxy in WEBAPP mode. When the view is created, WebappMode is built over frameLayout and
 * the proxy is started, but only if the "h5_is_update" preference is false and no proxy exists
 * yet. WebappMode later calls back through loadPageStatus to hide the loading overlay. Pause,
 * resume, destroy, configuration and activity-result events are forwarded to the proxy whenever it
 * exists. The fragment also fetches the logged-in user's avatar for the title bar, and lets the H5
 * plugin hide or show the tab and title bars.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.LeftMenuPopup;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.PluginOfH5;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class DiscoveryFragment extends BaseFragment implements WebappMode.OnLoadPageStatusListener,View.OnClickListener{
    
    private View parentView;

    @ViewInject(R.id.discovery_layout)
    private FrameLayout frameLayout;

    @ViewInject(R.id.loading_layout)
    public LinearLayout loadingLayout;

    @ViewInject(R.id.title_bar_layout)
    public RelativeLayout titleBarLayout;
    /**
     * 标题处左侧按钮
     */
    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;

    private WebappMode wm;

    public EntryProxy entryProxy;
    
    public MainActivity mainActivity;
    
    //获取用户信息
    private UserInfoPresenterImpl iUserInfoPresenter = null;
    
    @ViewInject(R.id.set_head_image_v)
    private CircleImageView set_head_image_v;
    
    @ViewInject(R.id.shareLayout)
    public static RelativeLayout shareLayout;
    
    
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The fragment must be attached to MainActivity, otherwise this cast throws
        // ClassCastException; preferences, bitmapUtils, tabBarLayout and leftmenu are all read
        // from it later.
        mainActivity = (MainActivity) activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_discovery, container, false);
        // Injection has to happen before init() and before frameLayout is handed to WebappMode, or
        // the @ViewInject fields would still be null.
        ViewUtils.inject(this, parentView);
        
        init();
        
        // entryProxy lives on the fragment instance, so when onCreateView runs again on the same
        // instance the null check stops the web app from being initialised a second time.
        if(!mainActivity.sharedPreferencesUtils.getBooleanValues("h5_is_update", false) && entryProxy == null){
            wm = new WebappMode(mainActivity.context, frameLayout, SystemConstants.APP_SDCARD_PATH + ".h5/" + "module-discovery");
            wm.setLoadPageStatusListener(this);
            // The load listener is registered before the proxy starts because WebappMode calls it
            // without a null check once page type 1 arrives.
            entryProxy = EntryProxy.init(mainActivity, wm);
            entryProxy.onCreate(savedInstanceState, SDK.IntegratedMode.WEBAPP, wm);
        }
        
        // Only the exact string "YES" hides both bars; any other value shows them, and a null
        // value would throw at equals.
        PluginOfH5.setPulginOfH5Listener(new PluginOfH5.PulginOfH5Listener(){
            @Override
            public void hideTabBar(String isHide) {
                super.hideTabBar(isHide);
                if(isHide.equals("YES")){
                    mainActivity.tabBarLayout.setVisibility(View.GONE);
                    titleBarLayout.setVisibility(View.GONE);
                }else {
                    mainActivity.tabBarLayout.setVisibility(View.VISIBLE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        return parentView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // The user info request is sent only when logged in; its result comes back asynchronously
        // through iUserInfoView.
        if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            iUserInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
            iUserInfoPresenter.getUserInfo(mainActivity,false);
        }
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void setListener() {
        titleLeftBtn.setOnClickListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(entryProxy != null){
            entryProxy.onPause(mainActivity);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(entryProxy != null){
            entryProxy.onResume(mainActivity);
        }
        
        // When logged out, the avatar is reset by displaying an empty path, and a left menu that
        // is currently open is dismissed and replaced with a new instance sized to the screen.
        if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            mainActivity.bitmapUtils.display(set_head_image_v, "");
            
            if(mainActivity.leftmenu.popupInstance.isShowing()){
                mainActivity.leftmenu.popupInstance.dismiss();
                mainActivity.leftmenu = null;
                mainActivity.leftmenu = new LeftMenuPopup(mainActivity, mainActivity.widthScreen, mainActivity.heightScreen);
            }
        }
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(entryProxy != null){
            // Destroying the fragment stops the hosted web app through the proxy's onStop.
            entryProxy.onStop(mainActivity);
        }
    }
    
   
    
    @Override
    public void loadPageStatus(int pType) {
        // Only type 1, which WebappMode sends once the H5 page has loaded, changes the UI here.
        switch (pType) {
            case 1:
                loadingLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int temp = 0;
        try {
            // The orientation passed on is read from the current resources, not from newConfig,
            // and any exception from the proxy or super is printed and swallowed.
            temp = getResources().getConfiguration().orientation;
            if (entryProxy != null) {
                entryProxy.onConfigurationChanged(mainActivity, temp);
            }
            super.onConfigurationChanged(newConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (entryProxy != null) {
            // The result is passed to the web runtime as an array in the order requestCode,
            // resultCode, data.
            entryProxy.onActivityExecute(mainActivity, ISysEventListener.SysEventType.onActivityResult, new Object[] { requestCode, resultCode,data });
        }
    }
    
    private IUserInfoView iUserInfoView = new IUserInfoView(){
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            // A null bean is ignored, and appending "" turns a null avatar into the string "null"
            // before it is displayed.
            if(userInfo != null){
                if(userInfo.getDataOrigin().equals("10") || userInfo.getDataOrigin().equals("11") || userInfo.getDataOrigin().equals("12")){
                    mainActivity.bitmapUtils.display(set_head_image_v, userInfo.getAvatar()+"");
                }else {
                    mainActivity.bitmapUtils.display(set_head_image_v, userInfo.getAvatar()+"");   
                }
            }
        }
    };
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn://左边菜单
                // The popup is anchored to the activity's tab bar view.
                mainActivity.leftmenu.show(mainActivity.findViewById(R.id.tab_bar_layout));
                break;

            default:
                break;
        }
    }
    
    
}
