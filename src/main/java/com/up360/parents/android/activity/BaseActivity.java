/*
 * Common base for the app's screens. onCreate builds shared helpers (image loader, two preference
 * wrappers, database helper, input manager, handler) and reads the screen size, density and stored
 * user id. init then runs loadViewLayout, setListener and initData in that order, and registers a
 * receiver for the exit broadcast. The title-bar helpers look up views inside title_bar_layout, so
 * they work only after a content view holding that layout is set. Per-user preference keys end
 * with SystemConstants.USER_ID, which resetUserState clears along with the stored login state.
 * onDestroy undoes the EventBus registration made in onCreate and the receiver made in init.
 */
package com.up360.parents.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.application.MyApplication;
import com.up360.newschool.android.bean.AgeBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.broadcast.NetWorkStateBroadcast;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.utils.ActivityIntentUtils;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.LoadExceptionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "UseSparseArrays" })
public abstract class BaseActivity extends FragmentActivity implements Handler.Callback {
	// Same object as this, kept as an Activity reference for the helpers and dialogs built in this
	// class.
	public Activity context;
	public unnamed.ImageLoader bitmapUtils;
	public InputMethodManager inputMethodManager;
	public DBHelper dbHelper;
	// Empty until onCreate rebuilds it with the stored real name inserted into the invitation
	// text.
	public String smsBody = "";

	/** 获取屏幕的宽度像素,根据分辨率获取 */
	public int widthScreen;
	/** 获取屏幕的高度像素 */
	public int heightScreen;

	// Display density factor from DisplayMetrics, for turning dp into pixels; for example, 2.0
	// means 1 dp is 2 px.
	public float density;
	private ImageView tabRightViewLeft;

	public SharedPreferencesUtils sharedPreferencesUtils;
	// A second preference helper, created in onCreate next to sharedPreferencesUtils.
	public unnamed.PreferenceHelper mSPU;
	/** Registers the screens' receivers (system broadcasts), so the activity's unregisterReceiver removes them. */
	public Context broadcastManager;
	public LayoutInflater inflater;
	// Messages sent to this handler arrive in the activity's handleMessage, because the activity
	// is passed in as the Handler.Callback.
	public Handler handler;
	public LoadExceptionView loadExceptionView;
	// Set only by init; stays null if init never runs, which is why onDestroy checks it before
	// unregistering.
	public ExitFinishActivityBoradcast finishActivityBoradcast;
	public ActivityIntentUtils activityIntentUtils;
	public PopupWindow popupWindow;
	public TimeUtils timeUtils;
	public ImageView tabRightView;
	public TextView tabTitleTextView;
	public TextView tabRightButton;
	// Read once in onCreate; later changes to the stored id, such as those made by resetUserState,
	// do not update this field.
	public String userId;//用户id
	public ArrayList<AgeBean> ageBeans;//年级集合
	private NetWorkStateBroadcast netWorkStateBroadcast;//网络广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content view is set, so subclasses set
		// their layout after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		inflater = LayoutInflater.from(context);
		handler = new Handler(this);
		bitmapUtils = new unnamed.ImageLoader(this);
		// 默认加载失败图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);

		activityIntentUtils = new ActivityIntentUtils(context);
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
		mSPU = new unnamed.PreferenceHelper(context);
		broadcastManager = this;
		// The check prevents a second registration, because EventBus throws if the same subscriber
		// is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 短信内容
		smsBody = "您的好友" + sharedPreferencesUtils.getStringValues("realName") + "邀请您加入“示例网”，可免费阅读教育专家的观点和最新的政策，家教圈还能分享交流。快速安装点这里：http://download.example/app。下载会产生上网流量，请尽量在WIFI环境下载。";

		timeUtils = new TimeUtils();

		loadExceptionView = new LoadExceptionView(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		dbHelper = DBHelper.getInstance(this);

		WindowManager windowmanager = getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowmanager.getDefaultDisplay();

		// Pixel size of the default display, read from the deprecated getters.
		widthScreen = display.getWidth();
		heightScreen = display.getHeight();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;

		userId = sharedPreferencesUtils.getStringValues("userId");
	}

	/**
	 * 加载布局、设置监听、初始化数据，并注册退出广播
	 */
	protected void init() {
		// The layout comes first so that the listener and data steps can find the views it
		// created.
		loadViewLayout();
		setListener();
		initData();
		finishActivityBoradcast = new ExitFinishActivityBoradcast();
		Utils.registeBroadcast(context, finishActivityBoradcast, "com.up360.parentsschool.android.broadcast.exitfinishactivity");
	}

	/** The title bar of a screen built through initPage; none by default. */
	public void setTitleBar() {
	}

	/**
	 * 功能详细描述：布局
	 */
	protected abstract void loadViewLayout();

