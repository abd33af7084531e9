/*
 * Screen for creating a class: the layout holds a class-name field, school and lessons rows, and a
 * create button. initData sets the title and setListener attaches this activity to the button and
 * both rows. Those taps reach onClick, whose switch matches no view id, so they have no effect,
 * and handleMessage always returns false.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 创建班级 
 */
public class MCreateClassActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.create_class_name_edit)
	private EditText className;
	
	@ViewInject(R.id.create_class_school_name_layout)
	private RelativeLayout schoolNameLayout;
	
	@ViewInject(R.id.create_class_school_name_text)
	private TextView schoolNameTextView;
	
	@ViewInject(R.id.create_class_lessons_layout)
	private RelativeLayout lessonLayout;
	
	@ViewInject(R.id.create_class_lessons_text)
	private TextView lessonTextView;
	
	@ViewInject(R.id.btn_create)
	private Button btn_create;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout is set and the views injected before init(), so setListener finds the button
		// and both rows already filled in.
		setContentView(R.layout.activity_m_create_class);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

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
		
	}

	@Override
	protected void initData() {
		setTitleText("创建班级");
	}

	@Override
	protected void setListener() {
		btn_create.setOnClickListener(this);
		schoolNameLayout.setOnClickListener(this);
		lessonLayout.setOnClickListener(this);
	}

}
