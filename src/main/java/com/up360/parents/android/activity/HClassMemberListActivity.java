/*
 * Loads a class's teachers and students, shows them grouped under index headers with a sidebar,
 * and filters them by typed text. initData requests members for classId, and the getClassMember
 * branch of handleMessage tags teachers with "★" and students with their pinyin first letter, then
 * counts, sorts and fills the adapter. Tapping a teacher opens their info; tapping a student saves
 * the name and bean and requests the parents. The getParentList reply then opens a parents list,
 * the user's own info, one parent's info, or the student's info. The search callback swaps the
 * adapter between memberList and filterList, and onItemClick indexes whichever the adapter's
 * search flag selects.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.HClassMemberListviewAdapter;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.newschool.android.bean.RelationBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.JsonParseUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.SearchRelativeLayout;
import com.up360.newschool.android.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * <p> <b>班级成员列表</b> </p>
 */
public class HClassMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.class_member_listview)
	private ListView listView;
	@ViewInject(R.id.class_member__sidebar)
	private Sidebar sidebar;
	/**
	 * Set when a student row is tapped; the parent-list reply falls back to it when no parents
	 * come back.
	 */
	private UserInfoBeans studentInfo;
	@ViewInject(R.id.search_layout)
	public SearchRelativeLayout queryLayout;
	private HClassMemberListviewAdapter adapter;
	/**
	 * Full, unfiltered member list in sorted display order; the search filter reads from it.
	 */
	private ArrayList<UserInfoBeans> memberList = new ArrayList<UserInfoBeans>();
	private ArrayList<UserInfoBeans> parentList = new ArrayList<UserInfoBeans>();
	private long classId;
	/**
	 * Student name used as a prefix for each parent's display name.
	 */
	private String memberName;
	/**
	 * Null until the first non-blank search; only read while the adapter is in search mode.
	 */
	private List<UserInfoBeans> filterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_classmember_list);
		ViewUtils.inject(this);
		init();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == R.id.getClassMember) {
			ResponseResult<AllClassMembers> allBeans = (ResponseResult<AllClassMembers>) msg.obj;
			if (allBeans.getResult() == 1) {
				AllClassMembers allClassMembers = allBeans.getData();
				// Teachers get the "★" header so the sort puts them first; their subject comes
				// from getLesson and their name gets the teacher suffix.
				if (allClassMembers.getTeachers() != null) {
					for (UserInfoBeans userInfoBeans : allClassMembers.getTeachers()) {
						userInfoBeans.setHeader("★");
						userInfoBeans.setSubject(getLesson(userInfoBeans.getSubjects()));
						userInfoBeans.setRealName(userInfoBeans.getRealName()+"老师");
						memberList.add(userInfoBeans);
					}
				}
				if (allClassMembers.getStudents() != null) {
					for (UserInfoBeans userInfoBeans : allClassMembers.getStudents()) {
						userInfoBeans.setRealName(userInfoBeans.getRealName());
						// Students are indexed by the first letter from getFirstLetter, or "#"
						// when none is found.
						userInfoBeans.setHeader(getFirstLetter(userInfoBeans.getRealName()));
						memberList.add(userInfoBeans);
					}
				}
				// Counts must be set and the list sorted before the adapter gets it.
				refreshMemberListForCount(memberList);// 为Item设置逻辑快索引位置
				// Leaving search mode makes onItemClick index memberList, which matches the rows
				// shown.
				adapter.setSearch(false);
				adapter.clearTo(memberList);
			}else if (allBeans.getResult() == 100) {
				loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
			}
		} else if (msg.what == R.id.getParentList) {
			ResponseResult<ArrayList<UserInfoBeans>> parentListResult = (ResponseResult<ArrayList<UserInfoBeans>>) msg.obj;
			if (parentListResult.getResult() == 1) {
				Bundle bundle = new Bundle();
				parentList.clear();
				parentList.addAll(parentListResult.getData());
				if (parentList.size() != 0) {
					for (int i = 0; i < parentList.size(); i++) {
						// Each parent is shown as the student name followed by the relation text
						// looked up from its relation id.
						parentList.get(i).setRealName(memberName+getRelation(parentList.get(i).getRelation()));
					}
					// More than one parent opens the list screen; a single parent that matches the
					// logged-in userId opens the user's own info instead of the member info
					// screen.
					if (parentList.size() > 1) {
						bundle.putSerializable("parentList", parentList);
						activityIntentUtils.turnToActivity(HParentsListActivity.class, bundle);
					}else {
						if (parentList.get(0).getUserId() == Long.parseLong(userId)) {
							activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
						}else {
							bundle.putSerializable("userInfoBeans", parentList.get(0));
							activityIntentUtils.turnToActivity(HMemberInfoActivity.class, bundle);
						}
					}
				}else {
					// With no parents, the student's own info opens only when a mobile is set;
					// otherwise the server's message is shown as a toast.
					if (!studentInfo.getMobile().equals("")) {
						bundle.putSerializable("userInfoBeans", studentInfo);
						activityIntentUtils.turnToActivity(HMemberInfoActivity.class, bundle);
					}else {
						ToastUtil.show(context, parentListResult.getMsg());
					}
				}
				
			}
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("班级成员");
		adapter = new HClassMemberListviewAdapter(context);
		listView.setAdapter(adapter);
		// Links the sidebar to this list so it can jump between header groups.
		sidebar.setListView(listView);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
		queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {
			@Override
			public void change(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// Blank or whitespace-only text restores the full list and the sidebar; other text
				// shows the filtered list and hides the sidebar.
				if (str.trim().equals("")) {
					adapter.setSearch(false);
					sidebar.setVisibility(View.VISIBLE);
					adapter.clearTo(memberList);
				}else {
					filterList = getFilter(str);
					adapter.setSearch(true);
					sidebar.setVisibility(View.GONE);
					adapter.clearTo(filterList);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Requires extras on the intent; the members request goes out as soon as data is set up.
		classId = this.getIntent().getExtras().getLong("classId");
		requestClassMember(classId);
	}

	private void requestClassMember(long classId) {
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("classId", classId);
		String upjson = JsonBuildUtils.getConsMapJson(
				"http://mobile.school-app.example/001/04/1", paramsMap, context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", upjson);
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<AllClassMembers>>(
				context, requestParams, "http://mobile.school-app.example/001/04/1",
				R.id.getClassMember,
				handler,
				new TypeReference<ResponseResult<AllClassMembers>>() {});
		httpNewUtils.httpPost();
	}

	private void refreshMemberListForCount(List<UserInfoBeans> memberList) {
		// First pass counts members per header, skipping null or empty headers; the second stores
		// each count on its members, so three students under "L" each get headerNum 3.
		Map<String, Integer> headerMap = new HashMap<String, Integer>();
		for (UserInfoBeans user : memberList) {
			if (user.getHeader() == null || "".equals(user.getHeader()))
				continue;
			if (headerMap.containsKey(user.getHeader())) {
				int count = headerMap.get(user.getHeader());
				headerMap.put(user.getHeader(), ++count);
			} else {
				headerMap.put(user.getHeader(), 1);
			}
		}
		for (UserInfoBeans user : memberList) {
			if (headerMap.containsKey(user.getHeader())) {
				user.setHeaderNum(headerMap.get(user.getHeader()));
			}
		}

		// Sorting happens after counting, so counts do not depend on order.
		sortUserInfoBeansByHeader(memberList);
	}

	private void sortUserInfoBeansByHeader(List<UserInfoBeans> memberList) {
		/*
		 * 按首字母升序排列，
		 * 老师(★)排在最前，#排在最后
		 */
		Collections.sort(memberList, new Comparator<UserInfoBeans>() {
			@Override
			public int compare(UserInfoBeans user1, UserInfoBeans user2) {
				String header1 = user1.getHeader();
				String header2 = user2.getHeader();
				char h1 = getRightChar(header1);
				char h2 = getRightChar(header2);
				// Only the mapped first character is compared; Collections.sort is stable, so
				// members with the same header keep the order they arrived in.
				return h1 == h2 ? 0 : (h1 > h2 ? 1 : -1);
			}

			private char getRightChar(String header) {
				// Maps "★" to 0 and "#" to 'd', so headers "#", "Z", "★", "A" sort as ★, A, Z, #.
				return header.equals("★") ? 0: (header.equals("#")?'d':header.charAt(0));
				//'d' 大于所有大写字母，使 # 排在最后
			}
		});
	}

	/**
	 * 获取姓名首字母
	 */
	public String getFirstLetter(String str) {
		// Stays "#" for null or empty names and for a first character with no pinyin that is not a
		// Latin letter, such as a digit.
		String fistLetter = "#";
		
		if (str != null && str.length() > 0) {
			char word = str.charAt(0);
			// pinyin4j returns null for characters that are not Chinese; for a character with
			// several readings, the first reading's first letter is used.
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyin != null && pinyin.length > 0) {
				fistLetter = String.valueOf(pinyin[0].charAt(0)).toUpperCase();
			}else if (word<= 'Z'&&word>= 'A'||word<= 'z'&&word>= 'a') {
				fistLetter = String.valueOf(word).toUpperCase();
			}
		}
		return fistLetter;
	}
	
	//进行搜索过滤
	public List<UserInfoBeans> getFilter(String s){
		List<UserInfoBeans> userList = new ArrayList<UserInfoBeans>();
		for (int i = 0; i < memberList.size(); i++) {
			// Case-sensitive substring match on name or mobile; teacher names carry the added
			// suffix, so it can match too.
			if (memberList.get(i).getRealName().indexOf(s) >= 0|| memberList.get(i).getMobile().indexOf(s) >= 0) {
				userList.add(memberList.get(i));
			}
		}
		return userList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The search flag picks the list the adapter is showing, so position indexes the right
		// bean.
		if (adapter.isSearch()) {
			// Only userType "T" opens an info screen directly; every other type is treated as a
			// student, and its name and bean are kept for the parent-list reply.
			if (filterList.get(position).getUserType().equals("T")) {
				bundle.putSerializable("userInfoBeans", filterList.get(position));
				activityIntentUtils.turnToActivity(HMemberInfoActivity.class, bundle);
			}else {
				memberName = filterList.get(position).getRealName();
				requestParentList(filterList.get(position).getUserId()+"");
				studentInfo = filterList.get(position);
			}
		}else {
			if (memberList.get(position).getUserType().equals("T")) {
				bundle.putSerializable("userInfoBeans", memberList.get(position));
				activityIntentUtils.turnToActivity(HMemberInfoActivity.class, bundle);
			}else {
				memberName = memberList.get(position).getRealName();
				requestParentList(memberList.get(position).getUserId()+"");
				studentInfo = memberList.get(position);
			}
		}
	}

	private void requestParentList(String userId) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The student id is sent as a string, built from the long in onItemClick.
		hashMap.put("userId", userId);
		String json = JsonBuildUtils.getConsMapJson("http://mobile.school-app.example/001/04/2", hashMap, context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", json);
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<UserInfoBeans>>>(context, requestParams, "http://mobile.school-app.example/001/04/2", R.id.getParentList, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBeans>>>() {});
		httpNewUtils.httpPost();
	}

	private String getRelation(String relationId) {
		String relation = "";
		// Parses the saved "relationlist" string on every call; all entries are scanned, so the
		// last matching id wins, and no match gives an empty string.
		ArrayList<RelationBean> relationBeans = JsonParseUtils.parseRelationJson(sharedPreferencesUtils.getStringValues("relationlist"));
		for (int i = 0; i < relationBeans.size(); i++) {
			if (relationId.equals(relationBeans.get(i).getId())) {
				relation = relationBeans.get(i).getRelation();
			}
		}
		return relation;
	}
}