	/**
	 * 功能详细描述：监听
	 */
	protected abstract void setListener();

	/**
	 * 功能详细描述：初始化数据
	 */
	protected abstract void initData();

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void setTitleText(int string) {
		// The title text goes onto the back button, which is also stored as tabTitleTextView; the
		// lookup fails with a NullPointerException if the layout has no title_bar_layout.
		tabTitleTextView = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		tabTitleTextView.setText(string);
	}

	public void setTitleText(String string) {
		tabTitleTextView = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		tabTitleTextView.setText(string);
	}

	/** Hides the line under the title bar, when the layout has one. */
	public void hideTitleBarBaseLine() {
		View line = findViewById(R.id.title_bar_line);
		if (line != null) {
			line.setVisibility(View.GONE);
		}
	}

	public void showRightBtn(int stringIndex) {
		// Each call shows the button and forces white text, which overrides any color set in the
		// layout.
		tabRightButton = (TextView) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_right_btn);
		tabRightButton.setVisibility(View.VISIBLE);
		tabRightButton.setText(stringIndex);
		tabRightButton.setTextColor(Color.WHITE);
	}

	public void showRightBtn(String stringHint) {
		tabRightButton = (TextView) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_right_btn);
		tabRightButton.setVisibility(View.VISIBLE);
		tabRightButton.setText(stringHint);
		tabRightButton.setTextColor(Color.WHITE);
	}

	/** The title bar's right button with an HTML label. */
	public void showRightBtnHtml(String html) {
		// showRightBtn looks up, shows and colors the button; the empty label it sets is then
		// replaced by the parsed HTML.
		showRightBtn("");
		tabRightButton.setText(android.text.Html.fromHtml(html));
	}

	public void showLeftBtn(boolean isShow, int stringId) {
		Button btn = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		// Hiding removes every compound drawable, including the back arrow; passing true leaves
		// the drawables as they are, and the label is set in both cases.
		if (!isShow) {
			btn.setCompoundDrawables(null, null, null, null);
		}
		btn.setText(stringId);
	}

	/**
	 * 获取状态栏的高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible frame is where the status bar ends when the bar sits at the
		// top.
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	/**
	 * 功能详细描述：返回
	 * 
	 * @param view
	 */
	public void backBtnOnclick(View view) {
		finish();
	}

	/**
	 * 功能详细描述：显示异常对话框
	 * 
	 * @param exceptionName
	 * @param exceptionInfo
	 */
	public void showExceptionDialog(String exceptionName, String exceptionInfo) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(exceptionName);
		builder.setMessage(exceptionInfo);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Closing the error dialog also closes the screen.
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Tells that a module is free for a limited time; the module screens show it when the free-item
	 * check answers status "1".
	 */
	public void showLimitFreeDialog(String message) {
		// No dialog is shown once finish has been called.
		if (isFinishing()) {
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 功能详细描述：显示确认是否返回的Dialog
	 */
	public void showBackDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("系统提示");
		builder.setMessage("确认要返回吗？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 功能详细描述：重置用户信息
	 */
	public void resetUserState() {
		sharedPreferencesUtils.putBooleanValues("isLogin", false);
		sharedPreferencesUtils.putStringValues("userId", "");
		// Clears the in-memory id as well as the stored one so preference keys built from
		// SystemConstants.USER_ID stop pointing at this user.
		SystemConstants.USER_ID = 0L;
	}

	/** The title bar's back button; setTitleText writes the title on it too. */
	public Button getLeftBtn() {
		return (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
	}

	/** The view that shows the title: the back button (see setTitleText). */
	public TextView getTitleText() {
		return getLeftBtn();
	}

	public TextView getTabTitleTextView() {
		// before setTitleText, the title bar's title view all the same
		if (tabTitleTextView == null && findViewById(R.id.title_bar_layout) != null) {
			tabTitleTextView = getLeftBtn();
		}
		return tabTitleTextView;
	}

	public void setTabTitleTextView(Button tabTitleTextView) {
		this.tabTitleTextView = tabTitleTextView;
	}

	/**
	 * 功能描述：退出activity的广播.
	 *
	 */
	public class ExitFinishActivityBoradcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only to the action that init registered this receiver for.
			if (intent.getAction().equals("com.up360.parentsschool.android.broadcast.exitfinishactivity")) {
				// 操作类型为finish时销毁Activity，否则重置用户信息
				String opereateType = intent.getStringExtra("operate");
				// Any other operate value, including a missing one, logs the user out instead of
				// closing the screen.
				if (opereateType != null && opereateType.equals("finish")) {
					((Activity) context).finish();
				} else {
					resetUserState();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// unregisterReceiver throws if the receiver is not registered; catching it lets
		// destruction finish.
		try {
			if (finishActivityBoradcast != null)
				unregisterReceiver(finishActivityBoradcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getTabRightButton() {
		// Fetching the button also makes it visible.
		tabRightButton = (TextView) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_right_btn);
		tabRightButton.setVisibility(View.VISIBLE);
		return tabRightButton;
	}

	public ImageView getTabRightView() {
		tabRightView = (ImageView) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_right_view);
		tabRightView.setVisibility(View.VISIBLE);
		return tabRightView;
	}

	public ImageView getTabRightLeftView() {
		tabRightViewLeft = (ImageView) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_right_view_left);
		tabRightViewLeft.setVisibility(View.VISIBLE);
		return tabRightViewLeft;
	}

	public UserInfoBeans getCacheInfo() {
		UserInfoBeans info = new UserInfoBeans();
		// The stored user id is placed in the user id field here.
		String userId = sharedPreferencesUtils.getStringValues("userId");
		// An empty stored id leaves the bean's id at its default; a non-numeric id makes parseLong
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(userId)) {
			info.setUserId(Long.parseLong(userId));
		}
		info.setUserType(sharedPreferencesUtils.getStringValues("userType"));
		info.setRealName(sharedPreferencesUtils.getStringValues("realName"));
		info.setMobile(sharedPreferencesUtils.getStringValues("mobile"));
		info.setAvatar(sharedPreferencesUtils.getStringValues("avatar"));
		return info;
	}

	/**
	 * 功能描述：获取关注的年级Id
	 */
	public List<String> getMySubIds() {
		List<String> subIds = new ArrayList<>();
		// Keys are per user, so the value is read for whoever SystemConstants.USER_ID currently names.
		String key = "ages" + SystemConstants.USER_ID;
		String s = sharedPreferencesUtils.getStringValues(key, "def");
		// "def" means the key is missing, and it falls back to all five grade ids, as does the
		// text "null". An empty string gives an empty list; otherwise the JSON array is parsed, so
		// ["1","3"] gives the ids "1" and "3".
		if (s.equals("def") || s.equals("null")) {// 默认值
			subIds = getSubList();
		} else {
			if (!"".equals(s)) {
				subIds = JSON.parseObject(s, new TypeReference<List<String>>() {
				});
			}
		}
		return subIds;
	}

	/**
	 * 功能描述：获取所有年级id，用做默认
	 * 
	 * @return
	 */
	public List<String> getSubList() {
		// Default set of grade ids "1" to "5", used by getMySubIds when nothing is stored.
		List<String> allSubIds = new ArrayList<String>();
		allSubIds.add("1");
		allSubIds.add("2");
		allSubIds.add("3");
		allSubIds.add("4");
		allSubIds.add("5");
		return allSubIds;
	}

	/**功能描述：获取群组好友关系(用户已创建和加入的群)
	 *
	 * @return
	 */
	public List<GroupBean> getGroupList(){
		List<GroupBean> groupBeansList;
		MyApplication myApplication = (MyApplication) getApplication();
		// When getApplication returns non-null, that application's in-memory list is returned as
		// it is; the stored JSON is read only otherwise.
		if (myApplication != null) {
			groupBeansList = myApplication.groupBeansList;
		} else {
			groupBeansList = new ArrayList<GroupBean>();
			String s = sharedPreferencesUtils.getStringValues("groupsList" + SystemConstants.USER_ID);
			if (!"".equals(s)) {
				try {
					// A parse failure is swallowed and leaves the empty list.
					groupBeansList = JSON.parseObject(s, new TypeReference<List<GroupBean>>() {});
				} catch (Exception e) {

				}

			}
		}
		return groupBeansList;

	}

	/***功能描述：保存 用户已创建和加入的群组
	 *
	 * @param groupsList
	 */
	public void saveGroupList(List<GroupBean> groupsList){
		// Stored under the same per-user key that getGroupList reads, so USER_ID must name the
		// same user for both calls.
		sharedPreferencesUtils.putStringValues("groupsList"+SystemConstants.USER_ID,JSON.toJSONString(groupsList));
	}


	/**
	 * 功能描述：获取关注的科目
	 */
	@SuppressWarnings("rawtypes")
	public String getLesson(Map<String, String> subjects) {
		String lesson = "";
		// Joins the values in the map's iteration order with "/" and then cuts the trailing slash;
		// for example, an ordered map {a=Math, b=English} gives "Math/English", and an empty map
		// gives "".
		Iterator iter = subjects.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object val = entry.getValue();
			lesson += val + "/";
		}
		if(!"".equals(lesson)){
			lesson = lesson.substring(0,lesson.lastIndexOf("/"));
		}

		return lesson;
	}

	/**
	 * Events posted on EventBus (CommonUtils.postEventEntity); screens that handle them override this.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(com.up360.parents.android.bean.BaseEventEntity eventEntity) {
	}
}
