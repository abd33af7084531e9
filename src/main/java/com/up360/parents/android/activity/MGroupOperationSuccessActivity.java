/*
 * Shows the result after joining or creating a group, built from two intent extras:
 * "operationType" sets the title, button text and the user's role, and a serialized "groupBean"
 * fills in the group id and name. The layout is set and views injected in onCreate before init(),
 * and the know button only closes the screen.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.bean.GroupBean;

/**
 * 群操作成功界面，包括加入、创建群
 */
public class MGroupOperationSuccessActivity extends BaseActivity implements View.OnClickListener {

    
	private String operationType;
	@ViewInject(R.id.know_btn)
	private Button btn_know;
	@ViewInject(R.id.group_code_text)
	private TextView groupCodeTextView;
	@ViewInject(R.id.group_name_text)
	private TextView groupNameTextView;
	@ViewInject(R.id.my_identity_text)
	private TextView myIdentityTextView;
	@ViewInject(R.id.create_group_success_hint)
	private TextView createSuccessHint;
	private GroupBean groupBean;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_group_operation_success);
        ViewUtils.inject(this);
        init();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.know_btn:
			finish();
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
	
	}

	@Override
	protected void initData() {
		Bundle bundle=getIntent().getExtras();
		// The extras and "operationType" must be present, because the equals calls below are made
		// on the extra itself.
		operationType=bundle.getString("operationType");
		groupBean=(GroupBean)bundle.getSerializable("groupBean");
		// An operationType matching neither string leaves the title and the identity text as the
		// layout defines them.
		if(operationType.equals("group_operation_type_jion")){//加入群成功
			setTitleText("加入成功");
			createSuccessHint.setVisibility(View.GONE);
			btn_know.setText("确定");
			myIdentityTextView.setText("成员");
		}else if(operationType.equals("group_operation_type_create")){//创建群成功
			setTitleText("创建成功");
			myIdentityTextView.setText("管理员");
		}
		// With no groupBean extra, the code and name views keep their layout text.
		if(groupBean!=null){
			groupCodeTextView.setText(groupBean.getGroupId()+"");
			groupNameTextView.setText(groupBean.getGroupName());
		}
	}

	@Override
	protected void setListener() {
		btn_know.setOnClickListener(this);
	}
	}
