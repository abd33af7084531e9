/*
 * Runs a full-screen talking-book reader. It loads a book's units, lessons and pages through a
 * presenter, flattens them into one page list shown in a swipeable pager, and lays tappable bubble
 * areas over each page image, scaled from the page's coordinates. In browse mode a tapped bubble
 * plays one sound, continuous read plays every bubble on the page in turn, and loop mode takes two
 * taps to pick a range and then repeats it. Playback moves forward from the audio player's onStop
 * callback, steered by the shared fields mode, currentBubbleIndex, startBubbleIndex,
 * endBubbleIndex, sequenceMode, paused and stopRequested. Pages whose unit is not free shown to a
 * non-VIP user trigger a pay-remind popup, the screen is held awake during sequential playback,
 * and each played sound counts toward a daily click target.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.MyViewPager;
import com.up360.parents.android.bean.BubbleBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.LessonBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.ReadingMachineDataBean;
import com.up360.parents.android.bean.UnitBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.HomeworkRequestsCallback;
import unnamed.DateUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import unnamed.WordTaskDao;

public class ReadingMachineActivity extends BaseActivity implements View.OnClickListener {

    public static final long VISIBLE = 0;
    public static final long GONE = 1;
    public static final long SLOW = -1;
    public static final long NORMAL = 0;
    public static final long FAST = 1;

    public PageAdapter pageAdapter;

    public UserInfoBean child;
    /**
     * Read from the launch extras in initData; lessonId only picks the starting page once the book
     * data arrives.
     */
    public long bookId;
    public long unitId;
    public long lessonId;
    /**
     * Taken from the loaded book data and passed on to the follow-read screen.
     */
    public String serviceCode;
    public String isVip;
    /**
     * Base URL from the loaded data, normalized to end with a slash, then prefixed to background
     * image paths and sound paths.
     */
    public String dataServer;

    public ReadingMachinePresenter presenter;
    public HomeworkRequests requests;
    public AudioPlayer audioPlayer;
    public PlayerListener playerListener;

    public final int modeDefault = 1;
    // 阅览模式
    public final int modeBrowse = 0;
    // 闪烁模式
    public final int modeBubble = 1;
    // 复读模式
    public final int modeLoop = 2;
    // 当前模式
    public int mode = modeBrowse;

    public final int modeStart = 1;

    // 当前页面索引
    public int pageIndex = 0;
    // 复读模式点击计数
    public int loopCount = 0;
    // 单词是否按顺序播放
    public boolean sequenceMode = false;
    // 当前页面播放是否暂停
    public boolean paused = false;
    // 当前页面播放是否停止
    public boolean stopRequested = false;
    // 所有页面信息
    public ArrayList<PageBean> pages = new ArrayList<>();
    // 单词索引信息
    public int startBubbleIndex = -1, endBubbleIndex = -1, currentBubbleIndex = -1;
    // 当前显示页面
    public PageBean currentPage;
    // 复读模式单词点击区域
    public RelativeLayout clickLayout;
    // 当前播放页面的单元信息
    public long playingUnitId;
    // 当前播放页面的课次信息
    public long playingLessonId;
    // 当前已滑动到最后一个页面
    public boolean atLastPage = false;
    // 当前已滑动到第一个页面
    public boolean atFirstPage = false;
    public static final int FLAG_PAGE_FIRST_STOP = 0;
    public static final int FLAG_PAGE_LONG_STOP = 1;
    // 首页/末页提示标记
    public int scrollDirection = 0;
    // 是否提示过新功能
    public String newHint;

    /**
     * Every ViewInject field is filled by ViewUtils.inject in onCreate, so these views are null
     * until that call has run.
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.reading_machine)
    public MyViewPager viewPager;
    @ViewInject(R.id.close)
    public ImageView closeButton;
    @ViewInject(R.id.catalogue)
    public ImageView catalogueButton;
    @ViewInject(R.id.settings)
    public ImageView settingsButton;
    @ViewInject(R.id.normal_bottom_layout)
    public LinearLayout normalBottomLayout;
    @ViewInject(R.id.follow_read)
    public TextView followReadView;
    @ViewInject(R.id.loop_read)
    public TextView loopReadView;
    @ViewInject(R.id.continuity_read)
    public TextView continuityReadView;
    @ViewInject(R.id.playing_bottom_layout)
    public LinearLayout playingBottomLayout;
    @ViewInject(R.id.quit)
    public TextView quitView;
    @ViewInject(R.id.play_pause)
    public TextView playPauseView;
    @ViewInject(R.id.loop_set_layout)
    public RelativeLayout loopSetLayout;
    @ViewInject(R.id.loop_set_close)
    public RelativeLayout loopSetClose;
    @ViewInject(R.id.loop_set_text)
    public TextView loopSetText;
    @ViewInject(R.id.function_layout)
    public View functionLayout;
    @ViewInject(R.id.page_index)
    public TextView pageIndexView;

    /**
     * The popups are built in loadViewLayout; onDataLoaded, play and the page listener all use
     * them, so they must exist before the book data arrives.
     */
    public ReadingMachinePopup machinePopup;
    public CataloguePopup cataloguePopup;
    public ReadingMachineSettingsPopup settingsPopup;
    public HintPopup hintPopup;
    /**
     * Built at the end of initData; play records each sound in it and onDestroy reads today's
     * count from it.
     */
    public WordTaskDao wordTaskDao;
    /**
     * Created in onCreate. Sequential playback acquires it, and it is released in onPause or when
     * onStop ends playback.
     */
    public PowerManager.WakeLock wakeLock;
    public OpenVipPopWindow vipPopWindow;

    /**
     * The extras keys here must match the ones initData reads. The caller receives the last viewed
     * page under "last_page" through saveLastPage.
     */
    public static void start(Fragment fragment, Context context, UserInfoBean child, long bookId, long unitId, long lessonId, int requestCode) {
        Intent intent = new Intent(context, ReadingMachineActivity.class);
        intent.putExtra("child", child);
        intent.putExtra("book_id", bookId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("lesson_id", lessonId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void backBtnOnclick(View view) {
        // The result has to be set before super finishes the activity, otherwise it would not
        // reach the caller.
        saveLastPage();
        super.backBtnOnclick(view);
    }

    /**
     * Sets a result only after some bubble has played, which is when playingUnitId and
     * playingLessonId become nonzero. Otherwise the caller gets the default canceled result. The
     * page returned is the page on screen, which can differ from the page that played.
     */
    private void saveLastPage() {
        if (playingLessonId != 0 && playingUnitId != 0) {
            Intent intent = new Intent();
            intent.putExtra("last_page", currentPage);
            setResult(RESULT_OK, intent);
        }
    }

    private void reportModuleUsage(long id) {
        requests.checkVipExperience(child.getUserId(), serviceCode, "english_click_read", "" + id);
    }

    /**
     * The reply comes back through payRemindListener, because that is the callback requests was
     * built with.
     */
    private void checkVipPayRemind() {
        requests.getVipPayRemind(child.getUserId(), "english_click_read");
    }

    /**
     * Receives HomeworkRequests replies and drives vipPopWindow: each pay-remind reply can show
     * it, and a trial reply can dismiss it.
     */
    public HomeworkRequestsCallback payRemindListener = new HomeworkRequestsCallback() {
        @Override
        public void onVipPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
            super.onVipPayRemind(nvipPayRemindBean);
            // Shows the popup only for a non-null reply where both isVip and moduleFlag differ
            // from 1. For example, isVip 0 with moduleFlag 0 shows it, and isVip 1 suppresses it.
            if (null != nvipPayRemindBean && 1 != nvipPayRemindBean.getIsVip() && 1 != nvipPayRemindBean.getModuleFlag()) {
                vipPopWindow.bindData(nvipPayRemindBean);
                vipPopWindow.show(getWindow().getDecorView());
            }
        }

        @Override
        public void onPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
            super.onPayRemind(nvipPayRemindBean);

            // Unlike onVipPayRemind, this shows the popup for any non-null reply without looking
            // at the VIP flags.
            if (nvipPayRemindBean != null) {
                vipPopWindow.bindData(nvipPayRemindBean);
                vipPopWindow.show(getWindow().getDecorView());
            }
        }

        @Override
        public void onExperienceVip(ExperienceVipBean experienceVipBean) {
            super.onExperienceVip(experienceVipBean);
            super.onExperienceVip(experienceVipBean);
            // Any non-negative remaining-trial count, zero included, closes the popup. A negative
            // count leaves it open.
            if (experienceVipBean != null && experienceVipBean.getLeftExperienceTimes() >= 0) {
                vipPopWindow.dismiss();
            }
        }
    };

    /**
     * Needs context and child. The trial button reads currentPage, which is set by the time the
     * popup can appear from onPageSelected.
     */
    private void initVipPopup() {
        vipPopWindow = new OpenVipPopWindow(context);
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {

            @Override
            public void onMemberFreeClick(String text) {
                IndexActivity.start(ReadingMachineActivity.this, child.getUserId(), false, -1);
            }

            @Override
            public void onTrialClick(String text) {
                submitExperienceCount(child.getUserId(), text, "english_click_read", currentPage.getUnitId() + "");
            }

            @Override
            public void onBuyClick(String text) {
                ReadingMachineActivity.this.openVip(text);
            }
        });

        vipPopWindow.setCloseListener(new OpenVipPopWindow.CloseListener() {
            @Override
            public void onClose() {
                // Closing the popup without buying sends the pager back to page 0, away from the
                // page that raised it.
                viewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * Reports the purchase click first, then opens the purchase screen with request code 1, which
     * onActivityResult checks.
     */
    private void openVip(String serverCode) {
        buyEventReport(serverCode);
        VipOpenPrivilegeActivity.start(this, child.getUserId(), -1L, serverCode, 1);
    }

    private void submitExperienceCount(long userId, String serverCode, String module, String unit) {
        requests.submitVipExperienceCount(userId, serverCode, module, unit);
    }

    /**
     * Builds the request helper only once, so every request reply goes to the same
     * payRemindListener.
     */
    private void initRequests() {
        if (null == requests) {
            requests = new HomeworkRequests(context, payRemindListener);
        }
    }

    @SuppressLint("NewApi")
    public ReadingMachineListener dataListener = new ReadingMachineListener() {
        @Override
        public void onDataLoaded(ReadingMachineDataBean data) {

            // Appends a trailing slash so that dataServer + path joins correctly. For example,
            // "host/res" becomes "host/res/", and an empty server string is left unchanged.
            dataServer = data.getDataServer();
            if (!TextUtils.isEmpty(dataServer) && dataServer.lastIndexOf("/") != dataServer.length() - 1) {
                dataServer = dataServer + "/";
            }
            serviceCode = data.getServiceCode();

            isVip = data.getIsVip();
            pages.clear();
            // This local shadows the field. It counts pages across the whole book, while the field
            // keeps the start page.
            int pageIndex = 0;
            // Each unit takes two passes: the first adds up its lessons' pages into
            // totalPageOfUnit, the second stamps unit, lesson and numbering data onto every page.
            for (int i = 0; i < data.getUnits().size(); i++) {
                UnitBean unit = data.getUnits().get(i);
                int totalPageOfUnit = 0;
                for (int n = 0; n < unit.getLessons().size(); n++) {
                    LessonBean lesson = unit.getLessons().get(n);
                    totalPageOfUnit += lesson.getPages().size();
                }

                int pageIndexOfUnit = 0;
                for (int j = 0; j < unit.getLessons().size(); j++) {
                    LessonBean lesson = unit.getLessons().get(j);
                    // Captured before this lesson's pages are counted, so the field holds the
                    // global index of the lesson's first page. With a first lesson of 3 pages, a
                    // match on the second lesson gives 3. With no match the field keeps its
                    // earlier value.
                    if (ReadingMachineActivity.this.lessonId == lesson.getLessonId()) {
                        ReadingMachineActivity.this.pageIndex = pageIndex;
                    }
                    // pageIndexOfUnit is incremented before it is stored, so numbering inside a
                    // unit starts at 1 and a page label reads like "1/5".
                    for (int m = 0; m < lesson.getPages().size(); m++) {
                        pageIndex++;
                        pageIndexOfUnit++;
                        PageBean page = lesson.getPages().get(m);
                        page.setUnitId(unit.getUnitId());
                        page.setUnitName(unit.getUnitName());
                        page.setLessonId(lesson.getLessonId());
                        page.setLessonName(lesson.getLessonName());
                        page.setPageIndex(pageIndexOfUnit);
                        page.setTotalOfPage(totalPageOfUnit);
                        page.setIsFree(unit.getIsFree());
                        page.setIsVip(data.getIsVip());
                    }
                    // Pages are appended in unit, then lesson order, so a page's list position
                    // equals the global index counted above.
                    pages.addAll(lesson.getPages());
                }
            }

            // An empty book ends the screen here, before pages.get below could fail on an empty
            // list.
            if (pages.size() <= 0) {
                ToastUtils.showToast(context, "当前课本无数据");
                finish();
                return;
            }
            cataloguePopup.setUnitAndVip(data.getUnits(), data.getIsVip());
            pageAdapter.setData(pages);
            // currentPage is assigned directly because the pager does not fire onPageSelected when
            // the requested item is already the one showing.
            viewPager.setCurrentItem(ReadingMachineActivity.this.pageIndex);
            currentPage = pages.get(ReadingMachineActivity.this.pageIndex);
        }
    };

    /**
     * Message 1 is posted 500 ms after a loop range is chosen. It plays only if the user has not
     * paused in the meantime.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && !paused) {
            play();
        }
        return false;
    }

    /**
     * child must be present in the extras, because child.getUserId is called without a null check
     * here and in later methods.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getLong("book_id");
            unitId = bundle.getLong("unit_id");
            lessonId = bundle.getLong("lesson_id");
            child = (UserInfoBean) bundle.getSerializable("child");
        }
        // Playback state and the audio listener are set up before onBuffer, since the load result
        // leads into code that plays and reads these objects.
        presenter = new ReadingMachinePresenter(context, dataListener);
        initRequests();
        audioPlayer = new AudioPlayer(context);
        playerListener = new PlayerListener();
        audioPlayer.setPlayerListener(playerListener);

        // An empty stored value (the default) makes showHintIfNeeded show the first-use hint once
        // and then store "0".
        newHint = mSPU.getStringValues("reading_machine_new_hint", "");
        setMode(modeBrowse);

        pageAdapter = new PageAdapter(context);
        viewPager.setAdapter(pageAdapter);

        // Starts the book load. Its result arrives in dataListener.onDataLoaded.
        presenter.onBuffer(child.getUserId(), bookId);
        wordTaskDao = WordTaskDao.create(context);
    }

    @Override
    public void setListener() {
        closeButton.setOnClickListener(this);
        catalogueButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        followReadView.setOnClickListener(this);
        loopReadView.setOnClickListener(this);
        continuityReadView.setOnClickListener(this);
        quitView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        loopSetClose.setOnClickListener(this);

        // The callback arguments are ignored; the new settings are read back from mSPU instead.
        settingsPopup.setOnSaveClickListener(new ReadingMachineSettingsPopup.OnSaveClickListener() {
            @Override
            public void onSave(boolean aBoolean, boolean aBoolean1, long aLong) {

                // Reapplies the click-area preference and the Chinese-text setting, then ends any
                // continuous playback so the next play uses the new settings.
                refreshClickAreas();
                machinePopup.setChineseVisible(mSPU.getBoolean("reading_machine_show_chinese", true));
                quitPlayback();
                stopPlayback();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The boundary flags are sampled only when the page is exactly at rest (offset 0),
                // so positions in the middle of a swipe do not count.
                if (0 == positionOffsetPixels) {
                    atLastPage = (position == pages.size() - 1);
                    atFirstPage = (position == 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                logMessage("OnPageChangeListener position = " + position);
                // Resets per-page playback state. -1 in the bubble indexes means no range is
                // selected.
                scrollDirection = 0;
                stopPlayback();
                startBubbleIndex = -1;
                endBubbleIndex = -1;
                currentBubbleIndex = -1;
                sequenceMode = false;
                paused = false;

                currentPage = pages.get(position);

                // For a page whose unit is not free and whose user is not VIP, the method asks for
                // a pay remind and returns before rebinding. clickLayout then still points at the
                // previous page's layout.
                if ("0".equals(currentPage.getIsFree()) && "0".equals(currentPage.getIsVip())) {
                    checkVipPayRemind();
                    return;
                }
                // instantiateItem sets each page view's id to its position, so this lookup finds
                // the selected page. clickLayout then follows that page.
                clickLayout = (RelativeLayout) viewPager.findViewById(position).findViewById(R.id.click_layout);
                for (int i = 0; i < clickLayout.getChildCount(); i++) {
                    if (mSPU.getBoolean("reading_machine_show_click_area", true)) {
                        clickLayout.getChildAt(i).setBackgroundResource(R.drawable.round_corner_solid_no_stroke_ff683e_radius_6);
                    } else {
                        clickLayout.getChildAt(i).setBackgroundResource(R.color.transparent);
                    }
                }
                // Copies the page's own "n/total" label into the fixed overlay label.
                TextView textView = (TextView) viewPager.findViewById(position).findViewById(R.id.page_index);
                pageIndexView.setText(textView.getText());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The first settle on a boundary page only arms scrollDirection. The toast
                // appears on a later settle there, and onPageSelected resets the arm when the
                // page changes.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 第二次停在边界页时才提示
                    if (atLastPage) {
                        if ((scrollDirection & 1) == 1) {
                            ToastUtils.showToast(context, "当前已是最后一页");
                        } else scrollDirection = 1;
                    }
                    // Both checks share one flag. On a one-page book both flags are true, so the
                    // first settle arms the flag in the last-page check, and the first-page toast
                    // then fires straight away.
                    if (atFirstPage) {
                        if ((scrollDirection & 1) == 1) {
                            ToastUtils.showToast(context, "当前已是第一页");
                        } else scrollDirection = 1;
                    }
                    // Cleared so that a later settle counts only if onPageScrolled sees a boundary
                    // at rest again.
                    atLastPage = atFirstPage = false;
                }
            }
        });
    }

    @Override
    public void loadViewLayout() {
        // Screens narrower than 600 px get the compact settings layout.
        settingsPopup = new ReadingMachineSettingsPopup(context, userId);
        if (widthScreen < 600) settingsPopup.setSmallLayout();

        cataloguePopup = new CataloguePopup(context);
        cataloguePopup.setListener(new CataloguePopup.CatalogueListener() {
            @Override
            public void onUnitClick(UnitBean unit) {
                // Choosing the unit already on screen does nothing. Otherwise continuous playback
                // ends and the pager jumps to the first page of that unit, found by scanning the
                // page list in order.
                if (unit.getUnitId() == currentPage.getUnitId()) {
                    AppHelper.noOpLog("rmdebug", "not change unit");
                } else {
                    quitPlayback();
                    for (int i = 0; i < pages.size(); i++) {
                        if (unit.getUnitId() == pages.get(i).getUnitId()) {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onWordListClick(long id) {
                quitPlayback();
                refreshClickAreas();
                Intent intent = new Intent(context, WordListActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("child", child);
                intent.putExtra("unitId", id);
                startActivity(intent);
            }
        });

        machinePopup = new ReadingMachinePopup(context, density);
        machinePopup.setChineseVisible(mSPU.getBoolean("reading_machine_show_chinese", true));
        machinePopup.setListener(new ReadingMachinePopup.PopupListener() {
            @Override
            public void onHeightMeasured(View anchor, int pixel) {
                if (anchor == null) return;
                if (cataloguePopup.isShowing() || settingsPopup.isShowing()) {
                    // don't show popup when another popup is showing.
                    AppHelper.noOpLog("rmdebug", "reading machine popup pause...");
                    return;
                }
                // showAtLocation does nothing while a popup is already showing, so it has to be
                // dismissed before it can be moved.
                machinePopup.dismiss();

                float y = anchor.getY() + anchor.getMeasuredHeight() + pixel;
                int overflow = (int) (y - (heightScreen - functionLayout.getMeasuredHeight()));

                machinePopup.getContentView().setVisibility(View.VISIBLE);
                if (overflow > 0) {
                    machinePopup.showAtLocation(mainLayout, Gravity.TOP, (int) anchor.getX(), (int) (anchor.getY() + anchor.getMeasuredHeight()) - overflow);
                } else {
                    machinePopup.showAtLocation(mainLayout, Gravity.TOP, (int) anchor.getX(), (int) (anchor.getY() + anchor.getMeasuredHeight()));
                }
            }

            @Override
            public void onClose() {
                stopPlayback();
            }
        });

        initVipPopup();
    }

    private void logMessage(String message) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 matches VipOpenPrivilegeActivity.start in openVip. On success
        // the book is reloaded to pick up the new VIP state. Otherwise the pager
        // returns to page 0, away from the locked page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                presenter.onBuffer(child.getUserId(), bookId);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        saveLastPage();
        super.onBackPressed();
    }

    /**
     * The fullscreen flag is set before setContentView, and injection happens before init so the
     * init steps see the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine);
        ViewUtils.inject(this);
        init();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A screen-bright wake lock keeps the display on while held. It is only created here;
        // acquiring it happens when playback starts.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "readerapp:reading_machine");
    }

    /**
     * If today has not yet been marked finished, today's partial count is reported on exit. If it
     * has, play already reported the target.
     */
    @Override
    public void onDestroy() {
        if (!DateUtil.DAY_FORMAT.format(System.currentTimeMillis()).equals(mSPU.getString("reading_machine_task_finish_date" + child.getUserId()))) {
            presenter.saveClickCount(child.getUserId(), wordTaskDao.countTodayTasks(child.getUserId()));
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        sequenceMode = false;
        // stopRequested is set before stopPlayback, so the player's onStop ends playback and
        // returns to browse mode instead of moving to the next bubble.
        stopRequested = true;
        paused = false;
        stopPlayback();
        if (wakeLock.isHeld()) wakeLock.release();
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Runs on every focus change, but showHintIfNeeded only acts once.
        super.onWindowFocusChanged(focused);
        showHintIfNeeded();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                saveLastPage();
                finish();
                break;
            case R.id.catalogue:
                // Highlights the current page in the catalogue when a page is loaded; the
                // catalogue opens either way.
                if (null != currentPage) {
                    cataloguePopup.setPagePosition(currentPage.getPageId());
                }
                cataloguePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.settings:
                settingsPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.follow_read:
                stopPlayback();
                // Reads currentPage without a null check, so this needs the book to have loaded.
                Intent intent = new Intent(context, FollowReadActivity.class);
                intent.putExtra("lesson_id", currentPage.getLessonId());
                intent.putExtra("child", child);
                intent.putExtra("service_code", serviceCode);
                intent.putExtra("isFree", currentPage.getIsFree());
                intent.putExtra("isVip", isVip);

                startActivity(intent);
                break;
            case R.id.loop_read:
                // Clears stopRequested and the tap count, then waits in loop mode for two bubble
                // taps that choose the range.
                stopRequested = false;
                stopPlayback();
                loopCount = 0;
                setMode(modeLoop);
                break;
            case R.id.continuity_read:
                stopPlayback();
                // On a page without bubbles, this only stops the audio and stays in the current
                // mode.
                if (currentPage.getPageContent().getBubbleList().isEmpty()) break;
                setMode(modeBubble);
                playPauseView.setText("暂停");
                stopRequested = false;
                sequenceMode = false;
                paused = false;
                // Continuous read covers every bubble on the page. A page with no bubbles is
                // skipped above, so play() always has bubble 0.
                startBubbleIndex = 0;
                endBubbleIndex = currentPage.getPageContent().getBubbleList().size() - 1;
                if (endBubbleIndex < 0) endBubbleIndex = 0;
                currentBubbleIndex = startBubbleIndex;

                // Plays bubble 0 first and records the playing unit and lesson so saveLastPage
                // will return a result.
                play();
                playingUnitId = currentPage.getUnitId();
                playingLessonId = currentPage.getLessonId();
                if (!wakeLock.isHeld()) wakeLock.acquire();

                break;
            case R.id.quit:
                // quitPlayback acts only in bubble mode. Refreshing the click areas undoes the
                // loop-range highlight colors.
                quitPlayback();
                refreshClickAreas();
                break;
            case R.id.play_pause:
                // paused is changed before stopPlayback, so onStop takes the paused branch: it
                // only releases the wake lock and keeps the indexes. Resuming replays the current
                // bubble's sound from its start.
                paused = !paused;
                playPauseView.setText(paused ? "播放" : "暂停");
                if (!paused) {
                    play();
                    if (!wakeLock.isHeld()) wakeLock.acquire();
                } else {
                    stopPlayback();

                }
                break;
            case R.id.loop_set_close:
                // Cancels range picking: back to browse mode, the tapped bubbles get their normal
                // colors again, and the start is cleared.
                setMode(modeBrowse);
                refreshClickAreas();
                startBubbleIndex = -1;
                break;
        }
    }

    /**
     * clickLayout must be non-null. The first instantiateItem sets it, and onPageSelected moves it
     * to the selected page.
     */
    private void refreshClickAreas() {
        for (int i = 0; i < clickLayout.getChildCount(); i++) {
            if (mSPU.getBoolean("reading_machine_show_click_area", true)) {
                clickLayout.getChildAt(i).setBackgroundResource(R.drawable.round_corner_solid_no_stroke_ff683e_radius_6);
            } else {
                clickLayout.getChildAt(i).setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Continuous and loop playback both run in bubble mode, so this ends either one.
     * playbackFinished is set to true so browse-mode taps can play again.
     */
    private void quitPlayback() {
        if (mode == modeBubble) {
            stopRequested = true;
            stopPlayback();
            paused = false;
            sequenceMode = false;
            playbackFinished = true;
            setMode(modeBrowse);
        }
    }

    private void showHintIfNeeded() {
        // The null check stops a second hint within this activity, and the stored "0" stops it on
        // later launches.
        if (TextUtils.isEmpty(newHint) && null == hintPopup) {
            hintPopup = new HintPopup(context);
            hintPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
            newHint = "0";
            mSPU.putString("reading_machine_new_hint", "0");
        }
    }

    /**
     * Requires currentPage and a valid currentBubbleIndex. bindBubbles adds one child per bubble
     * in list order, so the child at the index is the tapped bubble.
     */
    private void play() {
        if (machinePopup.isShowing()) machinePopup.dismiss();
        if (null != clickLayout) {
            TextView textView = (TextView) clickLayout.getChildAt(currentBubbleIndex);
            machinePopup.setData(textView,
                    currentPage.getPageContent().getBubbleList().get(currentBubbleIndex).getText(),
                    currentPage.getPageContent().getBubbleList().get(currentBubbleIndex).getTraText(),
                    mode != modeBubble);
            // The word popup is not shown over the catalogue or the settings popup, but the sound
            // still plays.
            if (cataloguePopup.isShowing() || settingsPopup.isShowing()) {
                // don't show popup when another popup is showing.
                AppHelper.noOpLog("rmdebug", "reading machine popup pause...");
            } else {
                machinePopup.getContentView().setVisibility(View.INVISIBLE);
                machinePopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
            }
        }

        // The local file name is the digest of the full URL plus the sound's last four characters.
        // For example, ".../word.mp3" keeps ".mp3", and a sound of four characters or fewer gets
        // no extension.
        String sound = currentPage.getPageContent().getBubbleList().get(currentBubbleIndex).getSound();
        String ext = sound.length() > 4 ? sound.substring(sound.length() - 4) : "";
        String path = HashUtils.digest(dataServer + sound) + ext;
        audioPlayer.play(context.getFilesDir().getAbsolutePath() + "/" + path);

        // 生成记录或累加记录点击次数
        if (wordTaskDao.countTodayTasks(child.getUserId()) < Integer.valueOf(mSPU.getString("reading_machine_task_target_count"))) {
            wordTaskDao.recordTodayTask(path, child.getUserId());
            if (wordTaskDao.countTodayTasks(child.getUserId()) >= Integer.valueOf(mSPU.getString("reading_machine_task_target_count"))) {
                String today = DateUtil.DAY_FORMAT.format(System.currentTimeMillis());
                String todayFinished = mSPU.getString("reading_machine_task_finish_date" + child.getUserId());
                if (!today.equals(todayFinished)) {
                    presenter.saveClickCount(child.getUserId(), Integer.valueOf(mSPU.getString("reading_machine_task_target_count")));
                    mSPU.putString("reading_machine_task_finish_date" + child.getUserId(), today);
                }
            }
        }
        wordTaskDao.clear();
    }

    /**
     * Browse mode shows the normal bar and allows swiping. Bubble mode shows the play/pause bar,
     * and loop mode shows the range prompt; both lock swiping so the page under playback stays
     * put.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (mode == modeBrowse) {
            normalBottomLayout.setVisibility(View.VISIBLE);
            playingBottomLayout.setVisibility(View.GONE);
            loopSetLayout.setVisibility(View.GONE);
            viewPager.setScrollEnable(true);
        } else if (mode == modeBubble) {
            normalBottomLayout.setVisibility(View.GONE);
            playingBottomLayout.setVisibility(View.VISIBLE);
            loopSetLayout.setVisibility(View.GONE);
            viewPager.setScrollEnable(false);
        } else if (mode == modeLoop) {
            normalBottomLayout.setVisibility(View.GONE);
            playingBottomLayout.setVisibility(View.GONE);
            loopSetLayout.setVisibility(View.VISIBLE);
            loopSetLayout.setBackgroundColor(0xff47cf5b);
            loopSetText.setText("请选择复读的起点");
            viewPager.setScrollEnable(false);
        }
    }

    /**
     * Reports the purchase click for the chosen service code.
     */
    public void buyEventReport(String serverCode) {
        requests.buyVipService(child.getUserId(), serverCode);
    }

    /**
     * Makes one view per page. Each view gets its position as id and its background URL as tag,
     * and the activity's page listener and getItemPosition depend on both.
     */
    public class PageAdapter extends PagerAdapter {

        /**
         * setData stores the list reference it receives, which is the activity's own pages list
         * passed from onDataLoaded.
         */
        public List<PageBean> pages;
        /**
         * Set from whichever background image finished loading last and shared by all pages.
         * bindBubbles divides bubble coordinates by it.
         */
        public float zoomRatio;
        public float bitmapWidth, bitmapHeight;

        public PageAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        /**
         * Removes only the child view that is identical to the object, leaving the other cached
         * pages in place.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            if (object != null) {
                ViewGroup parent = (ViewGroup) container;
                int viewCount = parent.getChildCount();
                for (int i = 0; i < viewCount; i++) {
                    View v = parent.getChildAt(i);  //obtain the view to be destroyed.
                    if (v == object) {
                        parent.removeView(v);       //remove the view from container.
                        break;
                    }
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Never returns POSITION_NONE. A view is matched to the first page with the same
         * background URL, and a view with no tag or no match is reported as position 0.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object != null && pages != null) {
                String currentPageUrl = String.valueOf(((View) object).getTag());
                if (!TextUtils.isEmpty(currentPageUrl)) {
                    for (int i = 0; i < pages.size(); i++) {
                        if (currentPageUrl.equals(pages.get(i).getPageContent().getBgUrl())) {
                            return i;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            logMessage("position = " + position);

            View view = null;

            // Returns null for a position outside the list, in which case nothing is added to the
            // container.
            if (pages != null && position < pages.size()) {

                PageBean page = pages.get(position);
                String bgUrl = page.getPageContent().getBgUrl();

                view = inflater.inflate(R.layout.activity_ui_readingmachine_viewpager_item, null);

                TextView textView = (TextView) view.findViewById(R.id.page_index);
                if (!TextUtils.isEmpty(bgUrl)) {
                    loadBackground(view, page);
                }
                // The id equal to the position lets onPageSelected find this view with
                // viewPager.findViewById(position).
                view.setId(position);
                view.setTag(bgUrl);
                textView.setText(page.getPageIndex() + "/" + page.getTotalOfPage());
                ((ViewPager) container).addView(view);

                // The first page built seeds clickLayout, so refreshClickAreas and play have a
                // layout before any page change.
                if (clickLayout == null) {
                    clickLayout = (RelativeLayout) view.findViewById(R.id.click_layout);
                }
            }
            return view;
        }

        /**
         * Bubbles are bound only after the image loads, because their scale depends on the bitmap
         * size. If the load fails, the page gets no bubbles.
         */
        private void loadBackground(final View view, final PageBean page) {
            String bgUrl = page.getPageContent().getBgUrl();
            final ImageView imageView = (ImageView) view.findViewById(R.id.main_image);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            config.setShowOriginal(true);
            bitmapUtils.configDefaultDisplayConfig(config);

            bitmapUtils.display(imageView, dataServer + bgUrl, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    setBitmap(container, bitmap);
                    // Below API 19 the ratio is fixed at 1. Otherwise it is bitmap width over
                    // screen width; for example, a 1080 px image on a 720 px screen gives 1.5.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 4.4
                        zoomRatio = 1.0f;
                    } else {
                        zoomRatio = (float) bitmap.getWidth() / widthScreen;
                    }

                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                    logMessage("zoomX/bitmapWidth/bitmapHeight/widthScreen/heightScreen/H " + zoomRatio + "/" + bitmapWidth + "/" + bitmapHeight + "/" + widthScreen + "/" + heightScreen + "/" + container.getMeasuredHeight());
                    bindBubbles(view, page);
                }

                @Override
                public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                }
            });

        }

        /**
         * Rebuilds the page's bubble views. Each stored coordinate is doubled and divided by
         * zoomRatio: x "150" with ratio 1.5 gives 200 px. Float.valueOf throws on non-numeric
         * coordinate strings.
         */
        private void bindBubbles(final View container, final PageBean page) {

            RelativeLayout clickLayout = (RelativeLayout) container.findViewById(R.id.click_layout);
            clickLayout.removeAllViews();

            final ArrayList<BubbleBean> bubbles = page.getPageContent().getBubbleList();
            for (int i = 0; i < bubbles.size(); i++) {
                final TextView textView = new TextView(context);
                textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setWidth((int) (Float.valueOf(bubbles.get(i).getW()) * 2 / zoomRatio));
                textView.setHeight((int) (Float.valueOf(bubbles.get(i).getH()) * 2 / zoomRatio));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    textView.setX((int) (Float.valueOf(bubbles.get(i).getX()) * 2 / zoomRatio));
                    textView.setY((int) (Float.valueOf(bubbles.get(i).getY()) * 2 / zoomRatio));
                }
                if (mSPU.getBoolean("reading_machine_show_click_area", true)) {
                    textView.setBackgroundResource(R.drawable.round_corner_solid_no_stroke_ff683e_radius_6);
                } else {
                    textView.setBackgroundResource(R.color.transparent);
                }
                // The tag is the bubble's list index. Taps use it as currentBubbleIndex and as
                // loop range ends.
                textView.setTag(i);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) textView.setAlpha(1);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A browse tap plays one bubble: the -1 end index makes onStop stop after
                        // it. The tap is ignored while playbackFinished is false, that is, from
                        // onPrepared until playback ends.
                        if (mode == modeBrowse) {
                            stopPlayback();
                            if (playbackFinished) {
                                startBubbleIndex = -1;
                                endBubbleIndex = -1;
                                sequenceMode = false;

                                currentBubbleIndex = (int) v.getTag();
                                currentPage = page;
                                play();
                                playingUnitId = currentPage.getUnitId();
                                playingLessonId = currentPage.getLessonId();
                            }
                        } else if (mode == modeBubble) {
                        } else if (mode == modeLoop) {
                            // The first tap sets the start. The second sets the end and swaps the
                            // two if needed, so taps on 5 then 2 give the range 2 to 5. The range
                            // is highlighted on the activity's clickLayout.
                            loopCount++;
                            v.setBackgroundResource(R.drawable.round_corner_solid_no_stroke_8570fb_radius_6);
                            if (loopCount == 1) {
                                startBubbleIndex = (int) v.getTag();
                                loopSetText.setText("请选择复读的终点");
                                loopSetLayout.setBackgroundColor(0xff8570fb);
                            } else if (loopCount == 2) {
                                int bubble = (int) v.getTag();
                                if (bubble >= startBubbleIndex) {
                                    endBubbleIndex = bubble;
                                } else {
                                    endBubbleIndex = startBubbleIndex;
                                    startBubbleIndex = bubble;
                                }
                                for (int i = startBubbleIndex; i <= endBubbleIndex; i++) {
                                    if (ReadingMachineActivity.this.clickLayout.getChildAt(i) != null) {
                                        ReadingMachineActivity.this.clickLayout.getChildAt(i).setBackgroundResource(R.drawable.round_corner_solid_no_stroke_8570fb_radius_6);
                                    }
                                }
                                loopCount = 0;
                                // Switching to bubble mode with sequenceMode makes onStop wrap to
                                // the start. Playback begins through handler message 1 after 500
                                // ms.
                                setMode(modeBubble);
                                sequenceMode = true;
                                currentBubbleIndex = startBubbleIndex;
                                currentPage = page;
                                handler.sendEmptyMessageDelayed(1, 500);
                                playingUnitId = currentPage.getUnitId();
                                playingLessonId = currentPage.getLessonId();
                                playPauseView.setText("暂停");
                                if (!wakeLock.isHeld()) wakeLock.acquire();
                            }
                        }
                    }
                });
                clickLayout.addView(textView);
            }
            // Sizes the tap layer to the screen width and the scaled image height. For example, a
            // 1600 px tall bitmap with ratio 1.5 gives 1066 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clickLayout.getLayoutParams();
            params.height = (int) (bitmapHeight / zoomRatio);
            params.width = widthScreen;
            clickLayout.setLayoutParams(params);
        }

        public void setData(List<PageBean> pages) {
            this.pages = pages;
            // notifyDataSetChanged makes the pager ask getCount and getItemPosition again for the
            // new list.
            notifyDataSetChanged();
        }
    }

    /**
     * Only stops a player that is playing. What follows is decided in PlayerListener.onStop from
     * the current flags.
     */
    private void stopPlayback() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * False from onPrepared until playback ends or is quit; browse taps only play while it is
     * true.
     */
    public boolean playbackFinished = true;

    /**
     * Of the player callbacks, only onPrepared() and onStop() act; they advance playback and
     * manage the finished flag and wake lock.
     */
    public class PlayerListener implements AudioPlayer.PlayerListener {

        @Override
        public void updateSeekBarProgress(int max, int progress) {

        }

        @Override
        public void updateCurrentPosition(int pos) {

        }

        @Override
        public void onPrepared(View clickView) {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void onPrepared() {
            playbackFinished = false;
        }

        @Override
        public void onStop(View view) {
        }

        @Override
        public void onStop() {
            if (machinePopup.isShowing()) machinePopup.dismiss();
            // An explicit stop ends everything: the activity goes back to browse mode and the wake
            // lock is released.
            if (stopRequested) {
                playbackFinished = true;
                setMode(modeBrowse);
                if (wakeLock.isHeld()) wakeLock.release();
                return;
            }
            if (!paused) {
                // Loop playback goes to the next bubble and wraps to the start after the end, so a
                // range of 2 to 4 plays 2, 3, 4, 2 and so on until stopped or paused.
                if (sequenceMode) {
                    if (currentBubbleIndex + 1 <= endBubbleIndex && currentBubbleIndex + 1 < currentPage.getPageContent().getBubbleList().size()) {
                        currentBubbleIndex++;
                        play();
                    } else {
                        currentBubbleIndex = startBubbleIndex;
                        play();
                    }
                } else {
                    // Continuous and single-bubble playback advance until endBubbleIndex and then
                    // return to browse mode. A single tap has end -1, so it stops after one
                    // bubble.
                    if (currentBubbleIndex + 1 <= endBubbleIndex && currentBubbleIndex + 1 < currentPage.getPageContent().getBubbleList().size()) {
                        currentBubbleIndex++;
                        play();
                    } else {
                        playbackFinished = true;
                        setMode(modeBrowse);
                        if (wakeLock.isHeld()) wakeLock.release();
                    }
                }
            } else {
                // When paused, the indexes are kept for resuming and only the wake lock is
                // released.
                if (wakeLock.isHeld()) wakeLock.release();
            }
        }
    }
}
