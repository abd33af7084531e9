/*
 * Side-drawer panel for the personal center: it inflates its layout, binds the annotated views,
 * and sends each tapped row to a login check, an activity launch and a drawer close. Opening the
 * drawer either asks UserInfoPresenterImpl to refresh the user and the children list or switches
 * the panel to its logged-out look. The presenter replies through the iUserInfoView callback,
 * which updates the avatar, name and child count and fills mChildren. That list is then passed on
 * to the U-coin and VIP screens. setMineDrawerLayout must be called before the panel is used,
 * because the clicks and the drawer events depend on it.
 */
package com.up360.parents.android.activity.ui.mine;

import com.up360.parents.android.activity.MMyChildrenActivity;
import com.up360.parents.android.activity.SettingActivity;

import android.content.Context;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.newvip.NewVipUtils;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.ActivityIntentUtils;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;

public class PersonalCenterView extends RelativeLayout implements View.OnClickListener , DrawerLayout.DrawerListener {
    private Context context;
    private View parentView;

    private DrawerLayout mineDrawerLayout;

    private ActivityIntentUtils activityIntentUtils;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private BitmapUtils bitmapUtils;
    private UserInfoPresenterImpl userInfoPresenter;
    /**
     * Shared list of the current children. Only onGetChildrenSuccess writes it, through clear plus
     * addAll, so the same instance is kept. The U-coin bundle and VipMainActivity read it, and it
     * stays empty until the first non-empty reply.
     */
    private ArrayList<UserInfoBean> mChildren = new ArrayList<UserInfoBean>();

    @ViewInject(R.id.personal_center_top_layout)
    private RelativeLayout headLayout;
    @ViewInject(R.id.personal_center_head_img)
    private CircleImageView headCircleImage;
    @ViewInject(R.id.personal_center_name_text)
    private TextView nameText;
    @ViewInject(R.id.personal_center_login_btn)
    private Button loginText;
    @ViewInject(R.id.personal_center_my_child_count_text)
    private TextView childCountText;
    @ViewInject(R.id.personal_center_info_layout)
    private RelativeLayout personalInfoLayout;
    @ViewInject(R.id.help_layout)
    private View mHelpLayout;
    /**
     * 我的孩子布局
     */
    @ViewInject(R.id.personal_center_my_child_layout)
    private RelativeLayout myChildLayout;
    /**
     * 充值U币
     */
    @ViewInject(R.id.personal_center_buy_ucoin_layout)
    private RelativeLayout myBuyUcoinLayout;
    /**
     * VIP特权
     */
    @ViewInject(R.id.personal_center_vip_layout)
    private RelativeLayout myVipLayout;
    // 设置
    @ViewInject(R.id.personal_center_setting)
    private TextView settingBtn;

    private HomeworkPresenterImpl mHomeworkPresenter;

