/*
 * Signs a parent in with account and password, or through WeChat or QQ, and then picks the next
 * screen from what the server returns. Injected views pass the typed text to a login presenter,
 * which answers through the iLoginView callback. That callback records the first login time, asks
 * the group presenter to set up class groups, and routes to phone verification, the main screen or
 * the join-class guide. When the server instead returns parent accounts for a student account, the
 * typed credentials are carried forward in a RegisterBean. A layout listener on the root scrolls
 * the form so the login button stays above the soft keyboard.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.ui.register.RJionClassGuideActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.interfaces.IUmengThridLogin;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.UmengThridLoginPresenter;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Every clickable view is wired to this activity's onClick, so a single switch on the view id
 * handles all taps.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.login_btn)
    private Button loginButton;

    @ViewInject(R.id.login_user_edit)
    private ClearEditText userEditText;

    @ViewInject(R.id.login_passwd_edit)
    private ClearEditText passEditText;

    @ViewInject(R.id.login_find_passwd_text)
    private TextView findPasswdTextView;

    @ViewInject(R.id.wechat_login_img)
    private ImageView weChatLoginBtn;

    @ViewInject(R.id.qq_login_img)
    private ImageView qqLoginBtn;

    @ViewInject(R.id.finish_btn)
    private ImageView finishButton;

    @ViewInject(R.id.login_download_text)
    private TextView downloadTextView;

    @ViewInject(R.id.login_register_text)
    private TextView registerTextView;

    @ViewInject(R.id.login_main_layout)
    private RelativeLayout mainLayout;

    @ViewInject(R.id.username_icon_img)
    private ImageView userIconImg;

    @ViewInject(R.id.passwd_icon_img)
    private ImageView passwdIconImg;

    @ViewInject(R.id.login_up360_address)
    private TextView up360AddressTextView;

    /**
     * Built in loadViewLayout with iLoginView as its callback; both the login button and the Enter
     * key on the password field go through its login call.
     */
    private ILoginPresenter iLoginPresenter;
    private IUmengThridLogin umengThridLogin;
    /**
     * Reused across callbacks, so each setAllParentList call overwrites the account and passwords
     * kept from the previous one.
     */
    private RegisterBean registerBean = new RegisterBean();
    private IGroupInfoPresenter groupInfoPresenter;
    /**
     * Receives presenter results; both methods read fields and start activities, so they rely on
     * the views and presenters already being set up.
     */
    private ILoginView iLoginView = new ILoginView() {

        @Override
        public void login(UserInfoBean userInfoBeans) {
            // The first login time is stored only while the saved value is an empty string, so
            // later logins leave it unchanged.
            if ("".equals(sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))) {
                sharedPreferencesUtils.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
            }
            groupInfoPresenter.initClassGroup();
            //手机为空，获取验证码
            Bundle bundle = new Bundle();
            // A null mobile is not equal to "", so it falls through to the child check instead of
            // going to verification.
            if ("".equals(userInfoBeans.getAccountMobile())) {
                bundle.putString("operationType", "register_of_login");
                bundle.putSerializable("userInfoBean", userInfoBeans);
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);

                //有手机号，有孩子
            } else if (userInfoBeans.getGenearChilds().size() != 0) {
                // One class on any child is enough. For example, with two children holding 0 and 1
                // classes, the loop stops at the second child and the user goes to the main
                // screen.
                boolean hasClass = false;
                for (int i = 0; i < userInfoBeans.getGenearChilds().size(); i++) {
                    if (userInfoBeans.getGenearChilds().get(i).getClasses().size() > 0) {
                        hasClass = true;
                        break;
                    }
                }
                if (hasClass) {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                    //跳加入班级引导页面
                } else {
                    activityIntentUtils.turnToActivity(RJionClassGuideActivity.class);
                }
                //无孩子，跳加入班级引导页面
            } else {
                activityIntentUtils.turnToActivity(RJionClassGuideActivity.class);
            }
        }


        @Override
        public void setAllParentList(ArrayList<UserInfoBean> userInfoBeans, String stupassword) {
            super.setAllParentList(userInfoBeans, stupassword);
            // Takes the credentials from the fields as they are at this moment, trimmed, so edits
            // made after the request was sent are what gets forwarded.
            registerBean.setStuaccount(userEditText.getText().toString().trim());
            registerBean.setPassword(passEditText.getText().toString().trim());
            registerBean.setStupassword(stupassword);
            Bundle bundle = new Bundle();
            bundle.putSerializable("registerBean", registerBean);
            // A non-empty list lets the user pick an existing parent account; an empty one starts
            // verification to create a new parent account.
            if (userInfoBeans.size() > 0) {
                bundle.putSerializable("userInfoBeans", userInfoBeans);
                activityIntentUtils.turnToActivity(LParentsAccountListActivity.class, bundle);
            } else {
                bundle.putString("operationType", "get_authcode_create_parent_account");
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Fills the @ViewInject fields; this must come before controlKeyboardLayout and init,
        // which use mainLayout, loginButton and the other views.
        ViewUtils.inject(this);
        // 监听根布局的变化,以调整布局
        controlKeyboardLayout(mainLayout, loginButton);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Created before the login presenter because the login callback calls initClassGroup on
        // it.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {});
        downloadTextView.setText(Html.fromHtml("<font color=\"#a6a6a6\">如果您是老师，请下载</font><u><font color=\"#64a331\">课堂助手教师版</font></u>"));
        up360AddressTextView.setText(Html.fromHtml("<font color=\"#a6a6a6\">官方网站</font><font color=\"64a331\"><font color=\"#64a331\">www.school.example</font>"));
        umengThridLogin = new UmengThridLoginPresenter(context);
        iLoginPresenter = new LoginPresenterImpl(context, iLoginView);
        // A stored value of the literal text "null" means no name was saved; otherwise the name is
        // restored and the cursor placed after its last character.
        if (!sharedPreferencesUtils.getStringValues("userName").equals("null")) {
            userEditText.setText(sharedPreferencesUtils.getStringValues("userName"));
            userEditText.setSelection(sharedPreferencesUtils.getStringValues("userName").length());
        }

        passEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers login, so one press sends one request;
                // returning false lets the field still handle the key as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    iLoginPresenter.login(userEditText.getText().toString().trim(), passEditText.getText().toString().trim(), "0");
                }
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // When the starting intent carries an "account" extra, that value is written into the user
        // field.
        if (bundle != null) {
            String account = bundle.getString("account");
            if (account != null) {
                userEditText.setText(account);
            }
        }
    }

    @Override
    protected void setListener() {
        loginButton.setOnClickListener(this);
        findPasswdTextView.setOnClickListener(this);
        weChatLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        downloadTextView.setOnClickListener(this);

        registerTextView.setOnClickListener(this);

        // Swaps the field's left icon between pressed and normal as focus enters or leaves.
        userEditText.setFocusCallback(new ClearEditText.FocusCallback() {
            @Override
            public void focus(boolean hasFocus) {
                if (hasFocus) {
                    userIconImg.setBackgroundResource(R.drawable.login_edit_user_left_icon_press);
                } else {
                    userIconImg.setBackgroundResource(R.drawable.login_edit_user_left_icon_normal);
                }
            }
        });

        passEditText.setFocusCallback(new ClearEditText.FocusCallback() {
            @Override
            public void focus(boolean hasFocus) {
                if (hasFocus) {
                    passwdIconImg.setBackgroundResource(R.drawable.login_edit_paswd_left_icon_press);
                } else {
                    passwdIconImg.setBackgroundResource(R.drawable.login_edit_paswd_left_icon_normal);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Created for every tap but filled only by the register and find-password branches, each
        // of which sends GetImageAuthCodeActivity a different operationType.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.finish_btn:
                activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
                break;

            case R.id.login_download_text:
                //跳转至网页
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://t.cn/R7Xkei2");
                intent.setData(content_url);
                startActivity(intent);

                break;
            case R.id.login_btn:
                iLoginPresenter.login(userEditText.getText().toString().trim(), passEditText.getText().toString().trim(), "0");
                break;
            case R.id.login_register_text:
                bundle.putString("operationType", "register_of_new");
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
                break;
            case R.id.login_find_passwd_text:
                bundle.putString("operationType", "get_authcode_update_pwd");
                activityIntentUtils.turnToActivity(GetImageAuthCodeActivity.class, bundle);
                break;
            case R.id.wechat_login_img:
                // The third-party presenter handles WeChat and QQ sign-in; neither branch reads
                // the typed fields.
                umengThridLogin.UmengThridLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_login_img:
                umengThridLogin.UmengThridLogin(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    /**
     * 当键盘弹出隐藏的时候会 调整内容布局的滚动位置。
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass of the root, so it reacts each time the keyboard opens, closes
        // or resizes the window.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            // Example: a root view 1920 px tall with a visible frame ending at
                            // 1100 gives 820 hidden px, which is above the 100 threshold, so the
                            // keyboard counts as shown. A button whose top is at 1000 and whose
                            // height is 150 ends at 1150, so the root scrolls by 1150 − 1100 = 50
                            // px.
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域
                            int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                            // A zero or negative amount means the button is already fully visible,
                            // so the current scroll is left as it is.
                            if (srollHeight > 0) {
                                root.scrollTo(0, srollHeight);
                            }
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the welcome screen and then still passes the key to the base handler, so
            // the default back behavior runs as well.
            activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
