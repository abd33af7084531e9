/*
 * Hosts a notice tab and a chat tab as child fragments under a title bar, or a login prompt in
 * their place when the "isLogin" preference is false. onAttach keeps the host activity,
 * onCreateView injects the annotated views, and then loadViewLayout builds the title-bar popup
 * menu and opens the notice tab before setListener wires the clicks. switchContent hides every
 * created child and shows the requested one in a single transaction. onResume refreshes the
 * children and the unread badge, then reacts to two public static flags that other code can set to
 * pick a tab.
 */
package com.up360.newschool.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.PopupListviewAdapter;
import com.up360.newschool.android.bean.ClassBean;
import com.up360.newschool.android.bean.PopupBean;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.dbcache.NoticeDBHelper;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.utils.UrlPath;
import com.up360.newschool.android.view.CustomPopup;
import com.up360.parents.android.activity.ContanctsListActivity;
import com.up360.parents.android.activity.FriendsListActivity;
import com.up360.parents.android.activity.GNewNoticeActivity;
import com.up360.parents.android.activity.GroupsListActivity;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.SendNoticeChooseActivity;
import com.up360.parents.android.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-to-school page with a notice tab and a message tab.
 */
public class HomeToSchoolFragment extends BaseFragment implements View.OnClickListener {
	private View contentView;
	/**
	 * Set in onAttach and used for preferences, navigation and screen width; the cast there means
	 * the host must be a MainActivity or attaching throws ClassCastException.
	 */
	private MainActivity mainActivity;
	@ViewInject(R.id.home_to_school_message_text) private TextView tabMessageTextView;
	@ViewInject(R.id.home_to_school_notice_text) private TextView tabNoticeView;
	/**
	 * Static, so it holds whichever instance was injected last; onResume toggles it from the
	 * unread message count.
	 */
	@ViewInject(R.id.home_to_school_message_remind_text) public static TextView messageRmindTextView;
	/**
	 * Both child fragments stay null until switchContent first shows their tab, so every caller
	 * checks for null before using them.
	 */
	public HomeToSchoolMessageFragement homeToSchoolMessageFragement;
	public HomeToSchoolNoticeTabFragment homeToSchoolNoticeTabFragment;
	@ViewInject(R.id.recommend_layout) public LinearLayout netWorkStateHintLayout;
	@ViewInject(R.id.title_bar_left_btn) private ImageView titleLeftBtn;
	@ViewInject(R.id.home_to_school_notice_remind_text) public TextView noticeRemindTextView;
	@ViewInject(R.id.title_bar_right_btn) private ImageView titleRightBtn;
	@ViewInject(R.id.title_bar_layout) private RelativeLayout titleBarLayout;
	@ViewInject(R.id.home_to_school_content_layout) private RelativeLayout contentLayout;
	@ViewInject(R.id.home_to_school_go_login_layout) private RelativeLayout goLoginLayout;
	@ViewInject(R.id.go_login_btn) private Button goLoginBtn;
	
	private CustomPopup customPopup;
	private View titleRightPopup;
	private ListView popupListView;
	private ArrayList<PopupBean> popupDataList;
	private PopupListviewAdapter adapter;
	/**
	 * When true at resume, the notice tab is shown; this class never clears it.
	 */
	public static boolean isSendNotice = false;
	/**
	 * When true at resume and isSendNotice is false, the chat tab is shown and styled, and the
	 * flag is cleared so it acts once.
	 */
	public static boolean isSendGroupNotice = false;
	
	/**
	 * Codes accepted by switchContent; any other value only hides both children.
	 */
	private final int HOME_TO_SCHOOL_CHAT = 1;
	private final int HOME_TO_SCHOOL_NOTICE = 2;
	
