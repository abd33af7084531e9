/*
 * Looks up a group by the number the user types and opens the join screen for it. A query with a
 * non-empty trimmed number posts the groupId to the server. The reply comes back in handleMessage
 * under R.id.getQueryGroup as a list of GroupBean, and only the first entry is used. Groups of
 * type "9" open MJionGroupActivity directly. Other groups need at least one bound child in the
 * user info cached in shared preferences; without one, a toast is shown instead.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加入群界面
 *
 */
public class MQueryGroupActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.jion_group_code_edit)
	private EditText groupCodeEdit;
	@ViewInject(R.id.jion_group_query_btn)
	private Button queryButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_query_group);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getQueryGroup:
			ResponseResult<ArrayList<GroupBean>> bean = (ResponseResult<ArrayList<GroupBean>>) msg.obj;
			// A failed result, or a null or empty list, ends here silently with no toast.
			if(bean.getResult() == 1) {
				ArrayList<GroupBean> groupBeans = bean.getData();
				if(groupBeans != null && groupBeans.size() > 0) {
					// Group type is compared as the string "9", so getGroupType() must not return
					// null.
					if(groupBeans.get(0).getGroupType().equals("9")) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("groupBean", groupBeans.get(0));
						activityIntentUtils.turnToNextActivity(MJionGroupActivity.class, bundle);
					} else {
						// Requires "userInfo" in shared preferences to hold stored JSON with a
						// child list, because the parsed object and its list are used without null
						// checks.
						UserInfoBeans userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
						if(userInfoBeans.getGenearChilds().size() == 0) {
							ToastUtil.show(context, "您还没有绑定孩子哟");
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("groupBean", groupBeans.get(0));
							activityIntentUtils.turnToNextActivity(MJionGroupActivity.class, bundle);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
		queryButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("加入群");
		groupCodeEdit.setHint("输入群编号");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jion_group_query_btn:
			requestQueryGroup();
			break;
		default:
			break;
		}
	}

	/**
	 * A blank input only shows a toast; otherwise the POST reply reaches handleMessage tagged
	 * R.id.getQueryGroup.
	 */
	private void requestQueryGroup() {
		String groupId = groupCodeEdit.getText().toString().trim();
		if("".equals(groupId)) {
			ToastUtil.show(this, "请输入群编号");
		} else {
			String url = "http://mobile.school.example/05/19";
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("groupId", groupId);
			String json = JsonBuildUtils.getConsMapJson(url, hashMap, this);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("moJson", json);
			HttpNewUtils<ResponseResult<ArrayList<GroupBean>>> httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<GroupBean>>>(context, requestParams, url, R.id.getQueryGroup, handler, new TypeReference<ResponseResult<ArrayList<GroupBean>>>(){});
			httpNewUtils.httpPost();
		}
	}
}
