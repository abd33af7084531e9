/*
 * Final confirmation screen after a child is bound. It reads switchPosition from the intent, and
 * childId only when the position is 6, then forwards both to MainActivity when its button is
 * tapped. Back is swallowed, so the button is the only way forward.
 */
package com.up360.parents.android.activity.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;

public class MBindingChildSuccessActivity extends BaseActivity implements
		OnClickListener {
	@ViewInject(R.id.binding_child_success_btn)
	private Button button;
	private int switchPosition;
	/**
	 * Stays 0 unless switchPosition is 6 and the intent carries childId.
	 */
	private long childId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_binding_child_success);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		getTabTitleTextView().setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		button.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// RJionClassSelectChildActivity opens this screen with no extras: then the position is 0.
		switchPosition = getIntent().getIntExtra("switchPosition", 0);
		if (switchPosition == 6) {
			childId = getIntent().getLongExtra("childId", 0L);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.binding_child_success_btn:
			Bundle bundle = new Bundle();
			bundle.putInt("switchPosition", switchPosition);
			// childId travels as a string, so a missing id arrives as "0".
			bundle.putString("childId", String.valueOf(childId));
			activityIntentUtils.turnToNextActivity(MainActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the Back key, so it never reaches the default handling that
			// would close the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
