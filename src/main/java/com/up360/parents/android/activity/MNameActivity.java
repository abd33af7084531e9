/*
 * Edits a person's real name, either on the signed-in user's profile or for a child being added or
 * updated. The mode comes from the "updateNameOperateType" extra and, for children, the
 * "operationType" extra. initData reads both once and fills the edit box; onClick and onKeyDown
 * then branch on the same strings, so initData must have run before any tap or key. Saving checks
 * that the trimmed text is non-empty and Chinese-only, then posts it through requestUpdateName,
 * forwards it to the add-child screen, or hands it back as the activity result. The server reply
 * comes back in handleMessage.
 */
package com.up360.parents.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.InputValidateUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.R;

import java.util.HashMap;

/**
 * 修改姓名界面
 * 
 *
 */
public class MNameActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.mine_name_edit)
	private EditText nameEditText;
	private Button backButton;
	private TextView saveBtn;
	private String name;
	private String value;
	private String operationType;
	/**
	 * Starts empty, but initData replaces it from the "isCurUser" extra in both edit modes;
	 * requestUpdateName sends "1" only when it equals "1", and "0" otherwise.
	 */
	private String curUser = "";		//判断是否是当前用户
	private String userId;
	/**
	 * Read only in "update_child" mode; a value of 2 makes save return the name to the caller
	 * instead of sending it to the server.
	 */
	private int isUp360Accout;
	private String updateNameOperateType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_name);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Reply to the POST made in requestUpdateName, delivered under the same id; result 1 means
		// success, and any other result shows the server's msg text and keeps the screen open.
		case R.id.getUpdateName:
			ResponseResult<String> stringResult = (ResponseResult<String>) msg.obj;
			if(stringResult.getResult() == 1) {
				ToastUtil.show(MNameActivity.this, "姓名修改成功");
				// Static flag set so the Mine fragment can see that user info changed after this
				// screen closes.
				MineFragment.isUserInfoChange = true;
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show(MNameActivity.this, stringResult.getMsg());
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(
				R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void setListener() {
		saveBtn = getTabRightButton();
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(R.string.name);
		saveBtn.setText(R.string.save);
		Bundle bundle = getIntent().getExtras();
		updateNameOperateType = bundle.getString("updateNameOperateType");
		// Profile mode needs value, isCurUser and userId from the extras; the cursor is put after
		// the loaded name.
		if(updateNameOperateType.equals("update_name_myinfo")) {		//修改个人信息的姓名
			value = bundle.getString("value");
			curUser = bundle.getString("isCurUser");
			userId = bundle.getString("userId");
			nameEditText.setText(value);
			nameEditText.setSelection(value.length());
		} else if(updateNameOperateType.equals("update_name_child")) {		//修改新增孩子的姓名
			operationType = bundle.getString("operationType");
			// In "add_child" mode nothing else is read, so the box starts empty and userId stays
			// null, because that path never calls the server.
			if(operationType.equals("update_child")) {		//	修改
				isUp360Accout = bundle.getInt("isUp360Accout");
				value = bundle.getString("value");
				curUser = bundle.getString("isCurUser");
				userId = bundle.getString("userId");
				nameEditText.setText(value);
				nameEditText.setSelection(value.length());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn:
			// Back hands the trimmed text back as "name" with RESULT_OK even if it was never
			// validated or saved; only "add_child" leaves without a result.
			if(updateNameOperateType.equals("update_name_child")) {
				if(operationType.equals("add_child")) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("name", nameEditText.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} else if(updateNameOperateType.equals("update_name_myinfo")) {
				Intent intent = new Intent();
				intent.putExtra("name", nameEditText.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.title_bar_right_btn:		//完成
			name = nameEditText.getText().toString().trim();
			// The empty check runs first, so a blank entry gets the empty-input toast rather than
			// the Chinese-only one.
			if("".equals(name)) {
				nameEditText.setFocusable(true);
				ToastUtil.showToast(MNameActivity.this, "输入不能为空");
			} else if(!InputValidateUtils.isChinese(name)) {
				ToastUtil.showToast(MNameActivity.this, "姓名只能包含中文");
			} else {	//修改个人信息的姓名
				// Profile edits always go to the server; the child branches below only apply when
				// the mode is "update_name_child", where operationType was set.
				if(updateNameOperateType.equals("update_name_myinfo")) {
					requestUpdateName(name);
				} else if(operationType.equals("add_child")) {		//新增孩子的姓名
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					activityIntentUtils.turnToNextActivity(MChildInfoOfAddActivity.class, bundle);
				} else if(operationType.equals("update_child")) {	// 更新孩子的姓名
					// When isUp360Accout is 2, the name is only returned to the caller; the return
					// skips the server request.
					if(isUp360Accout == 2) {
						Intent intent = new Intent();
						intent.putExtra("name", nameEditText.getText().toString().trim());
						setResult(Activity.RESULT_OK, intent);
						finish();
						return;
					}
					requestUpdateName(name);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same result logic as the title-bar back button, so hardware back and the button return the
	 * same "name"; super.onKeyDown still runs after finish().
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(updateNameOperateType.equals("update_name_child")) {
				if(operationType.equals("add_child")) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("name", nameEditText.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			} else  if(updateNameOperateType.equals("update_name_myinfo")) {
				Intent intent = new Intent();
				intent.putExtra("name", nameEditText.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends isCurUser, userId and realName, wrapped by JsonBuildUtils together with the url, as
	 * the "moJson" body field. The reply is parsed as ResponseResult<String> and posted to handler
	 * under R.id.getUpdateName.
	 */
	public void requestUpdateName(String name) {
		String url = "http://mobile.school.example/03/7";
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		if(curUser.equals("1")) {		//是当前用户
			paramsMap.put("isCurUser", "1");
		} else {
			paramsMap.put("isCurUser", "0");
		}
		paramsMap.put("userId", userId);
		paramsMap.put("realName", name);
		String upjson = JsonBuildUtils.getConsMapJson(url, paramsMap, MNameActivity.this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", upjson);
		HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(MNameActivity.this, requestParams, url, R.id.getUpdateName, handler, new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}
}
