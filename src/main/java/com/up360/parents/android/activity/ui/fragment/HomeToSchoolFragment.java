/*
 * Shows the signed-in parent's message list, which mixes chat conversations (EMConversation) with
 * system entries (MyConversation) such as friend requests, group invites and notice categories.
 * onCreateView injects the views and then runs loadViewLayout, initData and setListener in that
 * order. Data comes from the presenter, which calls back into
 * iConversationsView.refreshConversationsList; that callback replaces conversationLists, moves any
 * type 16 entry into a separate banner, and hands the rest to the adapter. Swipe-button presses
 * come back through onSubmitClick, which marks notices as read or asks to delete a chat, and then
 * reloads from the server. onSubmitClick and createDeleteDialog use adapter positions as indexes
 * into conversationLists, so they rely on the adapter listing items in the same order.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HAllNoticeAdapter;
import com.up360.parents.android.activity.adapter.PopupListview2Adapter;
import com.up360.parents.android.activity.interfaces.IConversationsView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.familytoshcool.AddressBookActivity;
import com.up360.parents.android.activity.ui.familytoshcool.ChatActivity;
import com.up360.parents.android.activity.ui.familytoshcool.FriendsRequestActivity;
import com.up360.parents.android.activity.ui.familytoshcool.GroupInviteRequestActivity;
import com.up360.parents.android.activity.ui.familytoshcool.GroupsListActivity;
import com.up360.parents.android.activity.ui.familytoshcool.HActivityNoticeListActivity;
import com.up360.parents.android.activity.ui.familytoshcool.HClassNoticesListActivity;
import com.up360.parents.android.activity.ui.familytoshcool.HUp360NoticeListActivity;
import com.up360.parents.android.activity.ui.familytoshcool.StudyStateListActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.CustomPopup;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListViewEx;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.MyConversation;
import com.up360.parents.android.bean.PopupBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.presenter.ConversationsPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IConversationsPresenter;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Decription:和校园Fragment
 */
public class HomeToSchoolFragment extends BaseFragment implements View.OnClickListener ,HAllNoticeAdapter.OnSubmitClickListener{

	/**
	 * Set in onAttach by a cast, so the host must be a MainActivity; nearly every method
	 * dereferences it.
	 */
	private MainActivity mainActivity;
	private View contentView;
	@ViewInject(R.id.title_bar_left_btn)
	private RelativeLayout titleLeftBtn;
	@ViewInject(R.id.set_head_image_v)
	public CircleImageView set_head_image_v;
	/**
	 * Pull-to-refresh wrapper whose horizontal swipe reveals a per-item button; listview below is
	 * its inner ListView.
	 */
	@ViewInject(R.id.home_to_school_listview)
	private PullToRefreshListViewEx delSlideListView;
	private ListView listview;
	/**
	 * Banner for the type 16 entry, which refreshConversationsList takes out of the list.
	 */
	@ViewInject(R.id.competition_activity_layout)
	private RelativeLayout competition_activity_layout;

	/**
	 * Shown in place of the list when nothing else is left to display.
	 */
	@ViewInject(R.id.load_null)
	private LinearLayout loadNullLayout;
	
	/**
	 * The go-login layout and contentLayout are swapped in onResume according to the stored
	 * isLogin flag.
	 */
	@ViewInject(R.id.home_to_school_go_login_layout)
	private RelativeLayout goLoginLayout;
	@ViewInject(R.id.go_login_btn)
	private Button goLoginBtn;
	@ViewInject(R.id.home_to_school_content_layout)
	private RelativeLayout contentLayout;
	
	@ViewInject(R.id.recommend_layout)
	public LinearLayout netWorkStateHintLayout;
	@ViewInject(R.id.title_bar_right_btn)
	private ImageView titleRightBtn;
	@ViewInject(R.id.title_bar_layout)
	private RelativeLayout titleBarLayout;
	/**
	 * The popup menu fields are built only in loadViewLayout when logged in, and stay null
	 * otherwise.
	 */
	private View titleRightPopup;
	private ListView popupListView;
	private ArrayList<PopupBean> popupDataList;
	private PopupListview2Adapter popupListviewAdapter;
	private CustomPopup customPopup;

