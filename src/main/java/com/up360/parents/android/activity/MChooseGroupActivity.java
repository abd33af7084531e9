/*
 * Lets the user choose a class group or an ordinary group, either to join or to create one,
 * depending on the operationType extra. "choose_group_jion" selects join mode; any other value
 * selects create mode. Create mode retitles the screen, changes the hint, and hides the
 * class-group button when the cached userType is "G". Each button then opens the matching query,
 * create or class-joining screen.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.ui.familytoshcool.MCreateGroupActivity;
import com.up360.parents.android.activity.ui.familytoshcool.MQueryGroupActivity;
import com.up360.parents.android.activity.ui.register.RJionClassSelectChildActivity;

/**
 *选择群组类型
 *
 */
public class MChooseGroupActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.choose_hint)
	private TextView choosHintTextView;
	
	@ViewInject(R.id.btn_class_group)
	private Button btn_class_group;

	@ViewInject(R.id.btn_mormal_group)
	private Button btn_mormal_group;
	private String operationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// The layout and the injection live in this hook, so views exist once init() reaches the
		// later hooks.
		setContentView(R.layout.activity_m_choose_group);
		ViewUtils.inject(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		operationType = bundle.getString("operationType");
		// Only the exact value "choose_group_jion" gives join mode.
		if(operationType.equals("choose_group_jion")){
			setTitleText("加入群组");
		} else {
			setTitleText("创建群组");
			choosHintTextView.setText("选择要创建的群组类型");
			if(sharedPreferencesUtils.getStringValues("userType").equals("G")){
				btn_class_group.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setListener() {
		btn_class_group.setOnClickListener(this);
		btn_mormal_group.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_mormal_group:
			if(operationType.equals("choose_group_jion")){
				// Join mode opens the group query screen; create mode opens the group creation
				// screen through turnToNextActivity. Both pass an empty bundle.
				activityIntentUtils.turnToActivity(MQueryGroupActivity.class,bundle);
			} else{
				activityIntentUtils.turnToNextActivity(MCreateGroupActivity.class,bundle);
			}
			
			break;
		case R.id.btn_class_group:
			// In create mode the class-group button does nothing.
			if (operationType.equals("choose_group_jion")) {
				 activityIntentUtils.turnToActivity(RJionClassSelectChildActivity.class,bundle);
			}
			break;
		}
	}

}
