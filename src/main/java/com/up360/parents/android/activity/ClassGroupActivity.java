/*
 * Shows the class-group screen, with text views for class, school, name, identity and lessons,
 * plus an add button. The layout and view binding happen in loadViewLayout, the title is set in
 * initData, and the add button's listener is set in setListener. onClick has only a default
 * branch, so taps have no effect.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ClassGroupActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.class_name_tv)
	TextView class_name_tv;
	@ViewInject(R.id.school_name_tv)
	TextView school_name_tv;
	@ViewInject(R.id.my_name_tv)
	TextView my_name_tv;
	@ViewInject(R.id.my_identity_tv)
	TextView my_identity_tv;
	@ViewInject(R.id.my_lessons_tv)
	TextView my_lessons_tv;
	/**
	 * 添加按钮
	 */
	@ViewInject(R.id.btn_add)
	Button btn_add;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
	}


	@Override
	public boolean handleMessage(Message msg) {
		
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_class_group);
		// setListener dereferences btn_add, which stays null until this injection fills it.
		ViewUtils.inject(this);
		
	}

	@Override
	protected void initData() {
		setTitleText("班级群");
		
		
	}

	@Override
	protected void setListener() {
		btn_add.setOnClickListener(this);
		
	}
	

}
