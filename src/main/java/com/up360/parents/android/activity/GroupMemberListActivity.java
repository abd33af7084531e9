/*
 * Shows a group's members in a header-grouped, searchable list and opens a member card, a private
 * chat, or returns a picked name, depending on the launch extras. The member list is fetched from
 * the server by groupId. In handleMessage, teachers get the "★" header and other users get the
 * first letter of their group nickname. Each member is given a grade (manager 2, master 3, others
 * 1) that sets whether the current user may move them. Members are counted and sorted by header
 * before reaching the adapter. Typing in the search bar swaps in a filtered list and hides the
 * index sidebar.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.newschool.android.adapter.MemberAdapter;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.StringUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.LoadExceptionView;
import com.up360.newschool.android.view.SearchRelativeLayout;
import com.up360.newschool.android.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Full member list built from server replies. Search results are filtered from it, so clearing
	 * the search restores it.
	 */
	private List<UserInfoBeans> memberList = new ArrayList<UserInfoBeans>();
	public SearchRelativeLayout queryLayout;
	private ListView listView;
	private MemberAdapter adapter;
	private String groupId;
	private String groupName = "";
	private Sidebar sidebar;
	private int chatType;
	/**
	 * Static flag checked in onResume: when true, the list is cleared and fetched again, then the
	 * flag is reset.
	 */
	public static boolean isChange = false;
	/**
	 * Set when the intent carries a "choosePerson" extra; tapping a member then returns their
	 * group nickname as the result instead of navigating.
	 */
	public boolean choosePerson = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member_list);
		init();
	}

	@Override
	protected void loadViewLayout() {
		if (getIntent().hasExtra("choosePerson")) {
			choosePerson = true;
		}
		loadExceptionView = new LoadExceptionView(this);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		queryLayout = (SearchRelativeLayout) findViewById(R.id.search_layout);
		queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {
			@Override
			public void change(CharSequence s, int start, int before,int count) {
				String keyword = s.toString();
				// A blank or whitespace-only keyword counts as no search, so the full list and the
				// sidebar come back.
				if (keyword.trim().equals("")) {
					adapter.setSearch(false);
					sidebar.setVisibility(View.VISIBLE);
					adapter.clearTo(memberList);
				} else {
					List<UserInfoBeans> filterList = getFilter(keyword);
					adapter.setSearch(true);
					sidebar.setVisibility(View.GONE);
					adapter.clearTo(filterList);
				}
			}
		});
		adapter = new MemberAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				UserInfoBeans user = (UserInfoBeans) adapter.getList().get(position);
				Bundle bundle = new Bundle();
				// choosePerson takes precedence over chatType. With chatType neither 3 nor 1, a
				// tap does nothing.
				if (choosePerson) {
					Intent intent = new Intent();
					intent.putExtra("name", user.getGroupNickName());
					setResult(RESULT_OK, intent);
					finish();
				} else if (chatType == 3) {
					// In chatType 3 the tapped member is compared with userId parsed as a long, so
					// tapping yourself opens your own profile instead of a group card.
					if(user.getUserId() == Long.parseLong(userId)){
						activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
					} else {
						bundle.putString("userId",user.getUserId()+"");
						bundle.putString("groupId", groupId+"");
						bundle.putInt("operateType", 2);
						activityIntentUtils.turnToActivity(GroupPersonCardActivity.class, bundle);
					}
				} else if (chatType == 1) {
					// In chatType 1 the comparison is with Constants.USER_ID, and tapping yourself
					// only shows a toast.
					if(user.getUserId() == Constants.USER_ID){
						ToastUtil.show(GroupMemberListActivity.this, "不能和自己聊天");
					} else {
						bundle.putString("userId",user.getUserId()+"");
						bundle.putInt("chatType", 1);
						bundle.putString("conversavtionName", user.getRealName());
						bundle.putString("toConversavtionName", user.getRealName());
						bundle.putString("toAvatar", user.getAvatar());
						activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {

	}

	public void refresh() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The loading view is closed for every reply, whatever its result.
		loadExceptionView.closeLoadExceptionView();
		switch (msg.what) {
		case R.id.getGroupMemberList:
			ResponseResult<AllClassMembers> allBeans = (ResponseResult<AllClassMembers>) msg.obj;
			// Results are appended to memberList without clearing it first. Only onResume clears
			// it before fetching again.
			if (allBeans.getResult() == 1) {
				AllClassMembers allClassMembers = allBeans.getData();
				// Teachers are added before other users under header "★". Since the sort is stable
				// and "★" sorts first, they stay at the top in server order.
				for (UserInfoBeans userInfoBeans : allClassMembers.getTeachers()) {
					userInfoBeans.setHeader("★");
					setGradeLevel(userInfoBeans);
					memberList.add(userInfoBeans);
				}
				for (UserInfoBeans userInfoBeans : allClassMembers.getUsers()) {
					// Users are shown under their group nickname, which overwrites realName. That
					// is also the name later passed to the chat screen.
					userInfoBeans.setRealName(userInfoBeans.getGroupNickName());
					userInfoBeans.setHeader(StringUtils.getFirstLetter(userInfoBeans.getGroupNickName(), "", false));
					setGradeLevel(userInfoBeans);
					memberList.add(userInfoBeans);
				}
				refreshMemberList(memberList);
				refreshMemberListForCount(memberList);
				adapter.setSearch(false);
				adapter.clearTo(memberList);
			} else if(allBeans.getResult() == 100){
				loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
				loadExceptionView.getLoadNullLayout().setOnClickListener(this);
			}
			break;
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_null:
			requestGroupMemberList(groupId);
			break;
		}
	}

	/**
	 * Finds the current user by Constants.USER_ID and marks as movable every member whose grade is
	 * strictly lower than theirs. For example, a master (3) may move managers (2) and plain
	 * members (1), but a manager may move only plain members. If the current user is absent, no
	 * flags change.
	 */
	private void refreshMemberList(List<UserInfoBeans> memberList) {
		UserInfoBeans currentUser = null;
		for (UserInfoBeans user : memberList) {
			if (user.getUserId() == Constants.USER_ID) {
				currentUser = user;
				break;
			}
		}
		if (currentUser != null) {
			for (UserInfoBeans userInfoBeans : memberList) {
				if (currentUser.getGrade() > userInfoBeans.getGrade()) {
					userInfoBeans.setCanBeMove(true);
				} else {
					userInfoBeans.setCanBeMove(false);
				}
			}
			// The current user never gets the move flag on themselves, whatever the grade
			// comparison gave.
			currentUser.setCanBeMove(false);
		}
	}

	/**
	 * Counts how many members share each header and stores that count on each member. For example,
	 * three members under "B" each get headerNum 3. Members with a null or empty header are
	 * skipped in the count and get no number.
	 */
	private void refreshMemberListForCount(List<UserInfoBeans> memberList) {
		Map<String, Integer> headerMap = new HashMap<String, Integer>();
		for (UserInfoBeans user : memberList) {
			if (user.getHeader() != null && !"".equals(user.getHeader())) {
				if (headerMap.containsKey((user.getHeader()))) {
					int count = headerMap.get(user.getHeader());
					headerMap.put(user.getHeader(), count + 1);
				} else {
					headerMap.put(user.getHeader(), 1);
				}
			}
		}
		for (UserInfoBeans user : memberList) {
			if (headerMap.containsKey(user.getHeader())) {
				user.setHeaderNum(headerMap.get(user.getHeader()));
			}
		}
		sortUserInfoBeansByHeader(memberList);
	}

	public void setGradeLevel(UserInfoBeans userInfoBeans) {
		// Manager is checked before master, so a member flagged as both gets grade 2.
		if (userInfoBeans.getIsManager().equals("1")) {
			userInfoBeans.setGrade(2);
		} else if (userInfoBeans.getIsMaster().equals("1")) {
			userInfoBeans.setGrade(3);
		} else {
			userInfoBeans.setGrade(1);
		}

	}

	@Override
	protected void initData() {
		if (getIntent().hasExtra("groupId")) {
			// Without a "groupId" extra, no request is made and the list stays empty.
			groupId = getIntent().getExtras().getString("groupId");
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
		if (isChange) {
			if(memberList != null) {
				memberList.clear();
			}
			requestGroupMemberList(groupId);
			isChange = false;
		}
	}

	private void requestGroupMemberList(String groupId) {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("groupId", groupId);
		requestParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("http://mobile.school.example/05/13", paramsMap, GroupMemberListActivity.this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<>(this, requestParams,
				"http://mobile.school.example/05/13", R.id.getGroupMemberList, handler, new TypeReference<ResponseResult<AllClassMembers>>(){});
		httpNewUtils.httpPost();
	}

	/**
	 * Case-sensitive substring match on the group nickname or the mobile number. A member matching
	 * either is included once, in memberList order.
	 */
	public List<UserInfoBeans> getFilter(String keyword) {
		List<UserInfoBeans> userList = new ArrayList<UserInfoBeans>();
		for (int i = 0; i < memberList.size(); i++) {
			if (memberList.get(i).getGroupNickName().indexOf(keyword) >= 0
					|| memberList.get(i).getMobile().indexOf(keyword) >= 0) {
				userList.add(memberList.get(i));
			}
		}
		return userList;
	}

	/** 排序 */
	private void sortUserInfoBeansByHeader(List<UserInfoBeans> memberList) {
		Collections.sort(memberList, new Comparator<UserInfoBeans>() {
			@Override
			public int compare(UserInfoBeans user1, UserInfoBeans user2) {
				String header1 = user1.getHeader();
				String header2 = user2.getHeader();
				// Compares the first character of each header: "★" maps to 0 so it comes first,
				// and "#" maps to 'd', which places it after headers starting with any uppercase
				// ASCII letter. For example, "★" < "A" < "Z" < "#".
				char h1 = getRightChar(header1);
				char h2 = getRightChar(header2);
				return (h1 == h2 ? 0 : (h1 > h2 ? 1 : -1));
			}

			private char getRightChar(String header) {
				if (header.equals("★")) {
					return 0;
				} else if (header.equals("#")) {
					return 'd';
				} else {
					return header.charAt(0);
				}
			}
		});
	}
}
