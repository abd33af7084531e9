/*
 * Hosts the parent app's bottom tab bar and swaps the tabs' fragments in one container, creating
 * each on first use and hiding the rest on every switch. Start-up runs through loadViewLayout and
 * initData, which send user, children, version and province requests. Their answers come back
 * through the listener fields (moduleListener, homeToSchoolListener, articleListener,
 * pushListener) and through handleMessage, which can go on to the push-permission check and the
 * index popup. Incoming intents, scan results, EventBus events, chat-SDK contact and command
 * messages, and screen or home-key broadcasts all lead to tab switches, badge refreshes or saved
 * notices. Most state lives in the mSPU preference store under string keys, and static fields and
 * accessors give the anonymous listeners and other classes access to this activity's state.
 */
package com.up360.parents.android.activity.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.http.RequestParams;
import com.lanvatia.cube.util.FileHelper;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.login.BindChildren;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.dictation.Activity_Listen;
import com.up360.parents.android.activity.ui.fragment.Home2SchoolFragment;
import com.up360.parents.android.activity.ui.fragment.HomeToSchoolFragment;
import com.up360.parents.android.activity.ui.fragment.HomepageFragment;
import com.up360.parents.android.activity.ui.fragment.Homework3Fragment;
import com.up360.parents.android.activity.ui.fragment.HomeworkChildrenListFragment;
import com.up360.parents.android.activity.ui.fragment.MineFragment;
import com.up360.parents.android.activity.ui.fragment.ParentSchoolNFragment;
import com.up360.parents.android.activity.view.LeftMenuPopup;
import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.activity.view.IndexPopup;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.ActivityNotificationBean;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.ArticleDetailListBean;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.bean.InviteMsgBean;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.PushBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UpdateVersion;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.utils.DownloadApkInstallUtil;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionCallback;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.BadgeHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CacheKeys;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.HashUtils;
import unnamed.HomeSchoolNoticePresenter;
import unnamed.HomeSchoolView;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.NoOpLogger;
import unnamed.NoticeManager;
import unnamed.NotificationHelper;
import unnamed.ParentApiClient;
import unnamed.ProvinceRepository;
import unnamed.ProvinceSource;
import unnamed.PushDispatcher;
import unnamed.PushNoticeHandler;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UmengEvents;
import unnamed.UpdateDialog;
import com.lidroid.xutils.ViewUtils;

/**
 * Tab indexes used by switchTab and showFragment are 1 home-school, 2 mine, 3 autonomous study
 * (HomepageFragment, the default), 5 discovery or parents' school, and 6 homework. Any other index
 * leaves every tab unselected and every fragment hidden.
 */
public class MainActivity extends PermissionBaseActivity implements View.OnClickListener {

    /**
     * Request code for the scan screen; onActivityResult reads its result codes 2, 3 and 4 as
     * homework, Chinese dictation and English dictation.
     */
    public static final int REQUEST_SCAN_QRCODE = 1;
    /**
     * Intent extra holding the tab index that handleIntent passes to switchTab; 3 is used when the
     * extra is absent.
     */
    public static final String EXTRA_KEY_TAB = "switchPosition";
    /**
     * Preference key for the publish time of the newest non-sticky parents' school article seen so
     * far, compared in articleListener.
     */
    public static final String PARENT_SCHOOL_LAST_TIME = "parent_school_last_time";

    /**
     * The views below are filled by ViewUtils.inject in onCreate from these ids, so they are null
     * until then; switchTab and the listeners touch them, so none of those may run earlier.
     */
    @ViewInject(R.id.tab_bar_home_to_school_layout)
    public LinearLayout tabHomeToSchoolLayout;
    @ViewInject(R.id.tab_bar_home_to_school_img)
    public ImageView tabHomeToSchoolImg;
    @ViewInject(R.id.tab_bar_home_to_school_text)
    public TextView tabHomeToSchoolText;
    @ViewInject(R.id.tab_bar_homework_layout)
    public LinearLayout tabHomeworkLayout;
    @ViewInject(R.id.tab_bar_homework_img)
    public ImageView tabHomeworkImg;
    @ViewInject(R.id.tab_bar_homework_text)
    public TextView tabHomeworkText;
    @ViewInject(R.id.tab_bar_autonomous_study_layout)
    public LinearLayout tabAutonomousStudyLayout;
    @ViewInject(R.id.tab_bar_autonomous_study_img)
    public ImageView tabAutonomousStudyImg;
    @ViewInject(R.id.tab_bar_autonomous_study_text)
    public TextView tabAutonomousStudyText;
    @ViewInject(R.id.tab_bar_discovery_layout)
    public LinearLayout tabDiscoveryLayout;
    @ViewInject(R.id.tab_bar_discovery_img)
    public ImageView tabDiscoveryImg;
    @ViewInject(R.id.tab_bar_discovery_text)
    public TextView tabDiscoveryText;
    @ViewInject(R.id.tab_bar_mine_layout)
    public LinearLayout tabMineLayout;
    @ViewInject(R.id.tab_bar_mine_img)
    public ImageView tabMineImg;
    @ViewInject(R.id.tab_bar_mine_text)
    public TextView tabMineText;
    @ViewInject(R.id.chat_message_remind_text)
    public TextView chatMessageRemindText;
    @ViewInject(R.id.tab_bar_layout)
    public RelativeLayout tabBarLayout;
    @ViewInject(R.id.left_main_bg_layout)
    public DrawerLayout mineDrawerLayout;
    @ViewInject(R.id.discovery_remind_icon)
    public ImageView tabDiscoveryRemindIcon;

