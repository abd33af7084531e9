/*
 * Lists only the groups whose isMaster is "1" as a multiple-choice list, turns the ticked rows
 * into group ids on a tap of the title bar's right button, and posts the content to "/mg/02/1"
 * with objectType "3". The reply comes back through the base handler to handleMessage, which
 * closes the screen on success and stays open on failure. masterGroups and the adapter's names are
 * filled in the same loop, so list position i is always masterGroups.get(i).
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A group master's new notice: the groups the user is master of (as SendNoticeChooseActivity
 * checks), ticked in a list, and the content, sent to the server with objectType "3" and the
 * group ids.
 */
public class GNewNoticeActivity extends BaseActivity implements View.OnClickListener {

	private ListView groupListView;
	private EditText contentEdit;
	/**
	 * Runs parallel to the adapter's names. Index i here is row i of the list, which is how the
	 * checked positions are turned back into group ids.
	 */
	private List<GroupBean> masterGroups = new ArrayList<GroupBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_g_new_notice);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setTitleText(R.string.new_group_notice);
		showRightBtn(R.string.send_notice);
		groupListView = (ListView) findViewById(R.id.new_notice_group_listview);
		contentEdit = (EditText) findViewById(R.id.new_notice_content_edit);
	}

	@Override
	protected void setListener() {
		getTabRightButton().setOnClickListener(this);
	}

	@Override
	protected void initData() {
		List<String> names = new ArrayList<String>();
		for (GroupBean groupBean : getGroupList()) {
			// Only an exact "1" counts as master. Any other value, null included, leaves the group
			// out of both lists.
			if ("1".equals(groupBean.getIsMaster())) {
				masterGroups.add(groupBean);
				names.add(groupBean.getGroupName());
			}
		}
		groupListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		groupListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Override
	public void onClick(View v) {
		// The right button is the only view that registers this listener, so any other id is
		// ignored.
		if (v.getId() != R.id.title_bar_right_btn) return;
		ArrayList<Long> objectIds = new ArrayList<Long>();
		SparseBooleanArray checked = groupListView.getCheckedItemPositions();
		// Walks masterGroups instead of the checked array. For example, with three groups and rows
		// 0 and 2 ticked, checked.get returns true for 0 and 2, and their two ids are sent. With
		// nothing ticked, objectIds stays empty.
		for (int i = 0; i < masterGroups.size(); i++) {
			if (checked != null && checked.get(i)) objectIds.add((long) masterGroups.get(i).getGroupId());
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A group notice has no title field on this screen, so an empty title is always sent.
		params.put("title", "");
		params.put("content", contentEdit.getText().toString().trim());
		params.put("objectType", "3");
		// Long.parseLong throws NumberFormatException if the stored userId is not a decimal
		// number, and then nothing is sent.
		params.put("sendUserId", Long.parseLong(sharedPreferencesUtils.getStringValues("userId")));
		params.put("noticeType", 1);
		params.put("objectIds", objectIds);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/02/1", params, this));
		// R.id.getSendNotice is the message id under which HttpNewUtils reports the reply to
		// handler, and handleMessage matches on it.
		new HttpNewUtils<ResponseResult<String>>(this, requestParams, "/mg/02/1", R.id.getSendNotice, handler,
				new TypeReference<ResponseResult<String>>() {
				}).httpPost();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.getSendNotice) {
			ResponseResult<?> result = (ResponseResult<?>) msg.obj;
			// A null result or any result code other than 1 counts as failure, and the typed
			// content stays on screen so it can be sent again.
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
