/*
 * Page shown during password recovery when the user's identity cannot be verified. It offers a
 * button that starts a phone call and a link back to MainActivity. onCreate hands over to
 * BaseActivity's init(), and the overridden hooks lay out and inject the views, attach click
 * listeners and set the title. onClick also has branches for the title bar's back and right
 * buttons, with the back branch choosing between MainActivity and a back dialog by operateType.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;

/**
 * 找回密码时无法验证身份的页面
 */
public class FindPasswordErrorActivity extends BaseActivity  implements View.OnClickListener{
	
	@ViewInject(R.id.title_bar_text)
	private TextView title_bar_text;

		
	@ViewInject(R.id.go_homepage_link)
	private TextView goLink;
		
	@ViewInject(R.id.tel_btn)
	private Button telButton;
	
	private Button backButton;
	private TextView tabRightBtn;
	
	private String account = null;   //账户
	private String mobile = null;    //手机号
	private String realname = null;	 //真实姓名	
	private String operateType;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		init();
	}
		  
	
	@Override
	protected void loadViewLayout() {
		// ViewUtils.inject fills the @ViewInject fields, and setListener depends on telButton and
		// goLink being set by it.
		setContentView(R.layout.activity_find_password_error);
		ViewUtils.inject(this);
		View titleBarLayout = findViewById(R.id.title_bar_layout);
		backButton = (Button)titleBarLayout.findViewById(R.id.title_bar_back_btn);
	} 
	
	@Override
	protected void setListener() {
		telButton.setOnClickListener(this);
		goLink.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("无法验证身份");
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No messages are handled by this page, so false is returned for every one.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_btn:
			// ACTION_CALL dials directly instead of opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0123456789"));
			startActivity(intent);
			break;
		case R.id.go_homepage_link:
			activityIntentUtils.turnToNextActivity(MainActivity.class);
			break;
		case R.id.title_bar_right_btn:
			activityIntentUtils.turnToNextActivity(MainActivity.class);
			break;
		case R.id.title_bar_back_btn:
			
			// Binding-phone flows go straight to the main screen, and every other flow asks via
			// showBackDialog.
			if (operateType.equals("get_authcode_binding_phonenumber")) {
				activityIntentUtils.turnToNextActivity(MainActivity.class);
			} else {
				showBackDialog();
			}
			
			break;
		}
	}
	

	/**
	 * Passes account, mobile and realname to ResetPasswordActivity under those same keys.
	 */
	private void next(){
		
		Bundle bundle = new Bundle();
		
		bundle.putString("account", account);
		bundle.putString("mobile", mobile);
		bundle.putString("realname", realname);
		activityIntentUtils.turnToNextActivity(ResetPasswordActivity.class, bundle);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}
}
