/*
 * Shows the result screen after a class operation. It inflates its layout, injects the school,
 * class, code, teaching, identity and hint text views plus two buttons, then calls init(). Its
 * loadViewLayout, setListener and initData hooks are empty, so none of these views get data or
 * listeners here, and handleMessage always returns false.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MClassOpertaionSuccessActivity extends BaseActivity {
	
	@ViewInject(R.id.class_school_name_text)
	private TextView schoolNameTextView;
	
	@ViewInject(R.id.class_name_text)
	private TextView classNameTextView;
	
	@ViewInject(R.id.class_code_text)
	private TextView classCodeTextView;
	
	@ViewInject(R.id.class_teachering_text)
	private TextView teacheringTextView;
	
	@ViewInject(R.id.class_my_identity_text)
	private TextView myIdentityTextView;
	
	@ViewInject(R.id.create_class_success_hint)
	private TextView createSuccessHint;
	
	@ViewInject(R.id.know_btn)
	private Button btn_know;
	
	@ViewInject(R.id.invite_btn)
	private Button btn_invite;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_class_operation_success);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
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

}
