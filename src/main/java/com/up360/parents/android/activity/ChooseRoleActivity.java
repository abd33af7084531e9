/*
 * Presents the entry screen where a user chooses to register, log in through WeChat, QQ or Sina,
 * or download the teacher app. loadViewLayout builds the login presenter and the download helper
 * and binds the annotated views. setListener then routes each tappable view to onClick, which
 * dispatches on the view id.
 */
package com.up360.parents.android.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up360.newschool.android.interfaces.IUmengThridLogin;
import com.up360.newschool.android.presenter.UmengThridLoginPresenter;
import com.up360.newschool.android.utils.DownloadApkInstallUtil;

public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.login_download_text)
	private TextView downloadTextView;
	@ViewInject(R.id.wechat_login_img)
	private ImageView weChatLoginBtn;
	@ViewInject(R.id.qq_login_img)
	private ImageView qqLoginBtn;
	@ViewInject(R.id.sina_login_img)
	private ImageView sinaLoginBtn;
	@ViewInject(R.id.register_btn)
	private Button registerBtn;
	@ViewInject(R.id.finish_btn)
	private Button finishButton;
	private IUmengThridLogin umengThridLogin;
	private DownloadApkInstallUtil downloadApkInstallUtil;//下载apk

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests a fullscreen window before the layout is inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_choose_role);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false for every message, so nothing is consumed here.
		return false;
	}

	@Override
	protected void loadViewLayout() {
		umengThridLogin = new UmengThridLoginPresenter(context);
		downloadApkInstallUtil = new DownloadApkInstallUtil(context, handler);
		// Fills the @ViewInject fields. The paint calls below and setListener dereference them, so
		// both must run after this injection.
		ViewUtils.inject(this);
		// setFlags replaces all of the paint's flags with underline alone, so anti-aliasing has to
		// be switched back on afterwards.
		downloadTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		downloadTextView.getPaint().setAntiAlias(true);// 抗锯齿
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		weChatLoginBtn.setOnClickListener(this);
		qqLoginBtn.setOnClickListener(this);
		sinaLoginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		downloadTextView.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.finish_btn:
				finish();
				break;
			case R.id.register_btn://注册
				// Registration opens RegisterActivity with the bundle key "type" set to "T".
				bundle.putString("type", "T");
				activityIntentUtils.turnToActivity(RegisterActivity.class,bundle);
				break;
			case R.id.login_download_text://下载教师APP
				downloadApkInstallUtil.onCreateDialog("http://download.example/teacher.apk", "系统提示", "确定下载示例教师版", "取消", "确定");
				break;
			case R.id.wechat_login_img:
				// Each social button passes its own SHARE_MEDIA platform to the same presenter
				// call. Adding a platform needs a view, a listener in setListener and a case here.
				umengThridLogin.UmengThridLogin(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.qq_login_img:
				umengThridLogin.UmengThridLogin(SHARE_MEDIA.QQ);
				break;
			case R.id.sina_login_img:
				umengThridLogin.UmengThridLogin(SHARE_MEDIA.SINA);
				break;
			default:
				break;
		}
	}
}
