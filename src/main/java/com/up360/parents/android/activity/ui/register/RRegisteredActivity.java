/*
 * Shows an already-registered account (avatar, account name and plaintext password) and lets the
 * user log in with it or go to the normal login screen. initData reads the account and the
 * operationType from the intent extras, and, depending on them, a RegisterBean and a list of
 * contact users. The login callback reads these fields later. A login tap either shows the
 * disabled-account panel or calls the login presenter. Its success callback records the first
 * login time, initialises class groups and picks the next screen from operationType and the
 * contact list.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.mine.MRelationListActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.UnExaminationView;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;

public class RRegisteredActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.registered_head_image)
	private CircleImageView headImg;
	@ViewInject(R.id.registered_username_text)
	private TextView userNameText;
	@ViewInject(R.id.registered_passwd_text)
	private TextView passwdText;
	@ViewInject(R.id.registered_login_btn)
	private Button loginBtn;
	@ViewInject(R.id.registered_switch_login_btn)
	private Button switchLoginBtn;
	
	@ViewInject(R.id.registered_disable_layout)
	private UnExaminationView diableView;

	private UserInfoBean userInfoBean;
	private RegisterBean registerBean;
	private ILoginPresenter iLoginPresenter;
	private IGroupInfoPresenter groupInfoPresenter;
	private String operationType;
    /**
     * Users passed in by the caller. The list is null when the extra is absent or has the wrong
     * type, and a successful login then goes straight to the main page.
     */
    private ArrayList<UserInfoBean> mobileAsContactUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_r_registered);
		ViewUtils.inject(this);
		init();
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	protected void loadViewLayout() {
		// The left button of title_bar reads "取消"; the title sits in title_bar_text.
		setTitleText("取消");
		((TextView) findViewById(R.id.title_bar_text)).setText("已注册");
        getTabTitleTextView().setCompoundDrawables(null,null,null,null);
		iLoginPresenter = new LoginPresenterImpl(context, iLoginView);
        // Built with an empty view callback; it is only used to call initClassGroup after login.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {
        });
	}

	@Override
	protected void setListener() {
		loginBtn.setOnClickListener(this);
		switchLoginBtn.setOnClickListener(this);
		getTabTitleTextView().setOnClickListener(this);
	}

	@Override
	protected void initData() {
        Bundle bundle = getIntent().getExtras();
        userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
        operationType = bundle.getString("operationType");
        // registerBean is loaded only for this flow, and the login callback forwards it only in
        // the same flow, so it is never forwarded before being read.
        if (operationType.equals("get_authcode_create_parent_account")) {
            registerBean = (RegisterBean) bundle.getSerializable("registerBean");

        }
        // The unchecked cast sits in a try block, so a value of the wrong type leaves the list
        // null instead of stopping the screen.
        try {
            mobileAsContactUsers= (ArrayList<UserInfoBean>) bundle.getSerializable("mobileAsContactUsers");
        }catch (Exception e){}
		bitmapUtils.display(headImg, userInfoBean.getAvatar());
		userNameText.setText(userInfoBean.getAccount());
		passwdText.setText(userInfoBean.getPasswordPlaintext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.registered_login_btn:
				// Status "0" marks a disabled account
				if(userInfoBean.getStatus().equals("0")){
					diableView.setTitle("登录失败");
					diableView.setPagetHintText("你的手机号码已被禁用");
					diableView.setCallText("如有疑问，请拨打星河学堂免费电话");
					diableView.setVisibility(View.VISIBLE);
				}else{
					// Logs in with the displayed account and password, and the result arrives in
					// iLoginView.login.
					iLoginPresenter.login(userInfoBean.getAccount(),userInfoBean.getPasswordPlaintext(),"0");
				}
				break;
			case R.id.registered_switch_login_btn:
				activityIntentUtils.turnToNextActivity(LoginActivity.class);
				break;
			// Cancelling behaves like the switch button and returns to the login screen.
			case R.id.title_bar_back_btn:
				activityIntentUtils.turnToNextActivity(LoginActivity.class);
				break;
			default:
				break;
		}
	}

	private ILoginView iLoginView = new ILoginView() {
		@Override
		public void login(UserInfoBean userInfoBean) {
			// Writes the first-login time only while none is stored, so later logins keep the
			// original time.
			if("".equals(sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME))){
				sharedPreferencesUtils.putStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME, TimeUtils.getCurrentTime(TimeUtils.dateFormat3));
			}
			groupInfoPresenter.initClassGroup();
			// Routing order is as follows. The parent-account flow goes to the relation list with
			// the register data. Otherwise a non-empty contact list goes to
			// RLikeChildsInfoActivity with the mobile number and that list. Anything else goes to
			// the main page.
			if(operationType.equals("get_authcode_create_parent_account")) {
				Bundle bundle = new Bundle();
				bundle.putString("operationType", operationType);
				bundle.putSerializable("registerBean", registerBean);
				activityIntentUtils.turnToNextActivity(MRelationListActivity.class, bundle);
			}else {
                if (mobileAsContactUsers != null && mobileAsContactUsers.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", userInfoBean.getMobile());
                    bundle.putSerializable("userInfoBeans", mobileAsContactUsers);
                    activityIntentUtils.turnToActivity(RLikeChildsInfoActivity.class, bundle);
                } else {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                }
			}
		}
	};
}
