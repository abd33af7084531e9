/*
 * Lists the user's groups in a pull-to-refresh list and sends taps to a different screen depending
 * on the chatType intent extra. initData reads chatType and, for types 2 and 3, sets up a
 * title-bar button whose dialog offers joining or creating a group. loadViewLayout wires the list
 * and sends the first request. handleMessage copies a successful reply into the adapter, the
 * application-level list and the saved copy, or shows an empty or retry view. While the static
 * isChange flag is true, onResume reloads the list and then clears the flag.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.adapter.GroupAdapter;
import com.up360.newschool.android.application.MyApplication;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CustomDialog;
import com.up360.newschool.android.view.LoadExceptionView;
import com.up360.newschool.view.pulllistview.PullToRefreshBase;
import com.up360.newschool.view.pulllistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupsListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Read and reset in onResume; when true, the next resume reloads the group list and sets
	 * MineFragment.isUserInfoChange.
	 */
	public static boolean isChange=false;
	@ViewInject(R.id.list)
	private PullToRefreshListView pullToRefreshListView;
	private ListView dialogListview;
	private View dialogView;
	private GroupAdapter<GroupBean> groupAdapter;
	protected List<GroupBean> grouplist;
	private TextView tabRightBtn;
	/**
	 * Set in initData with a default of 2: 1 opens the member list, 2 opens a group chat by its hx
	 * id, 3 opens group details, and any other value makes list taps do nothing.
	 */
	private int chatType;
	/**
	 * Filled only for chatType 2 or 3; createDialog's click handler relies on this order (0 join,
	 * 1 create, 2 cancel).
	 */
	private ArrayList<String> dialogContentList = new ArrayList<String>();
	/**
	 * Empty-state text used when chatType is neither 2 nor 3.
	 */
	private String loadNull = "当前没有群组";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_group_list);
		ViewUtils.inject(this);
		loadExceptionView=new LoadExceptionView(this);
		groupAdapter=new GroupAdapter<GroupBean>(this);
		// Only pull-down refresh loads data; the pull-up handler in setListener is empty.
		pullToRefreshListView.setScrollLoadEnabled(false);
		ListView groupListView=pullToRefreshListView.getRefreshableView();

		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupBean group = groupAdapter.getList().get(position);
				Bundle bundle = new Bundle();

				// Chat screens get the hx group id string, while the member list gets the numeric
				// group id turned into a string.
				if (chatType == 2) {
					String groupId = group.getHxGroupId();
					bundle.putString("groupId", groupId);
					bundle.putInt("chatType", 2);
					bundle.putString("conversavtionName", group.getGroupName());
					activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
				}else if (chatType == 1) {
					int groupId = group.getGroupId();
					bundle.putInt("chatType", 1);
					bundle.putString("groupId", groupId+"");
					bundle.putString("groupName", group.getGroupName());
					activityIntentUtils.turnToActivity(GroupMemberListActivity.class, bundle);
				}else if (chatType == 3) {
					bundle.putString("groupId", String.valueOf(group.getGroupId()));
					activityIntentUtils.turnToActivity(ChatGroupDetailsActivity.class, bundle);
				}
			}
		});
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		groupListView.setAdapter(groupAdapter);

		// First load of the list; later loads come from pull-down, the retry view and onResume.
		requestGroupList();
	}

	public void back(View view){
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Clears any earlier empty or failure view before the reply is handled, so only the view
		// for this reply stays.
		loadExceptionView.closeLoadExceptionView();
		// msg.what is not checked, so every message reaching this handler is cast as a group-list
		// reply.
		ResponseResult<List<GroupBean>> bean = (ResponseResult<List<GroupBean>>) msg.obj;

		// Result 1 is success and 100 shows the retry view; any other code changes nothing but
		// still ends the refresh below.
		if (bean.getResult() == 1) {

			grouplist = bean.getData();
			// A non-empty list replaces the adapter, the application-wide copy and the saved
			// copy; an empty reply clears all three and shows the empty-state view.
			if (grouplist != null&&grouplist.size()>0) {
				groupAdapter.clearTo(grouplist);
				MyApplication myApplication = (MyApplication)getApplication();
				myApplication.groupBeansList = grouplist;
				saveGroupList(grouplist);

			}else {
				List<GroupBean> emptyList = new ArrayList<GroupBean>();
				groupAdapter.clearTo(emptyList);
				((MyApplication)getApplication()).groupBeansList = emptyList;
				saveGroupList(emptyList);
				// Group-chat modes get a prompt to join or create a group; other modes get the
				// shorter loadNull text.
				if (chatType==3||chatType==2) {
					loadExceptionView.showLoadNullView(null, "你当前没有群组\n赶紧加入或者创建一个群组吧！");
				}else {
					loadExceptionView.showLoadNullView(null, loadNull);
				}
			}

		}else if (bean.getResult() == 100) {
			loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
			// Makes this activity the null view's click listener, so a tap reaches onClick and,
			// for the load_null id, sends the request again.
			loadExceptionView.getLoadNullLayout().setOnClickListener(this);
		}

		// Runs for every result code so the refresh indicator always stops; there is no paging, so
		// more data is always turned off.
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(false);
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isChange) {
			requestGroupList();
			MineFragment.isUserInfoChange=true;
			isChange=false;
		}
	}

	private void requestGroupList(){
 		RequestParams requestParams = new RequestParams();
		Map<String,Object> paramsMap = new HashMap<String, Object>();
		// The request body always carries an empty groupIds list.
		ArrayList<Long> groupIds = new ArrayList<>();
 		paramsMap.put("groupIds",groupIds );

 		// The same endpoint string is used to build the JSON body and for the HTTP call; the reply
 		// is tagged R.id.getGroupList and posted to handler, and the TypeReference keeps the
 		// generic type for fastjson parsing.
 		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.school-app.example/05/0", paramsMap, GroupsListActivity.this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<List<GroupBean>>>(GroupsListActivity.this, requestParams, "http://mobile.school-app.example/05/0", R.id.getGroupList, handler, new TypeReference<ResponseResult<List<GroupBean>>>() {});
		httpNewUtils.httpPost();
	}

	@Override
	protected void initData() {
		chatType = this.getIntent().getIntExtra("chatType", 2);
		if (chatType==3||chatType==2) {
			tabRightBtn=getTabRightButton();
			tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
			tabRightBtn.setOnClickListener(this);
			dialogContentList.add("加入群组");
			dialogContentList.add("创建自定义群");
			dialogContentList.add("取消");
			setTitleText("我的群组");
		}else {
			setTitleText("通讯录");
		}
	}

	@Override
	protected void setListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestGroupList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail:
			requestGroupList();
			break;
		case R.id.load_null:
			requestGroupList();
			break;
		case R.id.title_bar_right_btn:
			createDialog();
			break;
		default:
			break;
		}
	}
	private void createDialog() {
		// A new view and adapter are built on each tap, sharing dialogContentList.
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("更多");
		builder.setContentView(dialogView);
		builder.create().show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				if (position == 0) {
					activityIntentUtils.turnToActivity(MQueryGroupActivity.class);
				}else if (position == 1) {
					// The limit is five custom groups, counted from getGroupList(); with five
					// already, a toast shows and the early return leaves the dialog open.
					int customeGroupNum = ChatUtils.getCustomeGroupNum(getGroupList());
					if (customeGroupNum >= 5) {
						ToastUtil.show(context, "最多可以只可以创建5个群");
						return;
					}
					activityIntentUtils.turnToActivity(MCreateGroupActivity.class, bundle);
				}
				// Reached after joining, after opening group creation, and after cancel (position
				// 2), which only dismisses.
				builder.dimiss();
			}
		});
	}

}