	private HAllNoticeAdapter adapter;
	// 使用List作为数据源
	private List<Object> conversationLists = new ArrayList<Object>();
	/**
	 * Null if the user was not logged in when the view was created.
	 */
	private NoticeDBHelper noticeDBHelper;

	private MyReceiver receiver;

	/**
	 * Created lazily by refreshConversations, so the first call to refreshConversations must come
	 * before refreshAllConversations.
	 */
	public IConversationsPresenter conversationsPresenter;

	/**
	 * Holds the type 16 entry last found by refreshConversationsList; the banner click reads its
	 * URL.
	 */
	private MyConversation competition;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ViewUtils.inject must run first, because the three calls after it use the injected
		// fields; setListener also needs popupListView and listview created by loadViewLayout.
		contentView = inflater.inflate(R.layout.fragment_home_to_school, container, false);
		ViewUtils.inject(this, contentView);
		loadViewLayout();
		initData();
		setListener();
		return contentView;
	}

	public void setUserBean(UserInfoBean userInfoBean) {
		// A null user leaves the avatar unchanged; otherwise both branches load the same avatar
		// URL into the title head image.
		if (userInfoBean != null) {
			if (userInfoBean.getDataOrigin().equals("10") || userInfoBean.getDataOrigin().equals("11") || userInfoBean.getDataOrigin().equals("12")) {
				mainActivity.bitmapUtils.display(set_head_image_v, userInfoBean.getAvatar());
			} else {
				mainActivity.bitmapUtils.display(set_head_image_v, userInfoBean.getAvatar());
			}
		}
	}

	/**
	 * Find the Views in the layout<br/>
	 * <br/>
	 * 
	 */
	@Override
	protected void loadViewLayout() {
		// When logged out, this returns before the popup, adapter and listview are set up;
		// setListener makes the same check, and refreshConversationsList creates the adapter later
		// if it is missing.
		if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			return;
		}
		customPopup = new CustomPopup(mainActivity);
		noticeDBHelper = NoticeDBHelper.install(mainActivity);
		popupDataList = new ArrayList<PopupBean>();
		popupListviewAdapter = new PopupListview2Adapter(mainActivity);
		titleRightPopup = mainActivity.inflater.inflate(R.layout.view_popup_hometoschool_menu, null);
		popupListView = (ListView) titleRightPopup.findViewById(R.id.popup_listview);
		popupListView.setBackgroundResource(R.drawable.title_popup_menu_bg);
		// The popup is sized to its content.
		customPopup.install(titleRightPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Builds three menu rows; their positions 0, 1 and 2 are the address book, group chat and
		// scan, matching the branches in the popup item listener.
		for (int i = 0; i < 3; i++) {
			PopupBean popupBean = new PopupBean();
			if (i == 0) {
				popupBean.setLogoId(R.drawable.up_down_addressbook_icon_image);
				popupBean.setContent("班通讯录");
			} else if (i == 1) {
				popupBean.setLogoId(R.drawable.up_down_group_icon_image);
				popupBean.setContent("群聊天");
			} else if (i == 2) {
				popupBean.setLogoId(R.drawable.up_down_qrcode_icon_image);
				popupBean.setContent("扫一扫");
			}
			popupDataList.add(popupBean);
		}
		popupListviewAdapter.appendToList(popupDataList);
		popupListView.setAdapter(popupListviewAdapter);

		adapter = new HAllNoticeAdapter(mainActivity);
		adapter.setOnSubmitClickListener(this);
		adapter.setDesity(mainActivity.density);
		// set the moving button
		delSlideListView.setScrollLoadEnabled(false);
		// Tells the swipe logic which child view of each row is the revealed button that triggers
		// onSubmitClick.
		delSlideListView.setMoveButtonID(R.id.item_submit_layout);
		listview = delSlideListView.getRefreshableView();
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The first load reads only local conversations; server fetches happen on pull-down, on
		// the children broadcast and after deletions.
		refreshConversations(false);

		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.up360.parents.main.action.refresh_children");
		filter.addAction("com.up360.parents.main.action.refresh_userinfo");
		// Registered on the host activity and removed in onDestroy.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			titleRightBtn.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			goLoginLayout.setVisibility(View.GONE);
			long millsecond = System.currentTimeMillis();
			setUserBean(MainActivity.getCurrentUserInfo(mainActivity));
			// Elapsed seconds since the last server fetch use integer division: stored 1,000,000
			// ms and now 4,700,000 ms gives 3700 > 3600, so a full refresh is requested; 3,600,999
			// ms elapsed truncates to 3600 and does not qualify.
			if ((millsecond - mainActivity.sharedPreferencesUtils.getLongValues("refresh_all_conversations"))/1000 > 3600) {
				Log.e("devnote","[MainActivity onResume], than refresh conversation list after 3600s, now is " +  millsecond);
				mainActivity.refreshMainActivity(true);
			} else {
				mainActivity.refreshMainActivity(false);
			}
		} else {
			contentLayout.setVisibility(View.GONE);
			goLoginLayout.setVisibility(View.VISIBLE);
			titleRightBtn.setVisibility(View.GONE);
			mainActivity.bitmapUtils.display(set_head_image_v, "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering keeps a second onDestroy from unregistering
		// twice.
		if (receiver != null) {
			this.getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}






	/**
	 * set listener to the views in the layout<br/>
	 * <br/>
	 * 
	 */
	@Override
	protected void setListener() {
		// These three buttons work when logged out; everything after the early return needs
		// objects that exist only when logged in.
		goLoginBtn.setOnClickListener(this);
		titleLeftBtn.setOnClickListener(this);
		competition_activity_layout.setOnClickListener(this);
		if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			return;
		}
		titleRightBtn.setOnClickListener(this);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Positions follow the order of the rows built in loadViewLayout.
				if (position == 2) {
					Intent intent = new Intent(context, UPCaptureActivity.class);
					intent.putExtra("title", "扫一扫");
					CaptureBean capturebean = new CaptureBean();
					intent.putExtra("capturebean", capturebean);
					// Opens the scanner with an empty CaptureBean under request code 1.
					context.startActivityForResult(intent, 1);
				} else if (position == 1) {
					bundle.putInt("chatType", 2);
					mainActivity.activityIntentUtils.turnToActivity(GroupsListActivity.class, bundle);
					MobclickAgent.onEvent(context, UmengIdConstants.UMENG_GROUP_CHAT);
				} else if (position == 0) {
					Intent intent = new Intent(context, AddressBookActivity.class);
					context.startActivity(intent);
				}
				customPopup.dismiss();
			}
		});
		// Restores full window opacity after showMenu dimmed it to 0.7.
		if (customPopup != null) {
			customPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 1f;
					getActivity().getWindow().setAttributes(lp);
				}
			});
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Rows are either SDK chat conversations or app-defined MyConversation entries,
				// and each kind is opened differently.
				if (adapter.getItem(position) instanceof EMConversation) {
					EMConversation conversation = (EMConversation) adapter.getItem(position);
					final String username = conversation.getUserName();
					EMMessage msg = conversation.getLastMessage();
					// A conversation keyed by the user's own name is refused with a toast.
					if (username.equals(MyApplication.getInstance().getUserName())) {
						Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					} else {
						ChatMessageBean chatMessageBean = new ChatMessageBean();
						JSONObject json = null;
						try {
							// Class details travel as a JSON attribute on the last message; if the
							// read fails, json stays null and no class info is attached.
							json = msg.getJSONObjectAttribute("classInfo");
						} catch (EaseMobException e) {
							e.printStackTrace();
						}

						ClassBean classInfo = null;
						if (json != null) {
							 classInfo = JSON.parseObject(json.toString(), ClassBean.class);
						}

						// For a group, the conversation user name is the group id; the title comes
						// from the groupName attribute and falls back to that id.
						if (conversation.getIsGroup()) {
							// it is group chat
							if (classInfo != null) {
								chatMessageBean.setClassInfo(classInfo);
							}
							chatMessageBean.setChatType(2);
							chatMessageBean.setConversationName(msg.getStringAttribute("groupName", username));
							chatMessageBean.setGroupId(username);
						} else {
							String toName;
							String toAvatar;
							// In a one-to-one chat the other party's name and avatar come from the
							// from* attributes when the last message was received, and from the
							// to* attributes when it was sent.
							if (msg.direct == EMMessage.Direct.RECEIVE) {
								toName = msg.getStringAttribute("fromConversavtionName", username);
								toAvatar = msg.getStringAttribute("fromAvatar", "");
								if (classInfo != null) {
									// swap the subtitles so they are seen from this side of the chat
									ClassBean classInfoSender = new ClassBean();
									classInfoSender.setClassId(classInfo.getClassId());
									classInfoSender.setClassName(classInfo.getClassName());
									classInfoSender.setFromSubTitle(classInfo.getToSubTitle());
									classInfoSender.setToSubTitle(classInfo.getFromSubTitle());
									chatMessageBean.setClassInfo(classInfoSender);
								}
							} else {
								toName = msg.getStringAttribute("toConversavtionName", username);
								toAvatar = msg.getStringAttribute("toAvatar", "");
								if (classInfo != null) {
									chatMessageBean.setClassInfo(classInfo);
								}
							}
							chatMessageBean.setChatType(1);
							chatMessageBean.setConversationName(toName);
							chatMessageBean.setToConversavtionName(toName);
							chatMessageBean.setToAvatar(toAvatar);
							chatMessageBean.setUserId(username);
						}
						bundle.putSerializable("chatMessageBean", chatMessageBean);
						mainActivity.activityIntentUtils.turnToActivity(ChatActivity.class,bundle);
					}
				} else if (adapter.getItem(position) instanceof MyConversation) {
					MyConversation myConversation = (MyConversation) adapter.getItem(position);
					// Types map to screens: 1 friend requests, 3 group invites, 4 activity
					// notices, 6 platform notices; class notices open with noticeType 1 for type
					// 5, 8 for type 8 and 4 for type 9; type 10 opens study state with 9. Any
					// other type does nothing.
					if (myConversation.getType() == 1) {
						mainActivity.activityIntentUtils.turnToActivity(FriendsRequestActivity.class);
					} else if (myConversation.getType() == 3) {
						mainActivity.activityIntentUtils.turnToActivity(GroupInviteRequestActivity.class);
					} else if (myConversation.getType() == 4){
						mainActivity.activityIntentUtils.turnToActivity(HActivityNoticeListActivity.class);
					} else if (myConversation.getType() == 5) {
						bundle.putInt("noticeType", 1);
						mainActivity.activityIntentUtils.turnToActivity(HClassNoticesListActivity.class,bundle);
					} else if (myConversation.getType() == 6) {
						mainActivity.activityIntentUtils.turnToActivity(HUp360NoticeListActivity.class);
					} else if (myConversation.getType() == 8) {
						bundle.putInt("noticeType", 8);
						mainActivity.activityIntentUtils.turnToActivity(HClassNoticesListActivity.class,bundle);
					} else if (myConversation.getType() ==  9) {
						bundle.putInt("noticeType", 4);
						mainActivity.activityIntentUtils.turnToActivity(HClassNoticesListActivity.class,bundle);
					} else if (myConversation.getType() ==  10) {
						bundle.putInt("noticeType", 9);
						mainActivity.activityIntentUtils.turnToActivity(StudyStateListActivity.class,bundle);
					}
				}
			}
		});

		// Returning true consumes long presses, so they trigger neither a click nor a context
		// menu.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});

		delSlideListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always fetches from the server; pull-up does nothing because scroll
				// loading is disabled.
				refreshConversations(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/**
	 * Fetches every conversation from the server and records the time, which onResume compares
	 * against its one-hour threshold.
	 */
	private void refreshAllConversations() {
		// 首先获取服务器的最新数据
		conversationsPresenter.getAllConversations();
		long millsecond = System.currentTimeMillis();
		mainActivity.sharedPreferencesUtils.putLongValues("refresh_all_conversations",millsecond);
	}

	/**
	 * true fetches from the server and stamps the time; false reads only the local cache.
	 */
	public void refreshConversations(boolean update) {
		if (conversationsPresenter == null) {
			conversationsPresenter = new ConversationsPresenterImpl(mainActivity, iConversationsView);
		}
		if (update) {
			refreshAllConversations();
		} else {
			conversationsPresenter.getAllLocalConversations();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Reports every message as unhandled.
		return false;
	}

	/**
	 * implemented the onClick method in View.OnClickListener<br/>
	 * <br/>
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The login state is read again on each click instead of being cached.
		boolean isLogin = mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false);
		switch (v.getId()) {
			case R.id.title_bar_left_btn:
				mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.title_bar_right_btn:
				if (!isLogin) {
					ToastUtil.show(mainActivity, "您还没有登录");
				} else {
					showMenu(titleBarLayout);
				}
				break;
			case R.id.competition_activity_layout:
				Bundle bundle = new Bundle();
				// Sends the banner entry, its URL and the children list to the web view screen.
				bundle.putString("url",competition.getUrl());
				bundle.putSerializable("competition",competition);
				bundle.putString("intentType","web_view_competition_activity");
				bundle.putSerializable("childs",MainActivity.getChildrenList(mainActivity));
				((BaseActivity)context).activityIntentUtils.turnToActivity(WebViewActivity.class,bundle);
				break;
			case R.id.go_login_btn:
				mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
				break;
			default:
				break;
		}
	}

	private void showMenu(View anchor) {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		// The x offset is measured from the anchor's left edge: a 1080 px wide screen at density 3
		// gives 1080 − 375 = 705, which places the menu about 125 dp from the right edge.
		int xpos = (int) (wm.getDefaultDisplay().getWidth() - 125 * metric.density);
		customPopup.showAsDropDown(anchor, xpos, 0);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dims the window while the popup is open; the dismiss listener sets it back to 1.
		lp.alpha = 0.7f;
		getActivity().getWindow().setAttributes(lp);
	}

	// 创建一个删除对话框
	public void createDeleteDialog(final int pos) {
		// pos is the index in conversationLists at the moment the swipe button was pressed.
		CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
		builder.setTitle("删除会话");
		builder.setMessage("确定删除此会话？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				dialog.dismiss();
				// Only chat conversations are deleted: from the chat SDK, together with their
				// invite records in the local database, and from the backing list. The unread
				// total is then recounted and the list is reloaded from the server.
				if (conversationLists.get(pos) instanceof EMConversation) {
					EMConversation tobeDeleteCons = (EMConversation) conversationLists.get(pos);
					EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(),tobeDeleteCons.isGroup());
					MsgDbHelper.getInstance(mainActivity).deleteInviteMsgFrom(tobeDeleteCons.getUserName());
					conversationLists.remove(tobeDeleteCons);
				}
				mainActivity.getUnreadMsgCountTotal();
				refreshAllConversations();
			}
		});
		CustomDialog dialog = builder.create();
		// Activity.isDestroyed exists only from API 17, so the check is skipped on API 16 and
		// below; together they avoid showing a dialog over an activity that is finishing or
		// already destroyed.
		if (!context.isFinishing()
				&& (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN || !context.isDestroyed())) {
			dialog.show();
		}
	}

	@Override
	public void onSubmitClick(int position) {
		// Closes the row that was swiped open before acting on it.
		delSlideListView.reset();
		if (conversationLists.get(position) instanceof MyConversation) {
			MyConversation conversation = (MyConversation)conversationLists.get(position);
			// Types 3, 5, 6, 8 and 9 store false under their own SHARED_DEL key and mark their
			// records read; notices call updateAllStatus(1, code) with codes 1, 2, 8 and 4 for
			// types 5, 6, 8 and 9. Any other type only shows a "cannot delete" toast.
			switch (conversation.getType()) {
			case 3:
					mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_GROUP_INVITE, false);
					MsgDbHelper.getInstance(context).readAllInvite("groupInviteMsg", mainActivity.sharedPreferencesUtils.getStringValues("userId"));
					break;
			case 5:
				mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL,
						false);
				noticeDBHelper.updateAllStatus(1,
						1);
				break;
			case 6:
				mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_UP360,
						false);
				noticeDBHelper.updateAllStatus(1,
						2);
				break;
				case 8:
					mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL, false);
					noticeDBHelper.updateAllStatus(1, 8);
					break;
			case 9:
				mainActivity.sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_HOMEWORK,
						false);
				noticeDBHelper.updateAllStatus(1,
						4);
				break;
			default:
				Toast.makeText(mainActivity, "不能删除", Toast.LENGTH_SHORT).show();
				break;
			}
			// This runs for every MyConversation, including the refused types, so the unread total
			// and the list are refreshed either way.
			mainActivity.getUnreadMsgCountTotal();
			refreshAllConversations();
			setNoMoveIndex();
		} else if (conversationLists.get(position) instanceof EMConversation) {
			createDeleteDialog(position);
		}
	}

	/**
	 * Presenter callback for both local and server loads; it rebuilds the list shown by this
	 * fragment.
	 */
	private IConversationsView iConversationsView = new IConversationsView() {
		@Override
		public void refreshConversationsList(List<Object> conversationList) {
			conversationLists.clear();
			conversationLists.addAll(conversationList);
			// 判断list的个数
			if (conversationLists.size() == 0) {
				delSlideListView.setVisibility(View.GONE);
				loadNullLayout.setVisibility(View.VISIBLE);
			} else if (conversationLists.size() == 1 && conversationLists.get(0) instanceof MyConversation) {
				if (((MyConversation)conversationLists.get(0)).getType() == 16){
					delSlideListView.setVisibility(View.GONE);
					loadNullLayout.setVisibility(View.VISIBLE);
				} else {
					loadNullLayout.setVisibility(View.GONE);
					delSlideListView.setVisibility(View.VISIBLE);
				}
			} else {
				loadNullLayout.setVisibility(View.GONE);
				delSlideListView.setVisibility(View.VISIBLE);
			}
			// the competition entry is shown in its own banner instead of the list
			for (int i = 0; i < conversationLists.size(); i++) {
				if (conversationLists.get(i) instanceof MyConversation) {
					if (((MyConversation)conversationLists.get(i)).getType() == 16) {
						competition_activity_layout.setVisibility(View.VISIBLE);
						competition = (MyConversation) conversationLists.get(i);
						conversationLists.remove(i);
						BitmapUtils bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(competition_activity_layout,competition.getMessage());
					}
				}
			}
			if (competition == null) {
				competition_activity_layout.setVisibility(View.GONE);
			}
			// The adapter is missing when loadViewLayout returned early because the user was not
			// logged in.
			if (adapter == null) {
				adapter = new HAllNoticeAdapter(context);
			}
			adapter.clearTo(conversationLists);
			// The fixed rows are recomputed after every list change because removing entries
			// shifts positions.
			setNoMoveIndex();
			// Ends both refresh indicators and stamps the label with the current time, then
			// updates the unread total on the activity.
			delSlideListView.onPullDownRefreshComplete();
			delSlideListView.onPullUpRefreshComplete();
			delSlideListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
			mainActivity.getUnreadMsgCountTotal();
		}
	};

	/**
	 * Rows of type 4 and type 10 cannot be swiped. Example: [chat, type 4, type 5, type 10] gives
	 * indexes [1, 3].
	 */
	private void setNoMoveIndex() {
		ArrayList<Integer> idxs = new ArrayList<>();
		for (int idx = 0; idx < conversationLists.size(); idx++) {
			if (conversationLists.get(idx) instanceof MyConversation) {
				MyConversation con = (MyConversation)conversationLists.get(idx);
				if (con.getType() == 4 || con.getType() == 10 ) {
					idxs.add(idx);
				}
			}
		}
		delSlideListView.setNoMoveIndexs(idxs);
	}

	/**
	 * Static, so the time is shared by every instance and survives when the fragment is recreated;
	 * it starts at 0, so the first broadcast always passes.
	 */
	private static long ACTION_TIME_CHILDREN_INFO_CHANGED = 0;
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			long millsecond = System.currentTimeMillis();
			System.out.println("devnote HomeToSchoolFragment action = "+action);
			if (action.equals("com.up360.parents.main.action.refresh_children")) {
				// 刷新子女的信息 在这里进行退出 不然会引起多次调用进行刷新
				if ((millsecond - ACTION_TIME_CHILDREN_INFO_CHANGED) > 500) {
					ACTION_TIME_CHILDREN_INFO_CHANGED = millsecond;
					refreshAllConversations();
				}
			} else if (action.equals("com.up360.parents.main.action.refresh_userinfo")) {
				// A user-info change only reloads the avatar, and does not fetch the list again.
				setUserBean(MainActivity.getCurrentUserInfo(mainActivity));
			}
		}
	}
}
