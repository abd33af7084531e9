/*
 * Builds a class notice from a title, the content and the classes chosen on
 * HSelectNoticeObjectActivity, then posts it to "/mg/02/1" with objectType "2" and noticeType 1.
 * The chosen classes live in the static classBeans, which both screens share. initData empties it
 * together with the adapter's selection state, the selection screen refills it, and onResume shows
 * the class names again each time this screen comes back to the front. handleMessage closes the
 * screen only on a result of 1.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.adapter.HSlectNoticeObjectListAdapter;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A teacher's new class notice: the classes chosen in HSelectNoticeObjectActivity, a title and the
 * content, sent to the server as a class notice (noticeType 1, objectType "2", class ids).
 */
public class HNewNoticeActivity extends BaseActivity implements View.OnClickListener {

	/** The classes the notice goes to; HSelectNoticeObjectActivity rebuilds it when it completes. */
	public static ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();

	/**
	 * Shows the chosen class names and, when tapped, opens the selection screen.
	 */
	private TextView objectsText;
	private EditText titleEdit;
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_new_notice);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText(R.string.new_notice);
		showRightBtn(R.string.send_notice);
		objectsText = (TextView) findViewById(R.id.new_notice_objects_text);
		titleEdit = (EditText) findViewById(R.id.new_notice_title_edit);
		contentEdit = (EditText) findViewById(R.id.new_notice_content_edit);
	}

	@Override
	protected void setListener() {
		objectsText.setOnClickListener(this);
		getTabRightButton().setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// a new notice starts with no class chosen
		classBeans.clear();
		// Also clears the selection screen's static ticks, so that it does not open with classes
		// ticked by an earlier notice.
		HSlectNoticeObjectListAdapter.isSelectList.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StringBuilder names = new StringBuilder();
		for (ClassBean classBean : classBeans) {
			if (names.length() > 0) names.append(",");
			names.append(classBean.getClassName());
		}
		objectsText.setText(names.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_notice_objects_text:
			activityIntentUtils.turnToActivity(HSelectNoticeObjectActivity.class);
			break;
		case R.id.title_bar_right_btn:
			sendNotice();
			break;
		}
	}

	private void sendNotice() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("title", titleEdit.getText().toString().trim());
		params.put("content", contentEdit.getText().toString().trim());
		params.put("objectType", "2");
		// Throws NumberFormatException, and sends nothing, if the stored userId is not a decimal
		// number.
		params.put("sendUserId", Long.parseLong(sharedPreferencesUtils.getStringValues("userId")));
		params.put("noticeType", 1);
		ArrayList<Long> objectIds = new ArrayList<Long>();
		// The ids follow the order of classBeans. With no class chosen, an empty list is sent.
		for (ClassBean classBean : classBeans) {
			objectIds.add(classBean.getClassId());
		}
		params.put("objectIds", objectIds);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/02/1", params, this));
		new HttpNewUtils<ResponseResult<String>>(this, requestParams, "/mg/02/1", R.id.getSendNotice, handler,
				new TypeReference<ResponseResult<String>>() {
				}).httpPost();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.getSendNotice) {
			ResponseResult<?> result = (ResponseResult<?>) msg.obj;
			// A null reply or any result other than 1 keeps the screen open with the typed title
			// and content.
			if (result != null && result.getResult() == 1) {
				ToastUtil.show(context, getString(R.string.new_notice_sent));
				finish();
			} else {
				ToastUtil.show(context, getString(R.string.new_notice_failed));
			}
		}
		return false;
	}
}
