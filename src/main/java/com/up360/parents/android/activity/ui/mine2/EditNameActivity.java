/*
 * Lets the user edit a person's real name, checks it locally and submits it to the server,
 * returning RESULT_OK to the caller on success. start() packs the current name, title, target id
 * and current-user flag into extras for startActivityForResult, and initData() reads them back.
 * The "保存" action in the title bar validates the input and calls requestUpdateName(). The server
 * reply arrives as an R.id.getUpdateName message in handleMessage().
 */
package com.up360.parents.android.activity.ui.mine2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.ResponseResult;

import java.util.HashMap;

import unnamed.ApiRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import com.up360.parents.android.utils.InputValidateUtils;
import com.lidroid.xutils.http.RequestParams;
import unnamed.SessionParams;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class EditNameActivity extends MineBaseActivity implements View.OnClickListener {

	public static final String EXTRA_PRE_NAME = "pre_name";
	public static final String EXTRA_EDIT_TITLE = "EDIT_TITLE";
	public static final String EXTRA_BUSINESS_ID = "bussniss_id";
	public static final String EXTRA_IS_CURRENT_USER = "is_curr_usr";

	@ViewInject(R.id.cet_mine_parent_edit)
	public ClearEditText nameInput;

	public String originalName;
	public String businessId;
	public String isCurrentUser;

	/**
	 * requestCode comes back in the caller's onActivityResult; ParentInfoActivity passes 1234 and
	 * refreshes its data on RESULT_OK.
	 */
	public static void start(Activity activity, String originalName, String title, String businessId, String isCurrUser, int requestCode) {
		Intent intent = new Intent(activity, EditNameActivity.class);
		intent.putExtra(EXTRA_PRE_NAME, originalName);
		intent.putExtra(EXTRA_EDIT_TITLE, title);
		intent.putExtra(EXTRA_BUSINESS_ID, businessId);
		intent.putExtra(EXTRA_IS_CURRENT_USER, isCurrUser);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate has inflated this screen's layout into the shared frame, so
		// @ViewInject can find nameInput before init() does its setup.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mine_parent_edit;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.getUpdateName) {
			// The cast matches the TypeReference given to ApiRequest in requestUpdateName().
			ResponseResult<String> result = (ResponseResult<String>) msg.obj;
			// Any result code other than 1 counts as a refusal and shows the rule dialog; the
			// screen stays open for another try.
			if (result.getResult() != 1) {
				showNameRuleDialog();
				return false;
			}
			ToastUtils.showToast(this, "姓名设置成功");
			setResult(RESULT_OK);
			finish();
		}
		return false;
	}

	@Override
	public void initData() {
		Intent localIntent = getIntent();
		// The name extra gates everything else; without it the screen finishes at once and the
		// other fields stay null.
		if (localIntent.hasExtra(EXTRA_PRE_NAME)){
			originalName = localIntent.getStringExtra(EXTRA_PRE_NAME);
			nameInput.setText(originalName);
			isCurrentUser = localIntent.getStringExtra(EXTRA_IS_CURRENT_USER);
			businessId = localIntent.getStringExtra(EXTRA_BUSINESS_ID);
			setTitleText2(localIntent.getStringExtra(EXTRA_EDIT_TITLE));
		} else {
			finish();
		}
	}

	@Override
	public void loadViewLayout() {
		setRightText("保存");
		setRightTextColor(ContextCompat.getColor(context, R.color.green));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_bar_mine_right:
				// Trimmed before checking, so surrounding spaces don't count toward the 2–10
				// length limit.
				String newName = nameInput.getText().toString().trim();
				if (newName.length() < 2) {
					ToastUtils.showTipToast(this, "姓名长度请控制在2到10位汉字以内");
					return;
				}
				if (newName.length() > 10) {
					ToastUtils.showTipToast(this, "姓名长度请控制在2到10位汉字以内");
					return;
				}
				// Checked only after the length passes, so a one-character entry gets the length
				// tip rather than the character tip.
				if (!InputValidateUtils.isChinese(newName)) {
					ToastUtils.showTipToast(this, "姓名中不能包含数字、字母或特殊字符");
					return;
				}
				// An unchanged name sends nothing and gives no feedback; the screen stays open.
				if (!newName.equals(originalName)) {
					requestUpdateName(newName);
				}
				break;
		}
	}

	@Override
	public void setListener() {
		getRightTextView().setOnClickListener(this);
	}

	public void requestUpdateName(String syncUserName) {
		HashMap<String, String> bodyMap = new HashMap<>();
		// 1 当前用户 0 其他用户
		if ("1".equals(isCurrentUser)){
			bodyMap.put("isCurUser", "1");
		} else {
			bodyMap.put("isCurUser", "0");
		}
		bodyMap.put("userId", businessId);
		bodyMap.put("realName", syncUserName);
		// The same path string goes to SessionParams and ApiRequest; keep the two in step if the
		// endpoint changes.
		String moJson = SessionParams.buildRequest("/um/03/7", bodyMap, this);
		RequestParams params = new RequestParams();
		params.put("moJson", moJson);
		ApiRequest request = new ApiRequest<>(this, params, "/um/03/7", R.id.getUpdateName, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		// No progress dialog is shown while the request runs.
		request.setShowDialog(false);
		request.execute();
	}

	private void showNameRuleDialog() {
		CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
		View contentView = View.inflate(context, R.layout.dialog_prompt_content_31_19, null);
		TextView content = contentView.findViewById(R.id.msg);
		content.setText(Html.fromHtml("姓名不能随意更改，有问题请致电\n<font color=\"#47cf5b\">0000-12345</font>"));
		builder.setContentView(contentView);
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}, 1);
		Dialog dialog = builder.create();
		// The dialog is built first but shown only if the activity is still alive, since the
		// server reply can arrive after the user has left.
		if (context.isFinishing()) {
			return;
		}
		// isDestroyed() exists only from API 17, hence the version check; older devices rely on
		// the isFinishing() test alone.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
			if (context.isDestroyed()) {
				return;
			}
		}
		dialog.show();
	}

}
