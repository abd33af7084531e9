/*
 * Login screen with username/password login, three social sign-in buttons and a path to recover a
 * password. onCreate injects the annotated views, sets up scrolling that keeps the login button
 * above the soft keyboard, and creates the login helper tied to this activity's handler before
 * calling init(). Password login goes through the helper from both the button and the Enter key.
 * The helper's result comes back as a message and is handed back to the helper only on success.
 * Social sign-in is delegated to a presenter, and both the finish button and Back lead to the
 * welcome screen.
 */
package com.up360.parents.android.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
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
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.newschool.android.presenter.UmengThridLoginPresenter;
import com.up360.newschool.android.utils.LoginUtils;
import com.up360.newschool.android.view.ClearEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "LoginActivity";
	@ViewInject(R.id.login_main_layout)
	private RelativeLayout mainLayout;
	@ViewInject(R.id.finish_btn)
	private Button finishButton;
	@ViewInject(R.id.login_user_edit)
	private ClearEditText userEditText;
	@ViewInject(R.id.login_passwd_edit)
	private ClearEditText passEditText;
	@ViewInject(R.id.login_btn)
	private Button loginButton;
	@ViewInject(R.id.login_find_passwd_text)
	private TextView findPasswdTextView;
	@ViewInject(R.id.wechat_login_img)
	private ImageView weChatLoginBtn;
	@ViewInject(R.id.qq_login_img)
	private ImageView qqLoginBtn;
	@ViewInject(R.id.sina_login_img)
	private ImageView sinaLoginBtn;
	private LoginUtils loginUtils;
	private IUmengThridLogin umengThridLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Injection must come first, because mainLayout and loginButton are null until the
		// annotated fields are filled.
		ViewUtils.inject(this);
		controlKeyboardLayout(mainLayout, loginButton);
		// The helper reports its results through handler, and they arrive in handleMessage below.
		loginUtils = new LoginUtils(context, handler);
		init();
	}

	@Override
	protected void loadViewLayout() {
		umengThridLogin = new UmengThridLoginPresenter(context);
		// The saved user name is prefilled unless the stored value is the literal string "null".
		// The cursor is then placed after its last character.
		if (!sharedPreferencesUtils.getStringValues("userName").equals("null")) {
			userEditText.setText(sharedPreferencesUtils
					.getStringValues("userName"));
			userEditText
					.setSelection(sharedPreferencesUtils.getStringValues("userName").length());
		}

		passEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 如果敲得回车
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Enter on key-down submits the trimmed fields just as the login button does.
					// Returning false lets the key event keep propagating.
					loginUtils.login(userEditText.getText().toString().trim(),
							passEditText.getText().toString().trim());
				}
				return false;

			}
		});

	}

	@Override
	protected void setListener() {
		loginButton.setOnClickListener(this);
		findPasswdTextView.setOnClickListener(this);
		weChatLoginBtn.setOnClickListener(this);
		qqLoginBtn.setOnClickListener(this);
		sinaLoginBtn.setOnClickListener(this);
		finishButton.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		ResponseResult<String> stringBean;
		ResponseResult<UserInfoBeans> loginBean;
		switch (msg.what) {
		case R.id.getLogin:
			loginBean = (ResponseResult<UserInfoBeans>) msg.obj;
			// Only a result code of 1 is passed to the helper for processing; any other login
			// result stops here.
			if (loginBean.getResult() == 1)
				loginUtils.handleMessage(R.id.getLogin, loginBean);
			break;
		case R.id.getRegisterLogin:
			stringBean = (ResponseResult<String>) msg.obj;
			stringBean.getResult();
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.search_clear:
			userEditText.setText("");
			break;
		case R.id.login_btn:
			loginUtils.login(userEditText.getText().toString().trim(),
					passEditText.getText().toString().trim());
			break;
		case R.id.login_find_passwd_text:
			// Password recovery opens the auth-code screen with operateType set for a password
			// update.
			bundle = new Bundle();
			bundle.putString("operateType", "get_authcode_update_pwd");
			activityIntentUtils.turnToActivity(GetAuthCodeActivity.class,
					bundle);
			break;
		case R.id.wechat_login_img:
			// These clicks rely on the presenter created in loadViewLayout, so that method must
			// have run first.
			umengThridLogin.UmengThridLogin(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.qq_login_img:
			umengThridLogin.UmengThridLogin(SHARE_MEDIA.QQ);
			break;
		case R.id.sina_login_img:
			umengThridLogin.UmengThridLogin(SHARE_MEDIA.SINA);
			break;
		case R.id.finish_btn:
			activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
			break;
		}

	}

	/**
	 * Runs on every global layout pass of root and scrolls root so that scrollToView stays visible
	 * while the soft keyboard is open.
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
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
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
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
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back opens the welcome screen and then still falls through to the default key
			// handling in super.
			activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
