/*
 * Base for presenters that gives each one a Handler calling back into handleMessage, plus
 * preference and activity-intent helpers built from the same context. Subclasses override
 * handleMessage. The default returns false and acts on nothing.
 */
package com.up360.parents.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.up360.parents.android.utils.ActivityIntentUtils;
import com.up360.parents.android.utils.SharedPreferencesUtils;

public class BasePresenter implements Handler.Callback{
	
	public ActivityIntentUtils activityIntentUtils;
	public SharedPreferencesUtils sharedPreferencesUtils;
	public Handler handler;
	/**
	 * Points to the same SharedPreferencesUtils instance as sharedPreferencesUtils.
	 */
	public SharedPreferencesUtils mSPU;
	
	public BasePresenter(Context context) {
		// Handler(Callback) binds to the Looper of the thread running the constructor.
		handler = new Handler(this);
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
		mSPU = sharedPreferencesUtils;
		activityIntentUtils = new ActivityIntentUtils(context);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
