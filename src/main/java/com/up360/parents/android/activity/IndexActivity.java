/*
 * Splash screen that decides where the app starts. onCreate reads the force_exit and firstLogin
 * flags from shared preferences, stores the device IMEI, registers a crash handler that logs under
 * the app's SD-card log directory, and sets up analytics. It then posts a runnable that waits two
 * seconds and opens the next screen based on those flags. The two flags are read only once, in
 * onCreate, but isLogin is read when the runnable fires.
 */
package com.up360.parents.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.utils.ActivityIntentUtils;
import com.up360.parents.android.config.SystemConstants;
import com.up360.newschool.android.utils.CustomExceptionHandler;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.WelcomeActivity;

@SuppressLint("NewApi")
public class IndexActivity extends BaseActivity {
	private ActivityIntentUtils activityIntentUtils;
	private boolean forceExitState = false;
	private boolean IS_FIRST_LOGIN = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		activityIntentUtils = new ActivityIntentUtils(context);
		// A missing force_exit key counts as no forced exit, and a missing firstLogin key counts
		// as a first launch, which leads to the welcome screen.
		forceExitState = sharedPreferencesUtils.getBooleanValues("force_exit",
				false);
		IS_FIRST_LOGIN = sharedPreferencesUtils.getBooleanValues("firstLogin",
				true);
		//保存当前手机IMEI
		sharedPreferencesUtils.putStringValues("imei",Utils.getIMEI(this));
		// 创建CrashHandler
		String logPath = SystemConstants.APP_SDCARD_PATH + "log/";
		// The log directory is created before the handler is registered, so a crash has somewhere
		// to be written. The handler then becomes the process-wide default for uncaught
		// exceptions.
		FileUtil.createDir(logPath);
		CustomExceptionHandler handler = new CustomExceptionHandler(this, logPath, null);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		umengInit();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A forced exit takes priority. It clears isLogin so the next launch cannot skip
				// to the main screen, then shows the login screen with a toast saying the account
				// signed in on another device.
				if (forceExitState) {
					ToastUtil
							.showToast(context,
									"您的账号已在另外一台设备登录");
					sharedPreferencesUtils.putBooleanValues("isLogin", false);
					activityIntentUtils.turnToNextActivity(LoginActivity.class);
				} else {
					// For example, firstLogin=false with isLogin=true opens MainActivity.
					// firstLogin=true opens WelcomeActivity whatever isLogin holds.
					if (!IS_FIRST_LOGIN && sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
						activityIntentUtils.turnToNextActivity(MainActivity.class);
					} else {
						activityIntentUtils.turnToNextActivity(WelcomeActivity.class);
					}
				}
			}
		}, 2000);
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {

	}
	
	
	@Override
	protected void initData() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The push manager is told about start here and about stop in onStop, so the two calls
		// stay paired over the activity's visible lifetime.
		PushManager.activityStarted(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	public void umengInit(){
		// Analytics runs in debug mode with automatic per-activity duration tracking turned off,
		// and fetches its online configuration.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		
	}
}