    public PersonalCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With a null root the inflated view's own layout_ attributes are dropped, and addView
        // gives it default RelativeLayout params.
        parentView = LayoutInflater.from(context).inflate(R.layout.view_personal_center, null);
        addView(parentView);
        // Must run after addView: injection looks up the @ViewInject ids in this view's hierarchy,
        // and setListener needs those fields non-null.
        ViewUtils.inject(this);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        activityIntentUtils = new ActivityIntentUtils(context);
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
        // iUserInfoView is a field initializer, so it is already assigned when the constructor
        // body reaches this call.
        userInfoPresenter = new UserInfoPresenterImpl(context , iUserInfoView);
    }


    /**
     * Creates the homework presenter lazily on the first VIP tap and then reuses it for every
     * report. The event carries the setting/VIP name and event pair and the current time in
     * milliseconds.
     */
    private void reportEvent(){
        if(mHomeworkPresenter==null){
            mHomeworkPresenter = new HomeworkPresenterImpl(context, aHomeworkView);
        }
        //上报 设置_VIP会员
        mHomeworkPresenter.eventReport(NewVipUtils.NAME_SETTING_VIP, NewVipUtils.EVENT_SETTING_VIP, "", System.currentTimeMillis());
    }

    private void setListener() {
        myChildLayout.setOnClickListener(this);
        myVipLayout.setOnClickListener(this);
        myBuyUcoinLayout.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login-gated branches return before navigating, so the drawer stays open and only the
        // toast appears. Every branch that gets past its check closes the drawer through
        // mineDrawerLayout.
        switch (v.getId()) {
            case R.id.personal_center_my_child_layout:
                if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
                    ToastUtil.show(context, "请先登录");
                    return;
                }
                activityIntentUtils.turnToActivity(MMyChildrenActivity.class);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.personal_center_buy_ucoin_layout:
                // No login check here: the bundle holds mChildren as it stands, which may be empty
                // if no children reply has arrived.
                Bundle bundle = new Bundle();
                bundle.putSerializable("children", mChildren);
                activityIntentUtils.turnToActivity(BuyUCoin.class , bundle);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.personal_center_vip_layout:
                if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
                    ToastUtil.show(context, "请先登录");
                    return;
                }
                reportEvent();
                VipMainActivity.start(context, mChildren);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.personal_center_setting:
                activityIntentUtils.turnToActivity(SettingActivity.class);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.personal_center_top_layout:
                if(!sharedPreferencesUtils.getBooleanValues("isLogin", false)){
                    ToastUtil.show(context, "请先登录");
                    return;
                }
                // Asks for a fresh user and children load before opening the info screen, so the
                // panel is refreshed on return.
                userInfoPresenter.getUserInfo(context , false);
                userInfoPresenter.getChildren(false);
                activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.personal_center_login_btn:
                // Uses turnToNextActivity, unlike the other branches, which use turnToActivity.
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.help_layout:
                activityIntentUtils.turnToActivity(MHelpActivity.class);
                mineDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the presenter's results and writes to the injected views and to mChildren.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            if(userInfoBean!=null){
                bitmapUtils.display(headCircleImage , userInfoBean.getAvatar()+"");
                // A blank or whitespace-only name leaves the previous text in nameText.
                if(!userInfoBean.getRealName().trim().equals("")){
                    nameText.setText(userInfoBean.getRealName());
                }
            }
        }

        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBeanArrayList) {
            // For a non-empty list, three children show as "3个" and replace mChildren. Otherwise
            // the text is blanked and mChildren keeps its earlier contents.
            if(userInfoBeanArrayList!=null&&userInfoBeanArrayList.size()>0){
                childCountText.setVisibility(View.VISIBLE);
                childCountText.setText(userInfoBeanArrayList.size()+"个");
                mChildren.clear();
                mChildren.addAll(userInfoBeanArrayList);
            }else {
                childCountText.setText("");
            }
        }
    };

    /**
     * Only logs whether the VIP event report succeeded; nothing else depends on the result.
     */
    private IHomeworkView aHomeworkView = new IHomeworkView(){
        @Override
        public void reportEvent(boolean result) {
            super.reportEvent(result);
            LogUtil.e("debugtag", "is report success is " + result);
        }
    };

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {}

    @Override
    public void onDrawerOpened(View drawerView) {
        // The login flag is read on every open, so logging in or out between opens is picked up.
        // Logged-in users get a network refresh, and the views fill in later through
        // iUserInfoView.
        if(sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            userInfoPresenter.getUserInfo(context, false);
            userInfoPresenter.getChildren(false);
        }else {
            // The logged-out branch hides the child count and the info block and shows the login
            // button.
            bitmapUtils.display(headCircleImage, "");
            childCountText.setVisibility(View.GONE);
            personalInfoLayout.setVisibility(GONE);
            loginText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    public void setMineDrawerLayout(DrawerLayout mineDrawerLayout) {
        this.mineDrawerLayout = mineDrawerLayout;
        // Registers this view as the only drawer listener, which replaces any listener set
        // earlier, so onDrawerOpened drives the refresh.
        mineDrawerLayout.setDrawerListener(this);
    }
}
