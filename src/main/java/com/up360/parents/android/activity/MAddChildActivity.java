/*
 * Screen for choosing how to add a child. After view injection and init() it shows two buttons.
 * The no-account button opens the child info form with operationType "add_child". The have-account
 * button opens the binding screen to link an existing child account.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MAddChildActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	@ViewInject(R.id.add_child_no_accout_btn)
	private Button noAccountButton;
	@ViewInject(R.id.add_child_have_accout_btn)
	private Button havaAccountButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_add_child);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("添加孩子");
	}

	@Override
	protected void setListener() {
		havaAccountButton.setOnClickListener(this);
		noAccountButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	public void onClick(View v) {
		 Bundle bundle = null;
		switch (v.getId()) {
		case R.id.add_child_no_accout_btn:
			// Only this path passes extras; the binding screen is opened without a bundle.
			bundle=new Bundle();
			bundle.putString("operationType","add_child");
			activityIntentUtils.turnToNextActivity(MChildInfoOfAddActivity.class,bundle);
			break;
		case R.id.add_child_have_accout_btn:
			activityIntentUtils.turnToNextActivity(MBindingChildActivity.class);
			break;
		}

	}

}