	private NoticeDBHelper noticeDBHelper;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity)activity;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	contentView =  inflater.inflate(R.layout.new_fragment_home_to_school, container, false);
    	// Fills the @ViewInject fields from contentView; it must run before loadViewLayout and
    	// setListener, which dereference those fields.
    	ViewUtils.inject(this, contentView);
    	loadViewLayout();
    	setListener();
    	return contentView;
    }
    
    @Override
	protected void loadViewLayout() {
    	noticeDBHelper = NoticeDBHelper.install(mainActivity);
		customPopup = new CustomPopup(mainActivity);
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		popupDataList = new ArrayList<PopupBean>();
		adapter = new PopupListviewAdapter(mainActivity);
		titleRightPopup = inflater.inflate(R.layout.view_popup_pts_menu, null);
		popupListView = (ListView) titleRightPopup.findViewById(R.id.hts_popup_listview);
		customPopup.install(titleRightPopup, -2, -2);
		// Logged in: show content, open the notice tab and add three popup entries in a fixed
		// order. The item listener relies on that order by position: 0 send notice, 1 group chat,
		// 2 add friend. The first label depends on whether userType is "G".
		if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			titleRightBtn.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			goLoginLayout.setVisibility(View.GONE);
			switchContent(HOME_TO_SCHOOL_NOTICE);
			PopupBean popupBean = new PopupBean();
			popupBean.setLogoId(R.drawable.hts_popup_menu_send_notice);
			if (mainActivity.sharedPreferencesUtils.getStringValues("userType").equals("G")) {
				popupBean.setContent("发公告");
			} else {
				popupBean.setContent("发通知");
			}
			popupDataList.add(popupBean);
			PopupBean popupBean1 = new PopupBean();
			popupBean1.setLogoId(R.drawable.hts_popup_menu_group_chat);
			popupBean1.setContent("群聊天");
			popupDataList.add(popupBean1);
			PopupBean popupBean2 = new PopupBean();
			popupBean2.setLogoId(R.drawable.hts_popup_menu_add_friend);
			popupBean2.setContent("添加好友");
			popupDataList.add(popupBean2);
			// The adapter receives the list once; the entries are built only here.
			adapter.appendToList(popupDataList);
			popupListView.setAdapter(adapter);
		} else {
			contentLayout.setVisibility(View.GONE);
			goLoginLayout.setVisibility(View.VISIBLE);
			titleRightBtn.setVisibility(View.GONE);
		}
		
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle bundle = new Bundle();
				// Position 0 opens a notice screen only for userType "G" or "T"; other types do
				// nothing except dismiss the popup.
				if (arg2 == 0) {
					 if(mainActivity.sharedPreferencesUtils.getStringValues("userType").equals("G")){
					      bundle.putString("path", UrlPath.new_notice_from_main);
						  mainActivity.activityIntentUtils.turnToActivity(GNewNoticeActivity.class,bundle);
					 } else  if(mainActivity.sharedPreferencesUtils.getStringValues("userType").equals("T")){
						 mainActivity.activityIntentUtils.turnToActivity(SendNoticeChooseActivity.class);
					 }
				} else if (arg2 == 1) {
					bundle.putInt("chatType", 2);//2：群聊
					mainActivity.activityIntentUtils.turnToActivity(GroupsListActivity.class, bundle);
				} else if (arg2 == 2) {
					mainActivity.activityIntentUtils.turnToActivity(ContanctsListActivity.class);
				} 
				// Runs for every position, so the popup always closes after a tap.
				customPopup.dismiss();
			}
		});
	}

	/**
	 * Refreshes the chat child only if it has been created.
	 */
	public void referesh(){
	  if (homeToSchoolMessageFragement != null){
		  homeToSchoolMessageFragement.refresh();
	  }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		referesh();
		// Reloads the notice child's list using its own current tag.
		if (homeToSchoolNoticeTabFragment != null){
			homeToSchoolNoticeTabFragment.refreshListview(homeToSchoolNoticeTabFragment.tag);
		}
		
		// The badge shows only when both conditions hold; for example, 3 unread while logged out
		// still hides it.
		int count = mainActivity.getUnreadMsgCountTotal();
		if(count > 0 && mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
			messageRmindTextView.setVisibility(View.VISIBLE);
		}else{
			messageRmindTextView.setVisibility(View.GONE);
		}
		// isSendNotice is checked first, so if both flags are true only the notice tab is shown.
		// isSendGroupNotice then stays set until a later resume where isSendNotice is false.
		if (isSendNotice) {
			switchContent(HOME_TO_SCHOOL_NOTICE);
		} else if(isSendGroupNotice){
			switchContent(HOME_TO_SCHOOL_CHAT);
			 cutTitleBar(R.id.home_to_school_message_text);
			isSendGroupNotice = false;
		}
	}
	
    @Override
    protected void initData() {
	   
    }
    
	/**
	 * Hides every created child, creates and adds the requested one on first use, shows it and
	 * commits. Because the references are kept, each child is added to the container once.
	 */
	private void switchContent(int switchPosition) {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		hideFragment(fragmentTransaction);
		switch (switchPosition) {
			case HOME_TO_SCHOOL_CHAT:
				if (homeToSchoolMessageFragement == null) {
					homeToSchoolMessageFragement = new HomeToSchoolMessageFragement();
					fragmentTransaction.add(R.id.home_to_school_content_layout, homeToSchoolMessageFragement);
				}
				fragmentTransaction.show(homeToSchoolMessageFragement);
				break;
			case HOME_TO_SCHOOL_NOTICE:
				if (homeToSchoolNoticeTabFragment == null) {
					homeToSchoolNoticeTabFragment = new HomeToSchoolNoticeTabFragment();
					fragmentTransaction.add(R.id.home_to_school_content_layout, homeToSchoolNoticeTabFragment);
				}
				fragmentTransaction.show(homeToSchoolNoticeTabFragment);
				break;
	
			default:
				break;
		}
		// commit() schedules the transaction, so the fragments change when the manager runs it
		// rather than on return.
		fragmentTransaction.commit();
	}
	
    private void hideFragment(FragmentTransaction fragmentTransaction) {
		if(homeToSchoolMessageFragement != null) {
			fragmentTransaction.hide(homeToSchoolMessageFragement);
		}
		if(homeToSchoolNoticeTabFragment != null) {
			fragmentTransaction.hide(homeToSchoolNoticeTabFragment);
		}
	}
	
    @Override
	protected void setListener() {
    	tabNoticeView.setOnClickListener(this);
    	tabMessageTextView.setOnClickListener(this);
    	goLoginBtn.setOnClickListener(this);
    	titleRightBtn.setOnClickListener(this);
    	titleLeftBtn.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Login state is read once per click; every button except go-login shows a "not logged in"
		// toast when it is false.
		boolean isLogin = mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false);
		switch (v.getId()) {
		case R.id.title_bar_left_btn:
			if (isLogin) {
				((MainActivity)mainActivity).activityIntentUtils.turnToActivity(FriendsListActivity.class);
			} else {
				ToastUtil.show(mainActivity, "您还没有登录");
			}
			break;
		case R.id.home_to_school_notice_text:
			if (isLogin) {
				switchContent(HOME_TO_SCHOOL_NOTICE);
				// The tab styling is updated right after the content switch, so the highlighted
				// tab matches the visible child.
				cutTitleBar(R.id.home_to_school_notice_text);
			} else {
				ToastUtil.show(mainActivity, "您还没有登录");
			}
			break;
		case R.id.home_to_school_message_text:
			if (isLogin) {
				switchContent(HOME_TO_SCHOOL_CHAT);
				cutTitleBar(R.id.home_to_school_message_text);
			} else {
				ToastUtil.show(mainActivity, "您还没有登录");
			}
			break;
		case R.id.title_bar_right_btn:
			if (isLogin) {
				// The popup is dropped under the title bar, shifted right by about 30.6% of
				// widthScreen (roughly 330 px on a 1080-wide screen) and down by 10.
				customPopup.showAsDropDown(titleBarLayout, (int)(0.30555555f * mainActivity.widthScreen), 10);
			} else {
				ToastUtil.show(mainActivity, "您还没有登录");
			}
			break;
		// Works regardless of login state, since this button is only visible when logged out.
		case R.id.go_login_btn:
			((MainActivity)mainActivity).activityIntentUtils.turnToActivity(WelcomeActivity.class);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Swaps the pressed and normal backgrounds and text colours between the two tabs; an id other
	 * than the two tab ids changes nothing.
	 */
	@SuppressLint("ResourceAsColor") private void cutTitleBar(int id) {
		if (id == R.id.home_to_school_notice_text) {
			tabNoticeView.setBackgroundResource(R.drawable.hts_tab_left_press);
			tabNoticeView.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
			tabMessageTextView.setBackgroundResource(R.drawable.hts_tab_right_normal);
			tabMessageTextView.setTextColor(getResources().getColor(R.color.hts_tab_text_color));
		} else if (id == R.id.home_to_school_message_text) {
			tabNoticeView.setBackgroundResource(R.drawable.hts_tab_left_normal);
			tabNoticeView.setTextColor(getResources().getColor(R.color.hts_tab_text_color));
			tabMessageTextView.setBackgroundResource(R.drawable.hts_tab_right_press);
			tabMessageTextView.setTextColor(getResources().getColor(R.color.title_bar_bg_color));

		}
	}

    /**
     * Parses the "userInfo" preference as JSON and returns true only when its class list is
     * non-null and has at least one entry.
     */
    public boolean hasClass(){
		boolean result = false;
		UserInfoBeans userInfoBeans = JSON.parseObject(
				mainActivity.sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
		List<ClassBean> classBeans = userInfoBeans.getClasses();

		if (classBeans != null && classBeans.size() > 0) {
           result = true;
		}
		return result;
	}

}
