/*
 * Fetches one group's members from the server and shows them in an indexed, searchable list.
 * Teachers get the header "★"; other members get the first letter of their group nickname and have
 * their real name replaced by it. Each member then gets a grade and a canBeMove flag relative to
 * the current user, plus a count of members under the same header, before the list is sorted and
 * handed to MemberAdapter. A tap either returns the member's nickname (picker mode), opens a
 * member card (chatType 2) or opens a private chat (chatType 1). Other screens can set the static
 * isChange flag so the list is cleared and reloaded on the next resume.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.MemberAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.SearchRelativeLayout;
import com.up360.parents.android.activity.view.Sidebar;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.StringUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupMemberListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so shared by every instance; onResume reloads when it is set and then resets it.
	 */
	public static boolean isChange;
	private ListView listView;
	private MemberAdapter adapter;
	private Sidebar sidebar;
	private List<UserInfoBean> memberList = new ArrayList<UserInfoBean>();
	private String groupName = "";
	public SearchRelativeLayout queryLayout;
	private String groupId; // 自定义群组Id
	private int chatType;
	/**
	 * Set whenever the launching intent carries a "choosePerson" extra, whatever its value.
	 */
	public boolean choosePerson=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_group_member_list);
		init();
	}

	@Override
	protected void loadViewLayout() {
		if(getIntent().hasExtra("choosePerson")){
			choosePerson=true;
		}
		loadExceptionView = new LoadExceptionView(this);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		queryLayout = (SearchRelativeLayout) findViewById(R.id.search_layout);
		queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChangeCallback() {
			@Override
			public void onTextChanged3(CharSequence s, int start, int before, int count) {
				String newText = s.toString();
				// A blank or whitespace-only query restores the full list and the sidebar. Any
				// other query shows only matches and hides the sidebar, whose index describes the
				// full list.
				if(newText.trim().equals("")){
					adapter.setSearch(false);
					sidebar.setVisibility(View.VISIBLE);
					adapter.clearTo(memberList);
				}else{
					List<UserInfoBean> memberBeans = getFilter(newText);
					adapter.setSearch(true);
					sidebar.setVisibility(View.GONE);
					adapter.clearTo(memberBeans);
				}
			}
		});

		adapter = new MemberAdapter(GroupMemberListActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到个人信息
				UserInfoBean user = adapter.getList().get(position);
				Bundle bundle = new Bundle();
				// Picker mode wins over chatType: it returns the tapped member's group nickname
				// with RESULT_OK and closes.
				if(choosePerson){
					Intent intent=new Intent();
					intent.putExtra("name",user.getGroupNickName());
					setResult(RESULT_OK,intent);
					finish();
					return;
				}
				// chatType defaults to 0 when the intent lacks it, and then a tap outside picker
				// mode does nothing.
				if (chatType == 2) {
					// Tapping one's own entry opens the personal info screen instead of a member
					// card.
					if (user.getUserId() == Long.parseLong(userId)) {
						activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
						return;
					}
					bundle.putString("userId", user.getUserId() + "");
					bundle.putString("groupId", groupId + "");
					bundle.putInt("operateType", 2);
					activityIntentUtils.turnToActivity(GroupPersonCardActivity.class, bundle);
				} else if (chatType == 1) {
					// Chat mode refuses the current user's own entry with a toast.
					if (user.getUserId() == SystemConstants.USER_ID) {
						ToastUtil.show(GroupMemberListActivity.this, "不能和自己聊天");
						return;
					}
					ChatMessageBean chatMessageBean = new ChatMessageBean();
					chatMessageBean.setUserId(user.getUserId() + "");
					chatMessageBean.setChatType(1);
					chatMessageBean.setConversationName(user.getRealName());
					chatMessageBean.setToConversavtionName(user.getRealName());
					chatMessageBean.setToAvatar(user.getAvatar());
					bundle.putSerializable("chatMessageBean",chatMessageBean);
					activityIntentUtils.turnToActivity(ChatActivity.class,bundle);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
			@Override
			public void onTouchingChangedListener(String s) {
				if (adapter != null) {
					String[] sections = (String[]) adapter.getSections();
					try {
						// Scans sections from last to first and jumps to the position of the
						// highest-index section equal to the touched letter; any exception is only
						// logged.
						for (int i = sections.length-1; i > -1; i--) {
							if (sections[i].equals(s)) {
								listView.setSelection(adapter.getPositionForSection(i));
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

			}
		});
	}

	public void refresh() {
		try {
			// Posts to the UI thread, so refresh() can be called from any thread.
			GroupMemberListActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Every incoming message closes the load-error view before it is handled.
		loadExceptionView.closeLoadExceptionView();
		switch (message.what) {
			case R.id.getGroupMemberList:
				ResponseResult<AllClassMembers> resultBean = (ResponseResult<AllClassMembers>) message.obj;
				if (resultBean.getResult() == 1) {
					AllClassMembers classMember = resultBean.getData();
					List<UserInfoBean> teacherBeans = classMember.getTeachers();
					// memberList is only appended to here; onResume clears it before reloading so
					// members are not doubled.
					for (UserInfoBean teacherBean : teacherBeans) {
						teacherBean.setHeader("★");
						setGradeLevel(teacherBean);
						memberList.add(teacherBean);
					}
					List<UserInfoBean> classMembers = classMember.getUsers();
					for (UserInfoBean userInfoBean : classMembers) {
						userInfoBean.setRealName(userInfoBean.getGroupNickName());
						String headerLetter = StringUtils.getFirstLetter(userInfoBean.getGroupNickName(), "", false);
						userInfoBean.setHeader(headerLetter);
						setGradeLevel(userInfoBean);
						memberList.add(userInfoBean);
					}
					// canBeMove must be set before the sort and the adapter update; the count pass
					// also sorts the same list in place.
					refreshMemberList(memberList);
					refreshMemberListForCount(memberList);
					adapter.setSearch(false);
					adapter.clearTo(memberList);
				} else if (resultBean.getResult() == 100) {
					loadExceptionView.showLoadNullView(null,"网络不给力，点击屏幕重新加载");
					loadExceptionView.getLoadNullLayout().setOnClickListener(this);
				}
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.load_null) {
			requestGroupMemberList(groupId);
		}
	}

	/**
	 * Finds the current user by SystemConstants.USER_ID; if absent, no flag changes. A member is
	 * movable only when their grade is strictly below the current user's. Example: the current
	 * user has grade 2, so a grade 1 member becomes movable, while grade 2 and grade 3 members do
	 * not. The current user's own flag is always false.
	 */
	private void refreshMemberList(List<UserInfoBean> classMemberBeans) {

		UserInfoBean me = null;
		for (UserInfoBean userInfoBean : classMemberBeans) {
			if (userInfoBean.getUserId() == SystemConstants.USER_ID) {
				me = userInfoBean;
				break;
			}
		}
		if (me == null) {
			return;
		}
		for (UserInfoBean userInfoBean : classMemberBeans) {
			if (me.getGrade() > userInfoBean.getGrade()) {
				userInfoBean.setCanBeMove(true);
			} else {
				userInfoBean.setCanBeMove(false);
			}
		}
		me.setCanBeMove(false);
	}
	/**
	 * Counts members per non-empty header, then stores that count on each of them. For example,
	 * three members headed "Z" each get headerNum 3. Members with a null or empty header keep
	 * whatever headerNum they had.
	 */
	private void refreshMemberListForCount(List<UserInfoBean> classMemberBeans) {
		Map<String, Integer> userNumMap = new HashMap<String, Integer>();
		for (UserInfoBean userInfoBean : classMemberBeans) {
			if (userInfoBean.getHeader() == null || "".equals(userInfoBean.getHeader())) {
				continue;
			}
			if (userNumMap.containsKey(userInfoBean.getHeader())) {
				int count = userNumMap.get(userInfoBean.getHeader());
				userNumMap.put(userInfoBean.getHeader(), ++count);
			} else {
				userNumMap.put(userInfoBean.getHeader(), 1);
			}
		}
		//设置每一个首字
		for (UserInfoBean userInfoBean : classMemberBeans) {
			if (userNumMap.containsKey(userInfoBean.getHeader())) {
				userInfoBean.setHeaderNum(userNumMap.get(userInfoBean.getHeader()));
			}
		}

		sortUserInfoBeansByHeader(classMemberBeans);
	}

	/**
	 * isManager is checked first, so a member flagged as both manager and master gets grade 2, a
	 * master alone gets 3 and everyone else gets 1.
	 */
	public void setGradeLevel(UserInfoBean userInfoBean) {
		if (userInfoBean.getIsManager().equals("1")) {
			userInfoBean.setGrade(2);
		} else if (userInfoBean.getIsMaster().equals("1")) {
			userInfoBean.setGrade(3);
		} else {
			userInfoBean.setGrade(1);
		}

	}
	@Override
	protected void initData() {
		if (getIntent().hasExtra("groupId")) {
			Bundle bundle = getIntent().getExtras();
			groupId = bundle.getString("groupId");
			requestGroupMemberList(groupId);
		}
		chatType = getIntent().getIntExtra("chatType", 0);
		if (getIntent().hasExtra("groupName")) {
			groupName = getIntent().getStringExtra("groupName");
			setTitleText(groupName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears before re-requesting because handleMessage appends to memberList rather than
		// replacing it.
		if (isChange) {
			if (memberList != null) {
				memberList.clear();
			}
			requestGroupMemberList(groupId);
			isChange = false;
		}
	}

	private void requestGroupMemberList(String groupId) {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("groupId", groupId);
		String resultJsonObject = JsonBuildUtils.getConsMapJson("/05/13", map, this);
		params.addBodyParameter("moJson", resultJsonObject);
		HttpNewUtils<AllClassMembers> httpUtils = new HttpNewUtils<AllClassMembers>(GroupMemberListActivity.this,params,"/05/13", R.id.getGroupMemberList, handler,new TypeReference<ResponseResult<AllClassMembers>>(){});
		httpUtils.httpPost();
	}

	/**
	 * Case-sensitive substring match on group nickname or mobile, keeping memberList order.
	 */
	public List<UserInfoBean> getFilter(String query) {
		List<UserInfoBean> userInfoBeans = new ArrayList<UserInfoBean>();
		for (int i = 0; i < memberList.size(); i++) {
			if (memberList.get(i).getGroupNickName().indexOf(query) >= 0 || memberList.get(i).getMobile().indexOf(query) >= 0) {
				userInfoBeans.add(memberList.get(i));
			}
		}
		return userInfoBeans;
	}
	/**
	 * Compares only the first char of each header: "★" maps to 0 so teachers lead, "#" maps to
	 * code 100, which places it after 'A'–'Z' (65–90), and other headers use their first char.
	 * Collections.sort is stable, so members with equal headers keep their incoming order.
	 */
	private void sortUserInfoBeansByHeader(List<UserInfoBean> users) {
		Collections.sort(users, new Comparator<UserInfoBean>() {
			@Override
			public int compare(UserInfoBean o1, UserInfoBean o2) {
				String a = o1.getHeader();
				String b = o2.getHeader();
				char ca = getRightChar(a);
				char cb = getRightChar(b);
				if (ca == cb) {
					return 0;
				} else if (ca > cb) {
					return 1;
				} else {
					return -1;
				}
			}

			private char getRightChar(String a) {
				if (a.equals("★"))
					return 0;
				if (a.equals("#"))
					return 100;
				return a.charAt(0);
			}
		});
	}
}
