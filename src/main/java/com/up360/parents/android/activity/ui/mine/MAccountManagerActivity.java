/*
 * Shows the signed-in parent's account and security screen. Each onResume checks the login flag in
 * shared preferences and either asks UserInfoPresenterImpl for the account by user id or sends the
 * user to LoginActivity. The presenter answers through the iUserInfoView callback, which stores
 * the MAccountBean and fills the email, mobile and third-party rows, hiding rows that have nothing
 * to show. A null bean shows a RequestFailedPage whose reload repeats the same request. Taps on
 * the mobile and password rows open GetImageAuthCodeActivity, but only after a bean has arrived.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.GetImageAuthCodeActivity;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.bean.MAccountBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

public class MAccountManagerActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.page_hint_text)
	private TextView pageHintText;
	@ViewInject(R.id.account_mg_email_text)
	private TextView emailText;
	@ViewInject(R.id.account_mg_mobile_text)
	private TextView moblieText;
	@ViewInject(R.id.account_mg_third_qq_text)
	private TextView qqText;
	@ViewInject(R.id.account_mg_third_weixin_text)
	private TextView weixinText;
	@ViewInject(R.id.main_layout)
	private RelativeLayout mainLayout;
	@ViewInject(R.id.account_mg_email_layout)
	private RelativeLayout emailLayout;
	@ViewInject(R.id.account_mg_mobile_layout)
	private RelativeLayout moblieLayout;
	@ViewInject(R.id.account_mg_passwd_layout)
	private RelativeLayout passwdLayout;
	@ViewInject(R.id.account_mg_third_layout)
	private LinearLayout thirdLayout;
	@ViewInject(R.id.account_mg_third_qq_layout)
	private RelativeLayout qqLayout;
	@ViewInject(R.id.account_mg_third_weixin_layout)
	private RelativeLayout weixinLayout;
	@ViewInject(R.id.account_mg_third_layout_line_view)
	private View lineView;
	@ViewInject(R.id.line2)
	private View line2;
	private UserInfoPresenterImpl userInfoPresenter;
	/**
	 * Stays null until the first successful callback, and becomes null again after a failed one;
	 * onClick checks it before using it.
	 */
	private MAccountBean accountBean;
	/**
	 * Refreshed on every onResume; the reload listener reuses whatever value was stored last.
	 */
	private String userId;
	private RequestFailedPage mRequestFailedPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_account);
		// Views are injected before init() runs, so the injected fields are already set when
		// init() is called.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sharedPreferencesUtils.getBooleanValues(
				"isLogin", false)) {
			userId = sharedPreferencesUtils
					.getStringValues("userId");
			// Long.parseLong needs the stored id to be a decimal number; the answer arrives later
			// through iUserInfoView.onGetMAccount.
			userInfoPresenter.getAccountInfo(Long.parseLong(userId));
		} else {
			activityIntentUtils.turnToActivity(LoginActivity.class);
		}

	}

	@Override
	protected void loadViewLayout() {
		setTitleText("账户与安全");
		// iUserInfoView is a field initializer, so it already exists when this runs, before any
		// presenter callback can fire.
		userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
		addRequestFailedPage();
	}

	private void addRequestFailedPage() {
		mRequestFailedPage = new RequestFailedPage(context);
		// Added hidden on top of the main layout; only a null account result makes it visible.
		mRequestFailedPage.setVisibility(View.GONE);
		mainLayout.addView(mRequestFailedPage);
	}

	@Override
	protected void setListener() {
		moblieLayout.setOnClickListener(this);
		passwdLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	private IUserInfoView iUserInfoView = new IUserInfoView() {
		public void onGetMAccount(MAccountBean account) {
			accountBean = account;
			// A null account is treated as a failed request; the rows keep whatever they showed
			// before.
			if (accountBean == null) {
				mRequestFailedPage.setVisibility(View.VISIBLE);
				mRequestFailedPage
						.setListener(new RequestFailedPage.ReloadListener() {

							@Override
							public void reload() {
								// Reload hides the failure page and sends the same request again;
								// the result comes back through this same callback.
								userInfoPresenter.getAccountInfo(Long
										.parseLong(userId));
								mRequestFailedPage.setVisibility(View.GONE);
							}

						});
				return;
			}
			String email = accountBean.getEmail();
			// A null, empty or whitespace-only email hides both the email row and its divider
			// line2.
			if (email == null || email.trim().equals("")) {
				emailLayout.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			} else {
				emailText.setText(email);

			}
			moblieText.setText(accountBean.getMobile());

			String bind[] = accountBean.getBindings();
			// Each binding code is compared exactly: "10" marks the QQ label and "11" the WeChat
			// label. Other codes are ignored, and a repeated code just sets the same text again.
			for (int i = 0; i < bind.length; i++) {
				if (bind[i].equals("10")) {
					qqText.setText("已绑定");
				} else if (bind[i].equals("11")) {
					weixinText.setText("已绑定");
				}
			}

			// A label that is still empty after the loop means that binding was not found.
			// Example: bindings {"11"} hides the QQ row and lineView, while the WeChat row and the
			// third-party block stay visible.
			if (qqText.getText().equals("")) {
				qqLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			if (weixinText.getText().equals("")) {
				weixinLayout.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
			}
			// With neither binding present, the hint text and the whole third-party block are
			// hidden as well.
			if (qqText.getText().equals("") && weixinText.getText().equals("")) {
				pageHintText.setVisibility(View.GONE);
				thirdLayout.setVisibility(View.GONE);
			}
		};
	};

	@Override
	public void onClick(View arg0) {
		// A fresh bundle is built per tap; the two row cases differ only in operationType, and
		// both pass the account's mobile.
		Bundle bundle = new Bundle();
		switch (arg0.getId()) {
		case R.id.account_mg_mobile_layout:
			// Taps before the account has loaded, or after a failed load, do nothing.
			if (accountBean != null) {
				bundle.putString("operationType",
						"get_authcode_update_phonenumber");
				bundle.putString("mobile",
						accountBean.getMobile());
				activityIntentUtils.turnToActivity(
						GetImageAuthCodeActivity.class, bundle);
			}
			break;
		case R.id.account_mg_passwd_layout:
			if (accountBean != null) {
				bundle.putString("operationType",
						"get_authcode_update_pwd");
				bundle.putString("mobile",
						accountBean.getMobile());
				activityIntentUtils.turnToActivity(
						GetImageAuthCodeActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		data.getExtras();
	}

}