    /**
     * One instance per tab fragment, created on first show by showFragment and then reused;
     * handleIntent clears homepageFragment and parentSchoolNFragment so they are rebuilt. Homework
     * uses homework3Fragment for a single child and mHomeworkChildrenListFragment for several.
     */
    public Home2SchoolFragment home2SchoolFragment;
    public HomepageFragment homepageFragment;
    public Homework3Fragment homework3Fragment;
    public MineFragment mineFragment;
    public ParentSchoolNFragment parentSchoolNFragment;
    public HomeworkChildrenListFragment mHomeworkChildrenListFragment;
    /**
     * Set by a scan result with code 2 or by the childId extra of a tab-6 intent, where a missing
     * extra makes it null.
     */
    public String childId = "";
    public long classId = 0L;
    public ImageLoader mTitleHeadBitmapUtils;
    public ScreenReceiver screenReceiver;
    public HomeKeyReceiver homeKeyReceiver;
    public ParentApiClient homePresenter;
    public NoticeManager imManager;
    /**
     * Lesson ids wait here from the scan result until onIndexModuleLoaded answers
     * getIndexModuleByCode; a Chinese id equal to "index" opens the module instead of a lesson.
     */
    public String chineseLessonId = "";
    public String englishLessonId = "";
    public HomeSchoolNoticePresenter conversationPresenter;
    public HomeworkRequests articlePresenter;
    public ArrayList<AdvertiseBean> mMallAds = new ArrayList<AdvertiseBean>();
    public UpdateDialog updateDialog;
    public UserInfoBean userInfoBeans;
    public DownloadApkInstallUtil pushClientManager;
    /**
     * Static, so shared by every instance: set when loadViewLayout asks for user info and cleared
     * to 0 after the first answer has been timed.
     */
    public static long requestStartTime;
    public AnswerQuestionPresenter pushPresenter;
    public ProvinceSource resourceManager;
    /**
     * Filled by onChildrenLoaded, sorted by class, or, while still empty, by showFragment(6) from
     * the cached list.
     */
    public ArrayList<UserInfoBean> childrenList = new ArrayList<UserInfoBean>();
    public UserInfoBean currentUserInfo;
    /**
     * Static reference to the most recently created MainActivity, set first thing in onCreate; the
     * dialog methods cast it to Activity, so it must hold an Activity.
     */
    public static Context appContext;
    public static boolean fromRegister;
    /**
     * Last protocol flag seen in this process; being static, it outlives a recreated activity.
     */
    public static String protocolFlag = "";
    public IndexPopup indexPopup;
    /**
     * Time of the last back press; onKeyDown finishes only when the next press comes within 500 ms
     * of it.
     */
    public long lastBackPressTime;
    /**
     * Optional hook that dispatchTouchEvent feeds every touch; its return value does not affect
     * dispatch.
     */
    public TouchListener touchListener;
    public LeftMenuPopup leftmenu;
    public boolean mShowPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoOpLogger.debug("devlog", "MainActivity onCreate " + (savedInstanceState != null));
        // appContext is set before init() so that initData, reached through init(), and the tab
        // switch it triggers can use it.
        appContext = this;
        // Built before the layout so onResume's hourly article request always has a presenter; its
        // answers go to articleListener.
        articlePresenter = new HomeworkRequests(this, articleListener);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        init();
        // 签名不匹配时显示盗版提示
        if (!isSignatureValid()) {
            // The prompt layer is shown only here and nothing in this class hides it again.
            findViewById(R.id.fl_piracy_prompt).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NoOpLogger.debug("devlog", "MainActivity onSaveInstanceState");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NoOpLogger.debug("devlog", "MainActivity onNewIntent " + (intent == null));
        handleIntent(intent);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        NoOpLogger.debug("devlog", "MainActivity onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the main screen as running; onDestroy sets it back to false.
        mSPU.putBoolean("isruning_main", true);
        if (mSPU.getBoolean("isLogin", false)) {
            long now = System.currentTimeMillis();
            // Conversations are refetched at most once per 120 s. E.g. last refresh at t and
            // resume at t+90 s only recounts the local unread badge; at t+121 s the stored time
            // moves to now and notices newer than the per-user lastTimeRecv value are requested.
            if ((now - mSPU.getLong("refresh_all_conversations")) / 1000L > 120L) {
                String message = "[MainActivity onResume] refresh conversation list after 120s, now is " + now;
                if (conversationPresenter == null) {
                    // Created here on first use; its answers reach homeToSchoolListener.
                    conversationPresenter = new HomeSchoolNoticePresenter(appContext, homeToSchoolListener);
                }
                mSPU.putLong("refresh_all_conversations", now);
                String key = mSPU.getString("userId") + "lastTimeRecv";
                conversationPresenter.requestNoticeList(mSPU.getString(key));
            } else getUnreadMsgCountTotal();
            // An empty cached userInfo string triggers a fresh user fetch.
            if (TextUtils.isEmpty(mSPU.getString("userInfo"))) {
                homePresenter.getUserInformation();
            }
        } else chatMessageRemindText.setVisibility(View.GONE);
        long now = System.currentTimeMillis();
        // Parents' school articles are polled at most once an hour (3,600,000 ms), logged in or
        // not; articleListener decides whether the tab dot appears.
        if (now - mSPU.getLong("refresh_article_new") > 60 * 60 * 1000) {
            mSPU.putLong("refresh_article_new", now);
            articlePresenter.getParentSchoolArticles(2, "", 0L);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown uploads stored behaviour records, clears the running flag, drops the three
        // receivers, restores the notification setting and closes any update dialog, all before
        // super.onDestroy.
        BehaviorRecorder.uploadStoredRecords(appContext);
        mSPU.putBoolean("isruning_main", false);
        unregisterSafely(screenReceiver);
        unregisterSafely(homeKeyReceiver);
        unregisterSafely(cmdMessageReceiver);
        resetState();
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Any exception from unregisterReceiver, such as IllegalArgumentException for a receiver that
     * is not registered, is swallowed so onDestroy always goes on to resetState and
     * super.onDestroy.
     */
    private void unregisterSafely(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled; each result code leads to a tab switch or an
        // index-module lookup whose answer arrives in moduleListener.onIndexModuleLoaded.
        switch (requestCode) {
            case REQUEST_SCAN_QRCODE:
                switch (resultCode) {
                    case 2:
                        // Result 2 carries the scanned child's id and opens the homework tab.
                        childId = data.getExtras().getString("child_id");
                        switchTab(6);
                        break;
                    case 3:
                        // While the dictation update anchor is shown, an update dialog takes the
                        // place of the dictation launch and the lesson id is not read.
                        boolean timeForListenExpired = AppHelper.isUpdateAnchorShown("sl_ch_dictation", appContext);
                        if (timeForListenExpired) {
                            UpdateDialog updateDialog = new UpdateDialog(appContext, mineDrawerLayout);
                            if (isFinishing()) {
                                return;
                            }
                            // isDestroyed exists only from API 17, hence the SDK check before
                            // calling it; the dialog is dropped if the activity is finishing or
                            // gone.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && isDestroyed()) {
                                return;
                            }
                            updateDialog.show();
                        } else if (data.hasExtra("lessonId")) {
                            // The lesson id is kept in chineseLessonId until the chinese_dictation
                            // module status comes back.
                            chineseLessonId = data.getStringExtra("lessonId");
                            homePresenter.getIndexModuleByCode("chinese_dictation");
                        }
                        break;
                    case 4:
                        if (data.hasExtra("lessonId")) {
                            // Same flow for English: the id waits in englishLessonId for the
                            // english_dictation module answer.
                            englishLessonId = data.getStringExtra("lessonId");
                            homePresenter.getIndexModuleByCode("english_dictation");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void setListener() {
        tabHomeToSchoolLayout.setOnClickListener(this);
        tabHomeworkLayout.setOnClickListener(this);
        tabDiscoveryLayout.setOnClickListener(this);
        tabAutonomousStudyLayout.setOnClickListener(this);
        tabMineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Home-school, homework and mine need a login and open LoginActivity otherwise, without
        // changing tab; discovery and autonomous study switch freely. Analytics events are counted
        // only for successful home-school and homework switches.
        switch (v.getId()) {
            case R.id.tab_bar_home_to_school_layout:
                if (!mSPU.getBoolean("isLogin", false)) {
                    activityIntentUtils.open(LoginActivity.class);
                } else {
                    switchTab(1);
                    MobclickAgent.onEvent(appContext, UmengEvents.homeToSchoolEvent);
                }
                break;
            case R.id.tab_bar_homework_layout:
                if (!mSPU.getBoolean("isLogin", false)) {
                    activityIntentUtils.open(LoginActivity.class);
                } else {
                    switchTab(6);
                    MobclickAgent.onEvent(appContext, UmengEvents.homeworkEvent);
                }
                break;
            case R.id.tab_bar_discovery_layout:
                switchTab(5);
                break;
            case R.id.tab_bar_autonomous_study_layout:
                switchTab(3);
                break;
            case R.id.tab_bar_mine_layout:
                if (!mSPU.getBoolean("isLogin", false)) {
                    activityIntentUtils.open(LoginActivity.class);
                } else {
                    switchTab(2);
                }
                break;
        }
    }

    @Override
    public void loadViewLayout() {
        // The title avatar loader shows the default head image both while loading and when loading
        // fails.
        mTitleHeadBitmapUtils = new ImageLoader(this);
        mTitleHeadBitmapUtils.setLoadingImage(R.drawable.title_bar_head_default_img);
        mTitleHeadBitmapUtils.setFailedImage(R.drawable.title_bar_head_default_img);
        indexPopup = new IndexPopup(appContext);
        pushPresenter = new AnswerQuestionPresenter(appContext, pushListener);
        // The firstLogin flag is cleared every time the main screen sets up.
        mSPU.putBoolean("firstLogin", false);
        imManager = NoticeManager.getInstance4(appContext);
        homePresenter = new ParentApiClient(appContext, moduleListener);
        // The update-version request is given the activity's handler; its answer is handled in
        // handleMessage under R.id.getUpdateVersion.
        pushClientManager = new DownloadApkInstallUtil(appContext, handler);
        pushClientManager.requestUpdateVersion();
        if (mSPU.getBoolean("isLogin", false)) {
            if (!TextUtils.isEmpty(mSPU.getString("userId"))) {
                // AppConfig.lastSyncTime takes the numeric userId; behaviour records such as the
                // parents' school visit are tagged with it.
                AppConfig.lastSyncTime = Long.parseLong(mSPU.getString("userId"));
            }
            // Start of the timed user-info request; moduleListener.onUserInfoLoaded records the
            // elapsed time once.
            requestStartTime = System.currentTimeMillis();
            homePresenter.getUserInfo(appContext, true);
            // The relation list is fetched only when none is cached.
            if (TextUtils.isEmpty(mSPU.getString("relationlist"))) {
                homePresenter.loadRelationList();
            }
        }
        // Screen on, off and unlock broadcasts drive the notification-suppression state handled in
        // ScreenReceiver; the close-system-dialogs broadcast lets HomeKeyReceiver catch the home
        // key.
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenReceiver();
        broadcastManager.registerReceiver(screenReceiver, screenFilter);
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        broadcastManager.registerReceiver(homeKeyReceiver, filter);
        // 设置联系人变动监听
        EMContactManager.getInstance().setContactListener(new MyContactListener());
        // 注册一个透传消息的BroadcastReceiver
        registerReceiver(cmdMessageReceiver, new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction()));
        // Called after the contact listener and the command receiver are set up.
        EMChat.getInstance().setAppInited();
        // Provinces are requested here; handleMessage stores a successful answer under
        // province_info.
        resourceManager = new ProvinceRepository(appContext);
        resourceManager.getProvinces();
        homePresenter.checkGotoSetting();
        homePresenter.getEnglishSpeakReadTime();
        homePresenter.getChineseReadingReadTime();
        leftmenu = new LeftMenuPopup(this, widthScreen, heightScreen);
        // The isConnect flag is cleared at once, so each time it is set only one delayed
        // loginRegister runs, 1 s later and with an empty view callback.
        if (MyApplication.isConnect) {
            MyApplication.isConnect = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LoginPresenterImpl(getAppContext(), new ILoginView() {
                    }).
                            loginRegister();
                }
            }, 1000L);
        }
    }

    @Override
    public void initData() {
        String userId = mSPU.getString("userId");
        if (!TextUtils.isEmpty(userId)) {
            // A non-numeric userId falls back to 0 instead of throwing.
            try {
                AppConfig.lastSyncTime = Long.parseLong(userId);
            } catch (Exception e) {
                AppConfig.lastSyncTime = 0L;
            }
        }
        // handleIntent selects the first tab, so the views must already be injected. onCreate
        // calls this only after ViewUtils.inject, through init().
        handleIntent(getIntent());
        // The engine provision file is extracted on the calling thread, while the VAD archive goes
        // to a background executor.
        extractAiEngineProvision();
        extractVadResource();
    }

    /**
     * 每三天检查一次推送权限，否则请求首页弹窗
     */
    private void checkPushAuthority() {
        // 259200 s is three days. E.g. last check two days ago only fetches the index popup; three
        // days and one second ago the time is stored and, if notifications are off, the
        // push-permission dialog is shown instead of the popup.
        long now = System.currentTimeMillis();
        long oldTime = mSPU.getLong("check_push_authority");
        if ((now - oldTime) / 1000L > 259200) {
            mSPU.putLong("check_push_authority", now);
            if (!NotificationHelper.isEnabled(appContext)) {
                AppHelper.showPushPermissionDialog(appContext);
            } else homePresenter.getIndexPopup();
        } else homePresenter.getIndexPopup();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Both handled results arrive as ResponseResult, and a result of 1 is treated as success.
        if (message.what == R.id.getProvince) {
            ResponseResult result = (ResponseResult) message.obj;
            if (result.getResult() == 1) {
                // Stored through String.valueOf, so a null payload is saved as the text "null".
                mSPU.putString("province_info", String.valueOf(result.getData()));
            }
        } else if (message.what == R.id.getUpdateVersion) {
            ResponseResult result = (ResponseResult) message.obj;
            if (result.getResult() == 1) {
                mSPU.putString("shared_update_version_info", (String) result.getData());
                // The raw JSON is cached under shared_update_version_info before it is parsed into
                // UpdateVersion.
                UpdateVersion version = JSON.parseObject((String) result.getData(), UpdateVersion.class);
                String savedVersion = mSPU.getString("shared_update_version");
                String anchors = "";
                if (version.getAnchors() != null) {
                    // Anchors are joined with commas, e.g. a list [a, b, c] is stored as "a,b,c";
                    // with no anchor list the stored value is left untouched.
                    for (int i = 0; i < version.getAnchors().size(); i++) {
                        if (!TextUtils.isEmpty(anchors)) {
                            anchors = anchors + ",";
                        }
                        anchors = anchors + version.getAnchors().get(i);
                    }
                    AppHelper.noOpLog("devlog", "anchors :" + anchors);
                    mSPU.putString("shared_update_version_anchors", anchors);
                }
                // Goes on only when compareVersions of the server version against the installed
                // one is not negative, otherwise the method ends without the push-permission
                // check. A forced flag "1" always shows the dialog, "0" shows it once per version,
                // and any other value shows no dialog and runs checkPushAuthority instead.
                if (StringUtils.compareVersions(version.getVersion(), CommonUtils.getAppInfo(appContext).getVersionName()) >= 0) {
                    boolean showUpdate = true;
                    if (!"1".equals(version.getIsForcedUpdate())) {
                        if ("0".equals(version.getIsForcedUpdate())) {
                            // 非强制更新的同一版本只提示一次
                            if (!TextUtils.isEmpty(savedVersion) && savedVersion.equals(version.getVersion())) {
                                // Returning here also skips checkPushAuthority for this launch.
                                return false;
                            }
                            mSPU.putString("shared_update_version", version.getVersion());
                        } else {
                            showUpdate = false;
                        }
                    }
                    if (showUpdate) {
                        // The dialog needs device data; with neither normal nor special device
                        // data nothing is shown, and in no showing case does checkPushAuthority
                        // run.
                        if (version.getNormalDevice() != null || version.getSpecialDevice() != null) {
                            updateDialog = new UpdateDialog(appContext, version);
                            if (!isFinishing() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !isDestroyed())) {
                                updateDialog.show();
                            }
                        }
                    } else {
                        checkPushAuthority();
                    }
                }
            } else if (result.getResult() == 0) {
                // Result 0 clears the stored anchors; every result other than 1 goes on to
                // checkPushAuthority.
                mSPU.putString("shared_update_version_anchors", "");
                checkPushAuthority();
            } else {
                checkPushAuthority();
            }
        }
        return false;
    }

    public int getUnreadMsgCountTotal() {
        // Counts unread notice objects stored on the device, puts the number on both the tab badge
        // and the launcher badge, and returns it.
        int unReadMsgCount = imManager.getUnreadNoticeObjectCount();
        AppHelper.noOpLog("devlog", "unread msg count:" + unReadMsgCount);
        CommonUtils.setBadgeCount(chatMessageRemindText, unReadMsgCount, density);
        BadgeHelper.updateBadge(appContext, unReadMsgCount);
        return unReadMsgCount;
    }

    /**
     * 联系人变动监听: a friend request is kept with the requester's name and avatar (/um/04/1) for the 新朋友 list.
     */
    private class MyContactListener implements EMContactListener {
        /**
         * Added, deleted, agreed and refused contacts are ignored; only invitations are stored.
         */
        @Override
        public void onContactAdded(List<String> usernameList) {
        }

        @Override
        public void onContactDeleted(List<String> usernameList) {
        }

        @Override
        public void onContactInvited(final String username, final String reason) {
            // Posted to the UI thread because getChatPersonInfo creates a Handler, which binds to
            // the calling thread's looper.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getChatPersonInfo(username, reason);
                }
            });
        }

        @Override
        public void onContactAgreed(String username) {
        }

        @Override
        public void onContactRefused(String username) {
        }
    }

    /**
     * 透传消息BroadcastReceiver: a group application or its answer ("group_msg") is kept for the 自定义群申请 list.
     */
    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The command EMMessage comes in the message extra; only the group_msg action is
            // handled.
            EMMessage message = intent.getParcelableExtra("message");
            String action = ((CmdMessageBody) message.getBody()).action;
            if (action.equals("group_msg")) {
                String fromUserId = message.getStringAttribute("fromUserId", "");
                String groupId = message.getStringAttribute("groupId", "");
                String actions = message.getStringAttribute("action", "");
                GroupInviteMsgBean groupMsg = new GroupInviteMsgBean();
                groupMsg.setUserId(fromUserId);
                groupMsg.setUserName(message.getStringAttribute("fromUserName", ""));
                groupMsg.setGroupId(groupId);
                groupMsg.setGroupName(message.getStringAttribute("groupName", ""));
                groupMsg.setAvatar(message.getStringAttribute("fromAvatar", ""));
                groupMsg.setReason(message.getStringAttribute("reason", ""));
                groupMsg.setAction(actions);
                groupMsg.setIsfrom(mSPU.getString("userId"));
                groupMsg.setIsRead("0");
                groupMsg.setComes("0");
                // The action attribute packs two flags: its second character becomes isAccept and
                // its first ends the notice id. E.g. fromUserId 7, groupId 9 and action "12" give
                // isAccept "2" and noticeId "791".
                groupMsg.setIsAccept(actions.charAt(1) + "");
                groupMsg.setInsertTime(System.currentTimeMillis());
                groupMsg.setNoticeId(fromUserId + groupId + actions.charAt(0));
                MsgDbHelper.getInstance(context).saveGroupInviteMsg(groupMsg);
                refreshMainActivity(false);
            }
        }
    };

    private void getChatPersonInfo(String otherId, final String reason) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Posts /um/04/1 with isCurUser "0" and the inviter's id, wrapped as the moJson body
        // parameter.
        paramsMap.put("isCurUser", "0");
        paramsMap.put("userId", otherId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/04/1", paramsMap, this));
        // A result other than 1 saves nothing, so that invitation is not kept.
        Handler infoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ResponseResult<UserInfoBean> userResult = (ResponseResult<UserInfoBean>) msg.obj;
                if (userResult.getResult() == 1) {
                    UserInfoBean user = userResult.getData();
                    InviteMsgBean inviteMsgBean = new InviteMsgBean();
                    inviteMsgBean.setReason(reason);
                    // Name, real name and avatar come from the fetched profile and the reason from
                    // the invitation; the record starts unread, not accepted and not sent by this
                    // user.
                    inviteMsgBean.setUserId(user.getUserId() + "");
                    inviteMsgBean.setIsfrom(mSPU.getString("userId"));
                    inviteMsgBean.setIsRead("0");
                    inviteMsgBean.setIsAccept("0");
                    inviteMsgBean.setComes("0");
                    inviteMsgBean.setIsMySelf("0");
                    inviteMsgBean.setAvatar(user.getAvatar());
                    inviteMsgBean.setUserName(user.getRealName());
                    inviteMsgBean.setRealName(user.getRealName());
                    MsgDbHelper.getInstance(appContext).saveInviteMsg(inviteMsgBean);
                    refreshMainActivity(false);
                }
                return true;
            }
        });
        // R.id.getSinpleInfo tags the answer for infoHandler, and the TypeReference keeps the
        // generic UserInfoBean type for parsing.
        new HttpNewUtils<ResponseResult<UserInfoBean>>(this, requestParams, "/um/04/1", R.id.getSinpleInfo, infoHandler,
                new TypeReference<ResponseResult<UserInfoBean>>() {
                }).httpPost();
    }

    /**
     * Updates the unread badge and the home-school conversation list: from the server when update
     * is true, else from the device.
     */
    public void refreshMainActivity(boolean update) {
        getUnreadMsgCountTotal();
        // Walks every fragment the manager holds and refreshes only HomeToSchoolFragment
        // instances; Home2SchoolFragment, the type kept in home2SchoolFragment, is reloaded by
        // homeToSchoolListener instead.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeToSchoolFragment) {
                ((HomeToSchoolFragment) fragment).refreshConversations(update);
            }
        }
    }

    /**
     * Shows the parents' school tab's dot when its columns have unread articles (counts kept per
     * column in "unReadColumnStr").
     */
    public void updateUnReadParentSchool() {
        String unReadColumnStr = sharedPreferencesUtils.getStringValues("unReadColumnStr");
        int total = 0;
        if (!TextUtils.isEmpty(unReadColumnStr)) {
            // The stored JSON maps column id to unread count, e.g. {"3":2,"7":1} totals 3 and
            // shows the dot; this method never hides it, showFragment(5) does.
            for (Integer num : JSON.parseObject(unReadColumnStr, new TypeReference<Map<Integer, Integer>>() {
            }).values()) {
                total += num;
            }
        }
        if (total > 0) {
            tabDiscoveryRemindIcon.setVisibility(View.VISIBLE);
        }
    }

    public void switchToHomework() {
        switchTab(6);
    }

    /**
     * 切换主页导航栏按钮
     */
    private void switchTab(int index) {
        // Each tab picks its selected or normal drawable and text colour by comparing with index;
        // autonomous study also hides its label while selected.
        tabDiscoveryImg.setBackgroundResource(index == 5 ? R.drawable.tabbar_select_parent_child : R.drawable.tabbar_normal_parent_child);
        tabDiscoveryText.setTextColor(index == 5 ? getResources().getColor(R.color.tab_text_press_color)
                : getResources().getColor(R.color.tab_text_normal_color));
        tabHomeToSchoolImg.setImageResource(index == 1 ? R.drawable.tabbar_select_home_school : R.drawable.tabbar_normal_home_school);
        tabHomeToSchoolText.setTextColor(index == 1 ? getResources().getColor(R.color.tab_text_press_color)
                : getResources().getColor(R.color.tab_text_normal_color));
        tabHomeworkImg.setBackgroundResource(index == 6 ? R.drawable.tabbar_select_exercise : R.drawable.tabbar_normal_exercise);
        tabHomeworkText.setTextColor(index == 6 ? getResources().getColor(R.color.tab_text_press_color)
                : getResources().getColor(R.color.tab_text_normal_color));
        tabAutonomousStudyImg.setBackgroundResource(index == 3 ? R.drawable.tabbar_select_coach : R.drawable.tabbar_normal_coach);
        tabAutonomousStudyText.setVisibility(index == 3 ? View.GONE : View.VISIBLE);
        tabAutonomousStudyText.setTextColor(index == 3 ? getResources().getColor(R.color.tab_text_press_color)
                : getResources().getColor(R.color.tab_text_normal_color));
        tabMineImg.setBackgroundResource(index == 2 ? R.drawable.tabbar_select_mine : R.drawable.tabbar_normal_mine);
        tabMineText.setTextColor(index == 2 ? getResources().getColor(R.color.tab_text_press_color)
                : getResources().getColor(R.color.tab_text_normal_color));


        // Fragment visibility follows the highlighting in the same call.
        showFragment(index);
    }

    /**
     * Hides every fragment created so far; a null field means that fragment was never added.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (home2SchoolFragment != null) {
            transaction.hide(home2SchoolFragment);
        }
        if (homework3Fragment != null) {
            transaction.hide(homework3Fragment);
        }
        if (mHomeworkChildrenListFragment != null) {
            transaction.hide(mHomeworkChildrenListFragment);
        }
        if (parentSchoolNFragment != null) {
            transaction.hide(parentSchoolNFragment);
        }
        if (homepageFragment != null) {
            transaction.hide(homepageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down while a view has focus closes the soft keyboard before the event is
        // dispatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        if (touchListener != null) {
            touchListener.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity eventEntity) {
        if (null != eventEntity && !TextUtils.isEmpty(eventEntity.eventName)) {
            Logger.log("------onMessageEvent------" + eventEntity.eventName);
            // Needs conversationPresenter, which onResume creates only on a due conversation
            // refresh, so this event is dropped before then; it can fire alongside one of the
            // branches below.
            if (eventEntity.eventName.equals("com.up360.parents.intent.action.notice_refresh") && conversationPresenter != null) {
                String key = mSPU.getString("userId") + "lastTimeRecv";
                conversationPresenter.requestNoticeList(mSPU.getString(key));
            }
            if (eventEntity.eventName.equals("com.up360.parents.intent.action.userinfo_changed")) {
                homePresenter.getUserInfo(appContext, false);
            } else if (eventEntity.eventName.equals("com.up360.parents.intent.action.children_info_changed")) {
                // Re-fetches children with false, unlike the true used at start-up and in the
                // retry dialog.
                homePresenter.getChildren2(false);
            } else if (eventEntity.eventName.equals("com.up360.parents.intent.action_close_main_activity")) {
                // Lets other screens close the main screen through EventBus.
                finish();
            } else if ("com.up360.parents.intent.getui_get_client_id".equals(eventEntity.eventName)) {
                Logger.log("---------1--2--------");
                // A push client id becoming available runs loginRegister again with an empty view.
                new LoginPresenterImpl(appContext, new ILoginView() {
                }).loginRegister();
            }
        }
    }

    /**
     * 显示对应坐标的Fragment
     *
     * @param index
     */
    private void showFragment(int index) {
        // One transaction per switch: hide all, add the target if it is new, show it, and commit
        // allowing state loss so a switch after onSaveInstanceState does not throw.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllFragments(transaction);
        switch (index) {
            case 1:
                if (home2SchoolFragment == null) {
                    home2SchoolFragment = new Home2SchoolFragment();
                    transaction.add(R.id.main_fragment, home2SchoolFragment);
                }
                transaction.show(home2SchoolFragment);
                break;
            case 5:
                if (parentSchoolNFragment == null) {
                    parentSchoolNFragment = new ParentSchoolNFragment();
                    transaction.add(R.id.main_fragment, parentSchoolNFragment);
                }
                transaction.show(parentSchoolNFragment);
                // Opening parents' school clears the discovery dot and records a visit tagged with
                // AppConfig.lastSyncTime.
                tabDiscoveryRemindIcon.setVisibility(View.GONE);
                BehaviorRecorder.recordEvent(appContext, "家长学堂首页", "event_parent_article",
                        "userId=" + AppConfig.lastSyncTime);
                break;
            case 6:
                AppHelper.noOpLog("devlog", "mChildren.size()" + childrenList.size());
                // Children come from onChildrenLoaded or, on first use, from the cached list; with
                // none at all the tab shows no fragment.
                if (childrenList.size() == 0) {
                    childrenList.addAll(AppHelper.getChildrenList(appContext));
                }
                if (childrenList.size() > 0) {
                    // One child gets a homework fragment bound to that child, created once and
                    // reused even if the list later changes. Several children get the list
                    // fragment, which is told to reload on every later visit.
                    if (childrenList.size() == 1) {
                        if (homework3Fragment == null) {
                            homework3Fragment = Homework3Fragment.newInstance(false, 1, childrenList.get(0));
                            transaction.add(R.id.main_fragment, homework3Fragment);
                        }
                        transaction.show(homework3Fragment);
                    } else {
                        if (mHomeworkChildrenListFragment == null) {
                            mHomeworkChildrenListFragment = HomeworkChildrenListFragment.newInstance();
                            transaction.add(R.id.main_fragment, mHomeworkChildrenListFragment);
                        } else mHomeworkChildrenListFragment.loadChildrenList();
                        transaction.show(mHomeworkChildrenListFragment);
                    }
                }
                break;
            case 3:
                if (homepageFragment == null) {
                    homepageFragment = new HomepageFragment();
                    transaction.add(R.id.main_fragment, homepageFragment);
                }
                transaction.show(homepageFragment);
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_fragment, mineFragment);
                }
                transaction.show(mineFragment);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super: the first press stores its time, and a second within 500 ms
        // posts the exit event and finishes. E.g. presses at 1000 ms and 1400 ms exit; at 1000 ms
        // and 1600 ms the second only restarts the wait.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的是返回键
            // 500 毫秒内连按两次返回键才退出
            if ((System.currentTimeMillis() - lastBackPressTime) > 500L) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                CommonUtils.postEventEntity("com.up360.parents.android.broadcast.exitfinishactivity", "finish");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Screen on hides in-app notices from the system tray through closeNotificationSetting; screen
     * off uploads behaviour records and restores the user's notification setting; unlock does
     * nothing.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

                closeNotificationSetting();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                BehaviorRecorder.uploadStoredRecords(context);
                resetState();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
            }
        }

    }

    /**
     * With the screen on and this app in front, notices are not shown as system notifications;
     * resetState gives the user's setting back.
     */
    private void closeNotificationSetting() {
        // Only for a logged-in user; otherwise the flag is left as it is.
        if (mSPU.getBoolean("isLogin", false)) {
            mSPU.putBoolean(CacheKeys.IS_SHOW_NOTIFICATION, false);
        }
    }

    /**
     * Copies the user's system-level choice, true when unset, back into is_show_notification; runs
     * on screen off, the home key, onDestroy and through callResetState.
     */
    private void resetState() {
        System.out.println("reset...................");
        if (mSPU.getBoolean("isLogin", false)) {
            mSPU.putBoolean("is_show_notification", mSPU.getBoolean(CacheKeys.IS_SHOW_NOTIFICATION_SYSTEM, true));
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Home key arrives as this broadcast with reason "homekey"; any other reason is
            // ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                AppHelper.noOpLog("devlog", "reason " + reason);
                if ("homekey".equals(reason)) {
                    BehaviorRecorder.uploadStoredRecords(context);
                    resetState();
                }
            }
        }

    }

    /**
     * Receives answers to the homePresenter calls made in loadViewLayout, onResume,
     * onActivityResult, onMessageEvent, checkPushAuthority and the retry dialog.
     */
    public ActionCallback moduleListener = new ActionCallback() {

        @Override
        public void onUserInfoLoaded(UserInfoBean userInfo) {
            // Stores the user, then always asks for children with true, so every user reload also
            // reloads children.
            setCurrentUserInfo(MainActivity.this, userInfo);
            homePresenter.getChildren2(true);
            // Timing is recorded only for the first answer after loadViewLayout's request;
            // resetting to 0 keeps later reloads from recording.
            if (getRequestStartTime() > 0L) {
                BehaviorRecorder.recordEvent(appContext, "GET请求所花的时间", "event_http_get_time",
                        "userId=" + getCurrentUserInfo(MainActivity.this).getUserId()
                                + "&" + "usedTime="
                                + (System.currentTimeMillis() - getRequestStartTime()));
                setRequestStartTime(0L);

            }
            // For any flag other than "1", acceptProtocol is sent once per distinct value this
            // process sees. A null flag is compared without throwing.
            if (!"1".equals(userInfo.getProtocolFlag())) {
                if (!TextUtils.equals(getProtocolFlag(), userInfo.getProtocolFlag())) {
                    setProtocolFlag(userInfo.getProtocolFlag());
                    getPushPresenter(MainActivity.this).requestProtocol();
                }
            } else setProtocolFlag(userInfo.getProtocolFlag());
        }

        @Override
        public void onChildrenLoaded(ArrayList<UserInfoBean> children) {
            String childList = mSPU.getString("child_account_login");
            AppHelper.noOpLog("devlog", "onGetChildrenSuccess");
            // A null list keeps the old children; a non-null one replaces them, sorted by class.
            if (children != null) {
                getChildrenList(MainActivity.this).clear();
                AppHelper.sortChildrenByClass(children);
                getChildrenList(MainActivity.this).addAll(children);
            }
            // BindChildren opens when there are no children or when child_account_login holds a
            // value, passing the parent's avatar if the user is loaded.
            if (children == null || children.size() == 0 || !TextUtils.isEmpty(childList)) {
                Intent intent = new Intent(appContext, BindChildren.class);
                if (getCurrentUserInfo(MainActivity.this) != null) {
                    intent.putExtra("avatar",
                            getCurrentUserInfo(MainActivity.this).getAvatar());
                }
                startActivity(intent);
            }
        }

        @Override
        public void onResult100(int requestId) {
            // A failed children request shows the retry dialog only when no children are cached
            // either.
            if (requestId == R.id.getChildren && AppHelper.getChildrenList(appContext).size() == 0) {
                showChildInfoLoadFailed();
            }
        }

        @Override
        public void onIndexPopupLoaded(ActivityNotificationBean activityNotificationBean) {
            // Nothing happens without pops, and only the first pop is considered.
            if (activityNotificationBean == null
                    || activityNotificationBean.getPops() == null
                    || activityNotificationBean.getPops().size() <= 0) {
                return;
            }
            final ActivityNotificationBean.PopBean popBean = activityNotificationBean.getPops().get(0);
            long now = System.currentTimeMillis();
            long sperpop = mSPU.getLong("shared_index_popup_id");
            // Shown when a new pop id arrives or, for the same pop, once frequency days have
            // passed; time and id are saved before setData, ahead of any display.
            if (isPopupFrequencyReached(now, popBean.getFrequency())
                    || popBean.getPopId() != sperpop) {
                mSPU.putLong("shared_index_popup_time" + userId, now);
                mSPU.putLong("shared_index_popup_id", popBean.getPopId());
                indexPopup.setListener(new IndexPopup.IndexPopupListener() {
                    @Override
                    public void onButtonClick() {
                        // Button and image each open their own module code and URL, then close the
                        // popup.
                        AppHelper.openModuleWithJson(MainActivity.this, popBean.getModuleCodeBtn(), popBean.getUrlBtn());
                        indexPopup.dismiss();
                    }

                    @Override
                    public void onImageClick() {
                        AppHelper.openModuleWithJson(MainActivity.this, popBean.getModuleCodeImg(), popBean.getUrlImg());
                        indexPopup.dismiss();
                    }

                    @Override
                    public void onReady() {
                        // onReady shows the popup centred over the drawer unless the activity is
                        // finishing or, from API 17, destroyed.
                        if (isFinishing()) {
                            return;
                        }
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && isDestroyed()) {
                            return;
                        }
                        indexPopup.showAtLocation(mineDrawerLayout, Gravity.CENTER, 0, 0);
                    }
                });
                indexPopup.setData(popBean);
            }
        }

        @Override
        public void onQrCodeScanResult(String result) {
            if (result.equals("success")) {
                Toast.makeText(appContext, "扫描二维码成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(appContext, appContext.getResources().getString(R.string.prompt_msg_1), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onIndexModuleLoaded(StudyModuleInfoBean item) {
            // Status "0" opens MaintenanceActivity with the module name and status, and the module
            // itself does not open.
            if ("0".equals(item.getStatus())) {
                Intent intent = new Intent(getAppContext(), MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", item.getModuleName());
                bundle.putString("status", item.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            if ("chinese_dictation".equals(item.getModuleCode())) {
                // A scan that carried "index" opens the module for the home page's current
                // student; any other id is parsed as an int lesson id and starts the dictation
                // screen with the children list.
                if ("index".equals(getChineseLessonId(MainActivity.this))) {
                    long stuId = mSPU.getLong("homepage_current_student_user_id");
                    AppHelper.openModuleWithId(MainActivity.this, "chinese_dictation", stuId);
                } else {
                    Activity_Listen.start(MainActivity.this, -1L, Integer.parseInt(getChineseLessonId(MainActivity.this)), null, getChildrenList(MainActivity.this),
                            Activity_Listen.StartSource.FROM_HOME_SCAN);
                }
            } else if ("english_dictation".equals(item.getModuleCode())) {
                String miniProgramCode = item.getMiniProgramCode();
                long stuId = mSPU.getLong("homepage_current_student_user_id");
                // The English path needs a code starting with mp_weixin_ and mini-program support
                // on the device, otherwise nothing opens.
                if (TextUtils.isEmpty(miniProgramCode)
                        || !miniProgramCode.startsWith("mp_weixin_")
                        || !AppHelper.isWeChatMiniProgramSupported(MainActivity.getAppContext())) {
                    return;
                }
                // After the prefix the code splits on "_". With three or more parts, e.g.
                // "ab_cd_pages/home", the id is "ab_cd" and the path "pages/home?userId=42" for
                // student 42, and later parts are dropped. With exactly two the path is the index
                // page with subject english and the scanned lesson id; with fewer nothing opens.
                String[] params = miniProgramCode.substring("mp_weixin_".length()).split("_");
                if (params.length > 2) {
                    AppHelper.launchWeChatMiniProgram(MainActivity.getAppContext(), params[0] + "_" +
                            params[1], params[2] + "?userId=" + stuId);
                } else if (params.length > 1) {
                    AppHelper.launchWeChatMiniProgram(MainActivity.getAppContext(), params[0] + "_" +
                            params[1], "pages/index/index?subject=english&" +
                            "id=" + getEnglishLessonId(MainActivity.this) + "&userId=" + stuId);
                }
            } else if (!TextUtils.isEmpty(item.getMiniProgramCode())) {
                long stuId = mSPU.getLong("homepage_current_student_user_id");
                AppHelper.openModuleForChild(MainActivity.this, item.getModuleCode(), item.getMiniProgramCode(), stuId, null, "", null);
            }
        }
    };

    /**
     * Notice-list answers update the badge and make the home-school fragment reload its notices;
     * the passed list itself is not used here.
     */
    public HomeSchoolView homeToSchoolListener = new HomeSchoolView() {

        @Override
        public void showNoticeItems(ArrayList<HomeToSchoolBean> schoolBean) {
            getUnreadMsgCountTotal();
            if (home2SchoolFragment != null) {
                home2SchoolFragment.reloadNotices();
            }
        }

    };
    /**
     * Decides whether the discovery tab gets its dot after the hourly article poll from onResume.
     */
    public HomeworkRequestsCallback articleListener = new HomeworkRequestsCallback() {

        @Override
        public void onArticlesLoaded(ArticleDetailListBean bean) {
            super.onArticlesLoaded(bean);
            // An empty or missing article list leaves the dot and the stored time alone.
            if (bean == null || bean.getArticles() == null || bean.getArticles().size() <= 0) {
                return;
            }
            List<ArticleDetailListBean.ArticleDetailBean> articleList = bean.getArticles();
            // 以第一篇非置顶文章的发布时间判断是否有新文章
            for (int i = 0; i < articleList.size(); i++) {
                if (articleList.get(i).getSticky() == 0) {
                    // Only the first non-sticky article counts. E.g. stored time T1 and newest
                    // non-sticky at T2 show the dot and store T2; a later poll that still sees T2
                    // changes nothing.
                    if (!articleList.get(i).getPublishTime().equals(mSPU.getString(PARENT_SCHOOL_LAST_TIME))) {
                        tabDiscoveryRemindIcon.setVisibility(View.VISIBLE);
                    }
                    mSPU.putString(PARENT_SCHOOL_LAST_TIME, articleList.get(i).getPublishTime());
                    break;
                }
            }
        }
    };

    /**
     * Replaces any earlier listener, so only one is active at a time; null removes it.
     */
    public void setListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Receives raw touches from dispatchTouchEvent; its boolean result does not stop normal
     * dispatch.
     */
    public interface TouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * A push notice's details go to a new PushNoticeHandler each time; a protocol answer reloads
     * user info with true, which runs the protocol-flag check again.
     */
    public AnswerQuestionCallback pushListener = new AnswerQuestionCallback() {

        @Override
        public void onNoticeItem(NoticeObjectBean bean) {
            AppHelper.noOpLog("devlog", "[main] push detail: " + bean.getNoticeId());
            PushNoticeHandler helper = new PushNoticeHandler(MainActivity.this, mineDrawerLayout, mSPU);
            helper.handleNotice(bean);
        }

        @Override
        public void onProtocolResult(boolean isMarkRead) {
            homePresenter.getUserInfo(getAppContext(), true);
        }
    };

    private void extractVadResource() {
        // Runs the VAD extraction off the calling thread on its own single-thread executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                File vadResourcePath = FileHelper.extractResourceOnce(MainActivity.this, "vad.zip");
                String message = "vadFile :" + vadResourcePath.getAbsolutePath();
            }
        }, Boolean.TRUE);

    }

    private void extractAiEngineProvision() {
        File provisionFile = FileHelper.extractProvisionOnce(this, "aiengine.provision");
        // The extracted provision file may be null, in which case nothing more happens.
        if (provisionFile != null) {
            String message = "provisionFile :" + provisionFile.getAbsolutePath();
        }
    }

    /** The parent's info as loaded from the server (null until it arrives). */
    public UserInfoBean getUserInfo() {
        return currentUserInfo;
    }

    /** The parent's children as loaded from the server. */
    public ArrayList<UserInfoBean> getChildren() {
        return childrenList;
    }

    /**
     * The static helpers below let the anonymous listeners and other classes reach instance and
     * static state; each one reads or writes a single field or calls a single method.
     */
    public static UserInfoBean getCurrentUserInfo(MainActivity activity) {
        return activity.currentUserInfo;
    }

    /**
     * Returns the value it stored so calls can be chained.
     */
    public static UserInfoBean setCurrentUserInfo(MainActivity activity, UserInfoBean currentUserInfo) {
        activity.currentUserInfo = currentUserInfo;
        return currentUserInfo;
    }

    public static ParentApiClient getHomePresenter(MainActivity activity) {
        return activity.homePresenter;
    }

    public static String getChineseLessonId(MainActivity activity) {
        return activity.chineseLessonId;
    }

    public static String getEnglishLessonId(MainActivity activity) {
        return activity.englishLessonId;
    }

    public static void callResetState(MainActivity activity) {
        activity.resetState();
    }

    public static long getRequestStartTime() {
        return requestStartTime;
    }

    public static long setRequestStartTime(long requestTime) {
        MainActivity.requestStartTime = requestTime;
        return requestTime;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getProtocolFlag() {
        return protocolFlag;
    }

    public static String setProtocolFlag(String set) {
        protocolFlag = set;
        return set;
    }

    public static AnswerQuestionPresenter getPushPresenter(MainActivity activity) {
        return activity.pushPresenter;
    }

    /**
     * Raw ArrayList type: callers get the same list object, so clearing or adding through it
     * changes childrenList.
     */
    public static ArrayList getChildrenList(MainActivity activity) {
        return activity.childrenList;
    }

    public static void callShowChildInfoLoadFailed(MainActivity activity) {
        activity.showChildInfoLoadFailed();
    }

    public static boolean callIsPopupFrequencyReached(MainActivity activity, long now, long frequency) {
        return activity.isPopupFrequencyReached(now, frequency);
    }

    public static IndexPopup getIndexPopup(MainActivity activity) {
        return activity.indexPopup;
    }

    private boolean isSignatureValid() {
        // Hashes the concatenated signing certificates and compares the digest with a fixed value;
        // any other digest makes onCreate show the prompt layer.
        return "afe06ab55413740997edce59c30c61ef".equals(HashUtils.hash(getAppSignature()));
    }

    private String getAppSignature() {
        PackageManager pm = appContext.getPackageManager();
        StringBuilder builder = new StringBuilder();
        try {
            String packageName = appContext.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Every signing certificate is appended in order, so the digest covers the whole set.
            for (Signature sig : packageInfo.signatures) {
                builder.append(sig.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the builder empty, and the method still returns a string.
            e.printStackTrace();
        }

        return builder.toString();
    }

    private void handleIntent(Intent intent) {
        NoOpLogger.debug("devlog", toString());
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Clearing these references makes the next switchTab create and add new instances
                // of these two fragments. The earlier instances are removed first.
                FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
                if (homepageFragment != null) {
                    removal.remove(homepageFragment);
                }
                if (parentSchoolNFragment != null) {
                    removal.remove(parentSchoolNFragment);
                }
                removal.commitAllowingStateLoss();
                homepageFragment = null;
                parentSchoolNFragment = null;
                // Default tab 3; for tab 6 the childId extra replaces the current childId.
                int index = bundle.getInt(EXTRA_KEY_TAB, 3);
                if (index == 6) {
                    childId = bundle.getString("childId");
                }
                switchTab(index);
                final PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
                if (null != pushBean) {
                    // The notice is fetched 1 s later through pushPresenter, whose answer goes to
                    // pushListener.onNoticeItem.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPushPresenter(MainActivity.this).getNoticeItem(pushBean.getNoticeId());
                        }
                    }, 1000L);
                }
                // JMessageExtra, when present, carries push JSON handled the same way as the
                // intent data.
                handlePushData(bundle.getString("JMessageExtra"));
            } else {
                // An intent without extras opens the autonomous study tab.
                switchTab(3);
            }
            // Intent data is also read as push JSON, so a push can arrive either as an extra or as
            // the data URI's text.
            if (intent.getData() != null) {
                String pushData = intent.getData().toString();
                AppHelper.noOpLog("devlog", "push data " + pushData);
                handlePushData(pushData);
            }
        }
    }

    private void handlePushData(String data) {
        AppHelper.noOpLog("devlog", "push data = " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                // n_extras may be a nested object or a string of JSON; optString turns both into
                // text that is parsed again. E.g. {"n_extras":{"noticeId":5,"noticeType":2}} gives
                // noticeId 5 and noticeType 2 with the bean's default userId, then dispatches by
                // type 2.
                String extras = object.optString("n_extras");
                if (!TextUtils.isEmpty(extras)) {
                    PushBean pushBean = new PushBean();
                    JSONObject child = new JSONObject(extras);
                    Iterator<String> iterator = child.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Unknown keys are skipped, and the opt getters give 0 for missing or
                        // non-numeric values.
                        if ("noticeId".equals(key)) {
                            pushBean.setNoticeId(child.optLong(key));
                        } else if ("noticeType".equals(key)) {
                            pushBean.setNoticeType(child.optInt(key));
                        } else if ("userId".equals(key)) {
                            pushBean.setUserId(child.optLong(key));
                        }
                    }
                    PushDispatcher.dispatch(appContext, pushBean.getNoticeType(), pushBean);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 按自然日比较，距上次弹窗是否已超过 frequency 天
     */
    private boolean isPopupFrequencyReached(long now, long frequency) {
        // Both times are cut to the start of their epoch day (UTC midnight), so days count by
        // calendar day, not 24 hours. E.g. frequency 1, last shown on day 100 at 23:00, now day
        // 101 at 01:00: 101 >= 100 + 1, so true after two hours; frequency 0 is true whenever now
        // is not before the last show.
        long oldTime = mSPU.getLong("shared_index_popup_time" + userId);
        long oneDay = 86400000L;
        long nowM = now - (now % oneDay);
        long oldTimeM = oldTime - (oldTime % oneDay);
        return nowM >= (oldTimeM + (frequency * oneDay));
    }

    private void showProtocolDialog() {
        // Consent dialog with back disabled; the negative button's handler only shows a toast,
        // while agreeing dismisses it and sends requestProtocol.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(appContext);
        View view = inflater.inflate(R.layout.dialog_prompt_protocol, null);
        view.findViewById(R.id.protocol1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open the web view activity, if AppHelper supplies one, with page_type
                // protocol or privacy.
                Class<?> activityClass = AppHelper.getWebViewActivityClass();
                if (activityClass != null) {
                    Intent intent = new Intent(getAppContext(), activityClass);
                    intent.putExtra("page_type", "protocol");
                    intent.putExtra("title", "蓝鲸家长软件用户服务协议");
                    getAppContext().startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.protocol2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> activityClass = AppHelper.getWebViewActivityClass();
                if (activityClass != null) {
                    Intent intent = new Intent(getAppContext(), activityClass);
                    intent.putExtra("page_type", "privacy");
                    intent.putExtra("title", "蓝鲸用户隐私保护政策");
                    getAppContext().startActivity(intent);
                }
            }
        });
        builder.setContentView(view);
        builder.setLayoutType(11);
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showToast(getAppContext(), "您需要同意才能继续使用产品和服务");
            }
        }, 2);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getPushPresenter(MainActivity.this).requestProtocol();
            }
        }, 1);
        CustomDialog2 dialog2 = builder.create();
        // appContext is cast to Activity to check it is still alive before showing the dialog.
        if (((Activity) appContext).isFinishing()) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) appContext).isDestroyed()) {
            return;
        }
        dialog2.disableBack();
        dialog2.show();
    }

    /**
     * Retry dialog: the single neutral button asks for children again with true and closes;
     * another failure returns to onResult100, which can show it again.
     */
    private void showChildInfoLoadFailed() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(appContext);
        View view = inflater
                .inflate(R.layout.dialog_prompt_content, null);
        TextView msgText = view.findViewById(R.id.msg);
        msgText.setText("孩子信息加载失败，网络可能不顺畅");
        builder.setContentView(view);
        builder.setNeutralButton("重新加载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                getHomePresenter(MainActivity.this).getChildren2(true);
                dialog.dismiss();
            }
        }, 1);
        CustomDialog2 dialog = builder.create();
        if (((Activity) appContext).isFinishing()) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ((Activity) appContext).isDestroyed()) {
            return;
        }
        dialog.show();
    }
}
