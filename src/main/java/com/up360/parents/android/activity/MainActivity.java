package com.up360.parents.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.ChatAllHistoryAdapter;
import com.up360.newschool.android.application.MyApplication;
import com.up360.newschool.android.bean.FriendsBean;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.GroupInviteMsgBean;
import com.up360.newschool.android.bean.GroupMsgBean;
import com.up360.newschool.android.bean.InviteMsgBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UpdateVersion;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.dbcache.DBHelper;
import com.up360.newschool.android.dbcache.FriendsDbHelper;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.newschool.android.dbcache.NoticeDBHelper;
import com.up360.newschool.android.fragment.HomeToSchoolFragment;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.fragment.ParentsSchoolFragment;
import com.up360.newschool.android.interfaces.IRequestGradeInfo;
import com.up360.newschool.android.interfaces.IRequestProvince;
import com.up360.newschool.android.presenter.GradeInfoPresenter;
import com.up360.newschool.android.presenter.ProvincePresenter;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.DownloadApkInstallUtil;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.NotificationUtils;
import com.up360.newschool.android.utils.StringUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;
import com.up360.newschool.android.view.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 首页activity 家长学校和家校连线
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.tab_bar_parents_school_layout)
	private LinearLayout tabParentsSchoolLayout;
	@ViewInject(R.id.tab_bar_home_to_school_layout)
	private LinearLayout tabHomeToSchoolLayout;
	@ViewInject(R.id.tab_bar_mine_layout)
	private LinearLayout tabMineLayout;

	@ViewInject(R.id.tab_bar_parents_school_img)
	private ImageView tabParentsSchoolImage;
	@ViewInject(R.id.tab_bar_home_to_school_img)
	private ImageView tabHomeToSchoolImage;
	@ViewInject(R.id.tab_bar_mine_img)
	private ImageView tabMineImage;

	@ViewInject(R.id.tab_bar_parents_school_text)
	private TextView tabParentSchoolText;
	@ViewInject(R.id.tab_bar_home_to_school_text)
	private TextView tabHomeToSchoolText;
	@ViewInject(R.id.tab_bar_mine_text)
	private TextView tabMineText;

	@ViewInject(R.id.news_message_remind_text)
	private TextView newsMessageRemindText;

	@ViewInject(R.id.chat_message_remind_text)
	private TextView chatMessageRemindText;

	private RefreshNoticeInboxListBroadcast noticeInboxListBroadcast;

	private ReceiveNetWorkStateBroadcast netWorkStateBroadcast;

	private DownloadApkInstallUtil updateVersionUtil;

	private static String TAG = "MainActivity.class";

	/**
	 * 点击返回的时间
	 */
	private long clickBackTime;

	private ParentsSchoolFragment parentsSchoolFragment;
	private HomeToSchoolFragment homeToSchoolFragment;
	private MineFragment mineFragment;
	private NoticeDBHelper noticeDBHelper;

	private IRequestProvince requestProvince;

	private IRequestGradeInfo requestGradeInfo;
	private final int PARENTS_SCHOOL = 0;
	private final int HOME_TO_SCHOOL = 1;
	private final int MINE = 2;

	/**
	 * 免登陆，这里获取登录用户的数据
	 */
	private String userType;


	private NotificationUtils notificationUtils;

	public static boolean isConversationChange = false;// 会话列表是否发生变化

	// 消息广播接收者
	private NewMessageBroadcastReceiver msgReceiver;

	private android.app.AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	
	private int currentTabIndex;

	private String reason="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {

		updateVersionUtil = new DownloadApkInstallUtil(context, handler);
		updateVersionUtil.requestUpdateVersion();
		notificationUtils = new NotificationUtils(context);

		switchContent(PARENTS_SCHOOL);
		sharedPreferencesUtils.putBooleanValues("firstLogin", false);

		noticeDBHelper = NoticeDBHelper.install(context);

		if (sharedPreferencesUtils.getBooleanValues("isLogin", false)) {// 本地缓存有帐号
			if (!"".equals(sharedPreferencesUtils.getStringValues("userId"))) {
				Constants.USER_ID = Long.parseLong(sharedPreferencesUtils
						.getStringValues("userId"));

			}

			userType = sharedPreferencesUtils.getStringValues("userType");

			msgReceiver = new NewMessageBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager
					.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(3);
			registerReceiver(msgReceiver, intentFilter);

			IntentFilter ackMessageIntentFilter = new IntentFilter(
					EMChatManager.getInstance()
							.getAckMessageBroadcastAction());
			ackMessageIntentFilter.setPriority(3);
			registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

			IntentFilter offlineMessageIntentFilter = new IntentFilter(
					EMChatManager.getInstance()
							.getOfflineMessageBroadcastAction());
			registerReceiver(offlineMessageReceiver,
					offlineMessageIntentFilter);

			// 设置连接监听
			EMChatManager.getInstance().addConnectionListener(
					new MyConnectionListener());
			// 设置联系人变动监听
			EMContactManager.getInstance().setContactListener(
					new MyContactListener());

			EMChat.getInstance().setAppInited();

			noticeInboxListBroadcast = new RefreshNoticeInboxListBroadcast();
			Utils.registeBroadcast(
					context,
					noticeInboxListBroadcast,
					"com.up360.parentsschool.android.broadcast.refreshnoticelist");

			netWorkStateBroadcast = new ReceiveNetWorkStateBroadcast();
			Utils.registeBroadcast(context, netWorkStateBroadcast,
					"com.up360.parentsschool.android.broadcast.networkstate");

			// 注册一个透传消息的BroadcastReceiver
			IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager
					.getInstance().getCmdMessageBroadcastAction());
			registerReceiver(cmdMessageReceiver, cmdIntentFilter);


			requestGroupList(null);
			requestUserInfo();
			requestFriendsList();
			requestRelation();
			// 首页请求学段信息
			if (userType.equals("T")) {
				requestSchoolStage();
			}

			requestProvince = new ProvincePresenter(context);
			requestProvince.getProvinceInfo();

			requestGradeInfo = new GradeInfoPresenter(context);
			requestGradeInfo.getGradeInfo();

		} else {
			chatMessageRemindText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		tabHomeToSchoolLayout.setOnClickListener(this);
		tabParentsSchoolLayout.setOnClickListener(this);
		tabMineLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		String userId = sharedPreferencesUtils.getStringValues("userId");
		if(!userId.equals("")){
			try {
				Constants.USER_ID = Long.parseLong(userId);
			} catch (Exception e) {
				Constants.USER_ID = 0L;
			}
			
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getUpdateVersion:
			ResponseResult<UpdateVersion> updateVesionBean = (ResponseResult<UpdateVersion>) msg.obj;

			if (updateVesionBean.getResult() == 1) {
				updateVersionUtil.onCreateDialog(updateVesionBean.getData()
						.getAppUrl(), "版本更新", "检测到新版本", "暂不更新", "立即更新");
			}
			break;

		case R.id.getGroupList:
			ResponseResult<GroupBean> groupListBean = (ResponseResult<GroupBean>) msg.obj;

			if (groupListBean.getResult() == 1) {
				MyApplication myApplication = (MyApplication) getApplication();
				List<GroupBean> groupBeanList = (List) groupListBean.getData();
				if (groupBeanList != null) {
					myApplication.groupBeansList = groupBeanList;
					saveGroupList(groupBeanList);
				}
			}
			break;

		case R.id.getUserInfo:
			ResponseResult<String> bean = (ResponseResult) msg.obj;
			if (bean.getResult() == 1) {
				sharedPreferencesUtils.putStringValues("userInfo",
						String.valueOf(bean.getData()));
			}
			break;

		case R.id.getRelationList:
			ResponseResult<String> relationResult = (ResponseResult<String>) msg.obj;
			if (relationResult.getResult() == 1) {
				sharedPreferencesUtils.putStringValues("relationlist",
						String.valueOf(relationResult.getData()));
			}
			break;

		case R.id.getSinpleInfo:
			ResponseResult<UserInfoBeans> userResult = (ResponseResult<UserInfoBeans>) msg.obj;
			if (userResult.getResult() == 1) {
				UserInfoBeans user = userResult.getData();
				InviteMsgBean inviteMsgBean = new InviteMsgBean();
				inviteMsgBean.setReason(reason);
				inviteMsgBean.setUserId(user.getUserId() + "");
				inviteMsgBean.setIsfrom(userId);
				inviteMsgBean.setIsRead("0");
				inviteMsgBean.setIsAccept("0");
				inviteMsgBean.setComes("0");
				inviteMsgBean.setIsMySelf("0");
				inviteMsgBean.setAvatar(user.getAvatar());
				inviteMsgBean.setUserName(user.getRealName());
				inviteMsgBean.setRealName(user.getRealName());
				MsgDbHelper.getInstance(context).saveInviteMsg(inviteMsgBean);
				refreshMainActivity();
			} else {
				ToastUtil.show(MainActivity.this, userResult.getMsg());
			}
			break;

		case R.id.getSchoolStage:
			ResponseResult<String> schoolStageResult = (ResponseResult<String>) msg.obj;
			if (schoolStageResult.getResult() == 1) {
				sharedPreferencesUtils.putStringValues("school_stage",
						String.valueOf(schoolStageResult.getData()));
			}
			break;

		case R.id.getProvince:
			ResponseResult<String> provinceResult = (ResponseResult<String>) msg.obj;
			if (provinceResult.getResult() == 1) {
				sharedPreferencesUtils.putStringValues("province_info",
						String.valueOf(provinceResult.getData()));
			}
			break;

		case R.id.getFriendsList:
			ResponseResult<List<FriendsBean>> allBeans = (ResponseResult<List<FriendsBean>>) msg.obj;
			if (allBeans.getResult() == 1) {
				List<FriendsBean> FriendsBeanList = allBeans.getData();
				if (FriendsBeanList != null && FriendsBeanList.size() > 0) {
					new Thread(new UpdateOrSaveRunnable(FriendsBeanList))
							.start();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/***
	 * 向数据库更新或保存班级好友列表
	 */
	public class UpdateOrSaveRunnable implements Runnable {
		List<FriendsBean> FriendsBeanList;

		public UpdateOrSaveRunnable(List<FriendsBean> list) {
			this.FriendsBeanList = list;
		}

		@Override
		public void run() {
			dbHelper.deleteAll(FriendsBean.class);
			for (FriendsBean friendsBean : FriendsBeanList) {
				friendsBean.setIsFrom(userId);
				boolean b = friendsBean.getUserType().equals("T");
				String str = "★";
				friendsBean.setHeader(StringUtils.getFirstLetter(
						friendsBean.getRealName(), str, b));
				dbHelper.save(friendsBean);
			}
		}

	}

	private void requestFriendsList() {
		RequestParams requestParams = new RequestParams();
		String url = "http://mobile.campus.example/06/1";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		String moJson = JsonBuildUtils.getConsMapJson(url, paramsMap,
				MainActivity.this);
		requestParams.addBodyParameter("moJson", moJson);
		HttpNewUtils httpNewUtils = new HttpNewUtils(this, requestParams, url,
				R.id.getFriendsList, handler,
				new TypeReference<ResponseResult<List<FriendsBean>>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	private void requestGroupList(List<Long> groupIds) {
		RequestParams requestParams = new RequestParams();
		String url = "http://mobile.campus.example/05/0";
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		String moJson = JsonBuildUtils.getConsMapJson(url, paramsMap,
				MainActivity.this);
		requestParams.addBodyParameter("moJson", moJson);
		HttpNewUtils httpNewUtils = new HttpNewUtils(this, requestParams, url,
				R.id.getGroupList, handler,
				new TypeReference<ResponseResult<List<GroupBean>>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * 获取用户信息
	 */
	private void requestUserInfo() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String josnString = JsonBuildUtils.getConsMapJson(
				"http://mobile.campus.example/04/2", hashMap,
				MainActivity.this);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", josnString);

		HttpNewUtils httpNewUtils = new HttpNewUtils(
				context,
				requestParams,
				"http://mobile.campus.example/04/2",
				R.id.getUserInfo,
				handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 *  获取关系列表
	 */
	private void requestRelation() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String josnString = JsonBuildUtils.getConsMapJson(
				"http://mobile.campus.example/04/4", hashMap,
				MainActivity.this);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", josnString);

		HttpNewUtils httpNewUtils = new HttpNewUtils(
				context,
				requestParams,
				"http://mobile.campus.example/04/4",
				R.id.getRelationList,
				handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * 获取学段信息
	 */
	private void requestSchoolStage() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String josnString = JsonBuildUtils.getConsMapJson(
				"http://mobile.campus.example/03/13", hashMap,
				MainActivity.this);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", josnString);

		HttpNewUtils httpNewUtils = new HttpNewUtils(
				context,
				requestParams,
				"http://mobile.campus.example/03/13",
				R.id.getSchoolStage,
				handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * 获取省份信息
	 */
	private void requestProvince() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String josnString = JsonBuildUtils.getConsMapJson(
				"http://mobile.campus.example/00/8/0", hashMap,
				MainActivity.this);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", josnString);

		HttpNewUtils httpNewUtils = new HttpNewUtils(context, requestParams,
				"http://mobile.campus.example/00/8/0", R.id.getProvince, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * 根据首页tab点击位置switch内容
	 * 
	 * @param switchPosition
	 *            0家长学校，1家校统计，2我的
	 */
	private void switchContent(int switchPosition) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction FragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragment(FragmentTransaction);
		switch (switchPosition) {
		case PARENTS_SCHOOL:
			if (parentsSchoolFragment == null) {
				parentsSchoolFragment = new ParentsSchoolFragment();
				FragmentTransaction.add(R.id.main_fragment,
						parentsSchoolFragment);
			}
			FragmentTransaction.show(parentsSchoolFragment);
			break;

		case HOME_TO_SCHOOL:
			if (homeToSchoolFragment == null) {
				homeToSchoolFragment = new HomeToSchoolFragment();
				FragmentTransaction.add(R.id.main_fragment,
						homeToSchoolFragment);
			}
			FragmentTransaction.show(homeToSchoolFragment);
			break;

		case MINE:
			if (mineFragment == null) {
				mineFragment = new MineFragment();
				FragmentTransaction.add(R.id.main_fragment, mineFragment);
			}
			FragmentTransaction.show(mineFragment);
			break;
		}

		FragmentTransaction.commit();
	}

	/**
	 * 隐藏所有fragment，用于显示被点击的fragment
	 * 
	 * @param fragmentTransaction
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (parentsSchoolFragment != null) {
			fragmentTransaction.hide(parentsSchoolFragment);
		}

		if (homeToSchoolFragment != null) {
			fragmentTransaction.hide(homeToSchoolFragment);
		}
		if (mineFragment != null) {
			fragmentTransaction.hide(mineFragment);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tab_bar_parents_school_layout:
			cutTabBar(PARENTS_SCHOOL);
			break;
		case R.id.tab_bar_home_to_school_layout:
			cutTabBar(HOME_TO_SCHOOL);
			break;
		case R.id.tab_bar_mine_layout:
			cutTabBar(MINE);
			break;
		}
	}

	/**
	 * 按下返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((System.currentTimeMillis() - clickBackTime) > 2000) {
				ToastUtil
						.showToast(context, "再按一次退出程序");
				clickBackTime = System.currentTimeMillis();

			} else {
				Intent intent = new Intent();
				intent.setAction("com.up360.parentsschool.android.broadcast.exitfinishactivity");
				intent.putExtra("operate", "finish");
				context.sendBroadcast(intent);
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		updateUnReadParentSchool();
		if(sharedPreferencesUtils.getBooleanValues("isLogin",false)){
			refreshMainActivity();
		}else{
			newsMessageRemindText.setVisibility(View.GONE);
		}
		if (isConversationChange) {
			requestGroupList(null);
			isConversationChange=false;
		}

	}

	private void cutTabBar(int id) {
		if (id == HOME_TO_SCHOOL) {

			tabHomeToSchoolImage
					.setBackgroundResource(R.drawable.tab_bar_hometoschool_press);
			tabParentsSchoolImage
					.setBackgroundResource(R.drawable.tab_bar_parentschool_noraml);
			tabMineImage.setBackgroundResource(R.drawable.tab_bar_mine_nroaml);

			tabHomeToSchoolText.setTextColor(getResources().getColor(
					R.color.tab_text_press_color));
			tabParentSchoolText.setTextColor(getResources().getColor(
					R.color.tab_text_normal_color));
			tabMineText.setTextColor(getResources().getColor(
					R.color.tab_text_normal_color));
			switchContent(HOME_TO_SCHOOL);
		} else if (id == PARENTS_SCHOOL) {

			tabHomeToSchoolImage
					.setBackgroundResource(R.drawable.tab_bar_hometoschool_noraml);
			tabParentsSchoolImage
					.setBackgroundResource(R.drawable.tab_bar_parentschool_press);
			tabMineImage.setBackgroundResource(R.drawable.tab_bar_mine_nroaml);

			tabHomeToSchoolText.setTextColor(getResources().getColor(
					R.color.tab_text_normal_color));
			tabParentSchoolText.setTextColor(getResources().getColor(
					R.color.tab_text_press_color));
			tabMineText.setTextColor(getResources().getColor(
					R.color.tab_text_normal_color));

			switchContent(PARENTS_SCHOOL);
		} else if (id == MINE) {

			tabHomeToSchoolImage
					.setBackgroundResource(R.drawable.tab_bar_hometoschool_noraml);
			tabParentsSchoolImage
					.setBackgroundResource(R.drawable.tab_bar_parentschool_noraml);
			tabMineImage.setBackgroundResource(R.drawable.tab_bar_mine_press);

			tabHomeToSchoolText.setTextColor(getResources().getColor(
					R.color.tab_text_normal_color));
			tabParentSchoolText.setTextColor(getResources().getColor(
					R.color.tab_text_normal_color));
			tabMineText.setTextColor(getResources().getColor(
					R.color.tab_text_press_color));

			switchContent(MINE);
		}
	}
	
	
	
	
	
	 
	private class MyConnectionListener implements ConnectionListener {

		@Override
		public void onConnected() {
			
		}

		@Override
		public void onDisConnected(String errorString) {
			if (errorString != null && errorString.contains("conflict")) {
				// 显示帐号在其他设备登陆dialog
				EMChatManager.getInstance().logout();
				showConflictDialog();
			}
		}

		@Override
		public void onReConnected() {
		}

		@Override
		public void onReConnecting() {
		
		}

		@Override
		public void onConnecting(String progress) {
		
		}

	}


	
	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		resetUserState();
		if (!this.isFinishing()) {

		
			 createForceQuitDialog();

		}

	}
	
	   public  void createForceQuitDialog(){

	        CustomDialog.Builder builder = new CustomDialog.Builder(this);
	        builder.setTitle("下线通知");
	        builder.setMessage(R.string.connect_conflict);
	        builder.setPositiveButton("确定",
	                new android.content.DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
                          
	                    	MyApplication.getInstance().logout();
	                        dialog.dismiss();
	                        Utils.sendBoradcast(context, "com.up360.parentsschool.android.broadcast.exitfinishactivity");
	                        activityIntentUtils.turnToActivity(MainActivity.class);
	                    }
	                });
	        builder.create().show();
	       
	    }
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		 if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow)
			{
				 showConflictDialog();
			}

	}
	
	private Map<Integer, Integer> getUnReadColumnMap() {
		String unReadColumnStr = sharedPreferencesUtils
				.getStringValues("unReadColumnStr");

		Map<Integer, Integer> unreadColumnMap = new HashMap<Integer, Integer>();
		if (!"".equals(unReadColumnStr)) {
			unreadColumnMap = JSON.parseObject(unReadColumnStr,
					new TypeReference<Map<Integer, Integer>>() {
					});

		}
		return unreadColumnMap;
	}
	
	
	


	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadLabel() {

		int count = getUnreadMsgCountTotal() + noticeDBHelper.queryUnReadCount();
		Utils.showMsgNum(chatMessageRemindText, count, density);
	}

	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;

		unreadMsgCountTotal = EMChatManager.getInstance()
				.getUnreadMsgsCount();

		unreadMsgCountTotal += MsgDbHelper.getInstance(context)
				.getUnReadGroupMsgNum("groupMsg",userId);

		unreadMsgCountTotal += MsgDbHelper.getInstance(context)
				.getUnReadInviteNum(userId);

		unreadMsgCountTotal += MsgDbHelper.getInstance(context)
				.getUnReadGroupInviteNum(userId);

		return unreadMsgCountTotal;
	}

	/**
	 * 获取未读家长学校消息数并更新未读消息到消息中心
	 */
	public void updateUnReadParentSchool() {
		Map<Integer, Integer> unreadColumnMap = this.getUnReadColumnMap();
		int total = 0;
		if (unreadColumnMap != null) {
			for (Integer columnId : unreadColumnMap.keySet()) {
				int num = unreadColumnMap.get(columnId);
				total += num;
			}
		}

		Utils.showMsgNum(newsMessageRemindText, total, density);
	}

	/**
	 * 显示小红点消息提醒
	 */
	public void refreshMainActivity() {
		updateUnreadLabel();
		if (homeToSchoolFragment != null) {
			homeToSchoolFragment.referesh();
			if (getUnreadMsgCountTotal() > 0) {
				HomeToSchoolFragment.messageRmindTextView
						.setVisibility(View.VISIBLE);
			} else {
				HomeToSchoolFragment.messageRmindTextView
						.setVisibility(View.GONE);
			}
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (noticeInboxListBroadcast != null) {
			unregisterReceiver(noticeInboxListBroadcast);
		}

		if (netWorkStateBroadcast != null) {
			unregisterReceiver(netWorkStateBroadcast);
		}
		
		try {
			if(msgReceiver!=null){
				unregisterReceiver(msgReceiver);
			}
		} catch (Exception e) {
}
		
		try {
			if(ackMessageReceiver!=null){
				unregisterReceiver(ackMessageReceiver);
			}
		} catch (Exception e) {
		}

		try {
			if(cmdMessageReceiver!=null){
				unregisterReceiver(cmdMessageReceiver);
			}
		} catch (Exception e) {
		}

		if(conflictBuilder!=null){
			conflictBuilder.create().dismiss();
			conflictBuilder=null;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			if (this.getCurrentFocus() != null) {

				if (this.getCurrentFocus().getWindowToken() != null) {
					inputMethodManager.hideSoftInputFromWindow(this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		
		return super.dispatchTouchEvent(ev);

	}
	
	
	
	/**
	 * 联系人变动监听
	 * 
	 */
	private class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(List<String> usernameList) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// 被删除
			FriendsDbHelper.getInstance(context).deleteFriends(usernameList,userId);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(ChatActivity.activityInstance != null && usernameList.contains(ChatActivity.activityInstance.getToChatUsername())){
						Toast.makeText(MainActivity.this, ChatActivity.activityInstance.getToChatUsername() + "已把你从他好友列表里移除", Toast.LENGTH_LONG).show();
						ChatActivity.activityInstance.finish();
						
					}
					
					updateUnreadLabel();
				
				}
			});

		}

		@Override
		public void onContactInvited(final String username, String reason) {
			
			MainActivity.this.reason = reason;
			getChatPersonInfo(username);
		}

		

		@Override
		public void onContactAgreed(String username) {
			WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId).and("userId", "=", username);
			InviteMsgBean inviteMsg = DBHelper.getInstance(context)
					.getFirstByQuery(InviteMsgBean.class, wb);
			if (inviteMsg != null) {
				inviteMsg.setIsRead("0");
				inviteMsg.setComes("0");
				inviteMsg.setIsAccept("1");
			}
			DBHelper.getInstance(context).update(inviteMsg);

			FriendsDbHelper.getInstance(context).addFriends(username, userId, "0");
			runOnUiThread(new Runnable() {
				public void run() {
					refreshMainActivity();
				}
			});

		}

		@Override
		public void onContactRefused(String username) {
			WhereBuilder wb = WhereBuilder.b("isfrom", "=", userId).and("userId", "=", username);
			InviteMsgBean inviteMsg = DBHelper.getInstance(context)
					.getFirstByQuery(InviteMsgBean.class, wb);
			if (inviteMsg != null) {
				inviteMsg.setIsRead("0");
				inviteMsg.setComes("0");
				inviteMsg.setIsAccept("2");
			}
			MsgDbHelper.getInstance(context).saveInviteMsg(inviteMsg);

			runOnUiThread(new Runnable() {
				public void run() {
					refreshMainActivity();
				}
			});

		}
	}

	/**
	 * 群组变动监听
	 */
	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (hasGroup) {
				EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				msg.setChatType(EMMessage.ChatType.GroupChat);
				msg.setFrom(inviter);
				msg.setTo(groupId);
				msg.setMsgId(UUID.randomUUID().toString());
				msg.addBody(new TextMessageBody(inviter + "邀请你加入了群聊"));
				EMChatManager.getInstance().saveMessage(msg);
				EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

				runOnUiThread(new Runnable() {
					public void run() {
						updateUnreadLabel();
						if (currentTabIndex == 0 && homeToSchoolFragment != null) {
							homeToSchoolFragment.referesh();
							if (getUnreadMsgCountTotal() > 0) {
								HomeToSchoolFragment.messageRmindTextView
										.setVisibility(View.VISIBLE);
							} else {
								HomeToSchoolFragment.messageRmindTextView
										.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						updateUnreadLabel();
						if (currentTabIndex == 0 && homeToSchoolFragment != null) {
							homeToSchoolFragment.referesh();
							if (getUnreadMsgCountTotal() > 0) {
								HomeToSchoolFragment.messageRmindTextView
										.setVisibility(View.VISIBLE);
							} else {
								HomeToSchoolFragment.messageRmindTextView
										.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						Log.e("###", "refresh exception " + e.getMessage());
					}
				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			runOnUiThread(new Runnable() {
				public void run() {
					updateUnreadLabel();
					if (currentTabIndex == 0 && homeToSchoolFragment != null) {
						homeToSchoolFragment.referesh();
						if (getUnreadMsgCountTotal() > 0) {
							HomeToSchoolFragment.messageRmindTextView
									.setVisibility(View.VISIBLE);
						} else {
							HomeToSchoolFragment.messageRmindTextView
									.setVisibility(View.GONE);
						}
					}
				}
			});
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d(TAG, applyer + " 申请加入群聊：" + groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + "同意了你的群聊申请"));
			EMChatManager.getInstance().saveMessage(msg);
			EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();

			runOnUiThread(new Runnable() {
				public void run() {
					updateUnreadLabel();
					if (currentTabIndex == 0 && homeToSchoolFragment != null) {
						homeToSchoolFragment.referesh();
						if (getUnreadMsgCountTotal() > 0) {
							HomeToSchoolFragment.messageRmindTextView
									.setVisibility(View.VISIBLE);
						} else {
							HomeToSchoolFragment.messageRmindTextView
									.setVisibility(View.GONE);
						}
					}
				}
			});
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

		}
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			abortBroadcast();
			
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);

			/**
			 * 供消息列表获取消息发送方用，消息发送方可能是同一个人，由于消息发送方的名字、头像可能会有变化，故不使用本地数据库中的数据
			 */
			Bundle bundle = new Bundle();
			String title = message.getStringAttribute("fromConversavtionName","");
			String avatar = message.getStringAttribute("fromAvatar","");
			String content = ChatAllHistoryAdapter.getMessageDigest(message,context);
			
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				bundle.putString("groupId", message.getTo());
				bundle.putInt("chatType", 2);
				title = ChatUtils.getGroupName(message.getTo(),getGroupList());
				
			} else {
				bundle.putString("userId", message.getFrom());
				bundle.putInt("chatType", 1);
			}
			bundle.putString("conversavtionName", title);
			bundle.putString("toConversavtionName", title);
			bundle.putString("toAvatar", avatar);
			Intent newIntent = new Intent();
			newIntent.setClass(context, ChatActivity.class);
			newIntent.putExtras(bundle);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newIntent.setAction(Intent.ACTION_MAIN);
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			String tickerText = title + ":" + content;
			notificationUtils
					.createPushNotification(tickerText, title, content,
							newIntent);

			refreshMainActivity();
			
		}
	}

	/**
	 * 透传消息BroadcastReceiver
	 */
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			final String msgId = intent.getStringExtra("msgid");
			final EMMessage message = intent.getParcelableExtra("message");
			// 获取消息body
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action=cmdMsgBody.action;//获取自定义action
			
			if(action.equals("group_notice")){
				String title = message.getStringAttribute("title","");
				String content = message.getStringAttribute("content","");
				String groupName = message.getStringAttribute("groupName","");
				String sendName = message.getStringAttribute("sendName","");
				String noticeId = message.getStringAttribute("noticeid","");
				GroupMsgBean groupMsg=new GroupMsgBean();
				groupMsg.setContent(content);
				groupMsg.setTitle(title);
				groupMsg.setIsfrom(userId);
				groupMsg.setIsRead("0");
				groupMsg.setGroupName(groupName);
				groupMsg.setSendName(sendName);
				groupMsg.setInsertTime(System.currentTimeMillis());
				groupMsg.setNoticeId(noticeId);
				MsgDbHelper.getInstance(context).saveGroupNotice(groupMsg);
				refreshMainActivity();
			}else if(action.equals("group_msg")){
				
				String fromUserId = message.getStringAttribute("fromUserId","");
				String fromUserName = message.getStringAttribute("fromUserName","");
				String fromAvatar = message.getStringAttribute("fromAvatar","");
				String groupId = message.getStringAttribute("groupId","");
				String groupName = message.getStringAttribute("groupName","");
				String reason = message.getStringAttribute("reason","");
				String actions = message.getStringAttribute("action","");
				
				GroupInviteMsgBean groupMsg=new GroupInviteMsgBean();
				groupMsg.setUserId(fromUserId);
				groupMsg.setUserName(fromUserName);
				groupMsg.setGroupId(groupId);
				groupMsg.setGroupName(groupName);
				groupMsg.setAvatar(fromAvatar);
				groupMsg.setReason(reason);
				groupMsg.setAction(actions);
				groupMsg.setIsfrom(userId);
				groupMsg.setIsRead("0");
				groupMsg.setComes("0");
				groupMsg.setIsAccept(actions.charAt(1)+"");
				groupMsg.setInsertTime(System.currentTimeMillis());
				groupMsg.setNoticeId(fromUserId+groupId+actions.charAt(0));
				
				MsgDbHelper.getInstance(context).saveGroupInviteMsg(groupMsg);
				refreshMainActivity();
			}else{
				ToastUtil.show(context, "收到未知透传了");
			}
			
		}
	};

	/**
	 * 离线消息BroadcastReceiver
	 */
	private BroadcastReceiver offlineMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String[] users = intent.getStringArrayExtra("fromuser");
			String[] groups = intent.getStringArrayExtra("fromgroup");
			if (users != null) {
				for (String user : users) {
					System.out.println("收到user离线消息：" + user);
				}
			}
			if (groups != null) {
				for (String group : groups) {
					System.out.println("收到group离线消息：" + group);
				}
			}
			abortBroadcast();
		}
	};

	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {

					msg.isAcked = true;

				}
			}
			abortBroadcast();
		}
	};

	
	private void getChatPersonInfo(String otherId) {
		
		HashMap<String, Object> paramsMap =null;
		String url = "";
		String mserviceName = "04/1";
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("isCurUser", "0");
		paramsMap.put("userId", otherId);
		url = "http://mobile.campus.example/" + mserviceName;
		RequestParams requestParams = new RequestParams();
		String json = JsonBuildUtils.getConsMapJson(url, paramsMap, MainActivity.this);
		requestParams.addBodyParameter("moJson", json);

		 HttpNewUtils httpUtils = new HttpNewUtils(this, requestParams , url,R.id.getSinpleInfo,handler,
				 new TypeReference<ResponseResult<UserInfoBeans>>() {
		});
		 httpUtils.httpPost();
	}
	
	private  class ReceiveNetWorkStateBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.up360.parentsschool.android.broadcast.networkstate")){
				boolean state = intent.getBooleanExtra("network_state", false);
				if(!state){
					if(homeToSchoolFragment!=null &&homeToSchoolFragment.netWorkStateHintLayout != null)
					homeToSchoolFragment.netWorkStateHintLayout.setVisibility(View.VISIBLE);
				}else{
					if(homeToSchoolFragment!=null &&homeToSchoolFragment.netWorkStateHintLayout != null)
					homeToSchoolFragment.netWorkStateHintLayout.setVisibility(View.GONE);
				}
				
			}

	}

	}
	
	private class RefreshNoticeInboxListBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int type = intent.getIntExtra("type", 0);
			
			if (action
					.equals("com.up360.parentsschool.android.broadcast.refreshnoticelist")) {
				if (type == 3) {// 全校通知
					if (parentsSchoolFragment != null) {
						parentsSchoolFragment.requestClassify();
					}

				} else {
					if (homeToSchoolFragment != null
							&& homeToSchoolFragment.homeToSchoolNoticeTabFragment != null) {
						homeToSchoolFragment.homeToSchoolNoticeTabFragment
								.requestNoticeList();
					}
				}

			}
		}

	}
	
}
