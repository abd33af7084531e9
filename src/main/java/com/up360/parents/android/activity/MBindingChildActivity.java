/*
 * Binds an existing child account to the parent. The user enters the child's account and password
 * and picks a relation on a separate list screen. Relation options come from JSON cached in shared
 * preferences under relationlist. The chosen id is kept in relationId and displayed by
 * setRelationText. Pressing bind validates the fields and posts them as a moJson body parameter,
 * and the reply returns through handler. On success the screen closes, a group-join request is
 * posted and MineFragment is flagged to reload user info.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.RelationBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.JsonParseUtils;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MBindingChildActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	@ViewInject(R.id.binding_child_username_edit)
	private EditText childUserNameEditText;
	@ViewInject(R.id.binding_child_passwd_edit)
	private EditText childPasswdEditText;
	@ViewInject(R.id.binding_child_relation_layout)
	private LinearLayout relationLayout;
	@ViewInject(R.id.binding_child_relation_text)
	private TextView relationTextView;
	@ViewInject(R.id.binding_child_binding_btn)
	private Button bindingButton;
	/**
	 * Request code for the relation list screen; onActivityResult matches replies against it.
	 */
	private final int AR_RELATION_CODE = 0;
	/**
	 * An empty value means no relation has been chosen yet. The label then shows the first cached
	 * relation, and the bind request sends "1".
	 */
	private String relationId = "";
	private ArrayList<RelationBean> relationBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_binding_child);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("绑定账号");
	}

	@Override
	protected void setListener() {
		relationLayout.setOnClickListener(this);
		bindingButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setRelationText();
	}

	@Override
	public boolean handleMessage(Message msg) {
		ResponseResult<String> bean = (ResponseResult<String>) msg.obj;
		// Only a successful bind (result 1) triggers any action. The group-join reply also arrives
		// here under a different message id and is ignored.
		if (msg.what == R.id.getBindingChild && bean.getResult() == 1) {
			finish();
			requestAKeyJionGroup();
			MineFragment.isUserInfoChange = true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.binding_child_relation_layout:
			intent = new Intent();
			bundle = new Bundle();
			// The current relation id and operationType go to the list screen, and its reply is
			// delivered to onActivityResult under AR_RELATION_CODE.
			bundle.putString("relationId", relationId);
			bundle.putString("operationType", "update_child");
			intent.setClass(this, MRelationListActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, AR_RELATION_CODE);
			break;
		case R.id.binding_child_binding_btn:
			requestBindingChild();
			break;
		}

	}

	private void requestBindingChild() {
		String account = childUserNameEditText.getText().toString().trim();
		String passwd = childPasswdEditText.getText().toString().trim();
		// The checks run in order, so an empty account is reported before the password is looked
		// at and only one toast appears per press.
		if ("".equals(account)) {
			ToastUtil.show(this, "请输入孩子账号");
		} else if ("".equals(passwd)) {
			ToastUtil.show(this, "请输入孩子密码");
		} else {
			// With no choice made, relation id 1 is used and kept in the field for any later
			// request.
			if ("".equals(relationId))
				relationId = "1";
			String jsonString;
			RequestParams params;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("account", account);
			map.put("relation", relationId);
			// The password is sent only as its MD5 hash, not as typed.
			map.put("password", MD5Util.stringToMD5(passwd));
			// The same request address is used both to build the JSON body and as the post target.
			jsonString = JsonBuildUtils.getConsMapJson("http://mobile.app.example/03/6",
					map, this);
			params = new RequestParams();
			params.addBodyParameter("moJson", jsonString);

			HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(
					context, params, "http://mobile.app.example/03/6",
					R.id.getBindingChild,
					handler, new TypeReference<ResponseResult<String>>() {
					});
			httpNewUtils.httpPost();
		}

	}

	private void setRelationText() {
		relationBeans = JsonParseUtils
				.parseRelationJson(sharedPreferencesUtils
						.getStringValues("relationlist"));

		// If the parsed list is null, the label keeps whatever text it had.
		if (relationBeans != null) {
			if (!relationId.equals("")) {
				// With an id chosen, the label shows the first relation whose id matches. If none
				// matches, the label is left unchanged.
				for (int i = 0; i < relationBeans.size(); i++) {
					if (relationId.equals(relationBeans.get(i).getId())) {
						relationTextView.setText(relationBeans.get(i)
								.getRelation());
						break;
					}
				}
			} else {
				// With no choice yet, the first cached relation serves as the default label.
				relationTextView.setText(relationBeans.get(0).getRelation());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the relation list is left without a selection
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case AR_RELATION_CODE:
				// The returned id replaces the old one, and the label is refreshed from the cached
				// list.
				relationId = bundle.getString("relationId");
				setRelationText();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void requestAKeyJionGroup() {
		// Posts with an empty parameter map. The reply reaches handleMessage under
		// getAKeyJionGroup, where no branch acts on it.
		HashMap<String, Object> map = new HashMap<String, Object>();
		String jsonString = JsonBuildUtils.getConsMapJson("http://mobile.app.example/05/17",
				map, this);

		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonString);

		HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(
				context, params, "http://mobile.app.example/05/17",
				R.id.getAKeyJionGroup, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}
}
