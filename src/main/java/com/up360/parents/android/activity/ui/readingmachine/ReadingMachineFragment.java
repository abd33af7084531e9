/*
 * Drives the reading-machine home screen for one child. It shows the chosen book, the reading
 * progress, a daily-task counter and a reward box, and routes taps to book selection, spoken
 * English, the word list and the reading screen. onCreate reads the arguments packed by
 * newInstance, and initData then builds ReadingMachinePresenter with dataListener, whose
 * DataCallback writes results into homeBean and the views. The reading path runs through
 * onResourceLoaded: it collects uncached audio, downloads it (asking first on mobile data) and
 * starts ReadingMachineActivity with request code 2. taskState, homeBean, redirect and audioUrls
 * are shared by the fragment, its callbacks and onActivityResult.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.LessonBean;
import com.up360.parents.android.bean.OthersAudioBean;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.ReadingMachineHomeBean;
import com.up360.parents.android.bean.ReadingMachineResourceBean;
import com.up360.parents.android.bean.UnitBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AudioCache;
import unnamed.DateTimeUtils;
import unnamed.CustomDialog2;
import unnamed.DensityUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HashUtils;
import unnamed.PreferenceHelper;
import unnamed.ImageLayoutUtils;
import unnamed.PromptDialog;
import unnamed.ToastUtils;
import unnamed.ReadingMachineListener;
import unnamed.AppHelper;
import unnamed.ReadingMachinePresenter;
import com.lidroid.xutils.ViewUtils;
import unnamed.WordTaskDao;

/**
 * The callbacks cast getActivity() to Homepage for VIP info and audio downloads, so this fragment
 * must be attached to a Homepage.
 */
public class ReadingMachineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views bound by ViewUtils.inject in onCreateView; they stay null until then.
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.today_task)
    public TextView todayTaskView;
    @ViewInject(R.id.box_bottom_red)
    public CircleImageView boxBottomRed;
    @ViewInject(R.id.spoken_english_note)
    public TextView spokenEnglishNote;
    @ViewInject(R.id.word_list_note)
    public TextView wordListNote;
    @ViewInject(R.id.reading_machine_layout)
    public LinearLayout readingMachineLayout;
    @ViewInject(R.id.reading_machine_progress)
    public TextView progressView;
    @ViewInject(R.id.select_book)
    public TextView selectBookView;
    @ViewInject(R.id.spoken_english)
    public View spokenEnglishView;
    @ViewInject(R.id.word_list)
    public View wordListView;
    @ViewInject(R.id.today_task_layout)
    public RelativeLayout todayTaskLayout;
    @ViewInject(R.id.box_bg)
    public ImageView boxBg;

    /**
     * Child whose data is shown. Every presenter call and per-user preference key uses its user
     * id, so it must be non-null before initData runs.
     */
    public UserInfoBean userInfo;
    /**
     * Latest home data from onHomeLoaded. It is null until then, and onClick ignores every tap
     * while it is null.
     */
    public ReadingMachineHomeBean homeBean;
    /**
     * Holds the per-user weekly-reminder timestamp and the task target count, which
     * onActivityResult reads back as a string.
     */
    public PreferenceHelper prefs;
    /**
     * Store queried by countTodayTasks to compare today's reading against the target when the
     * reading screen returns.
     */
    public WordTaskDao readingRecord;
    public ReadingMachinePresenter presenter;
    /**
     * When true, the first home load that has a book opens spoken English in revise mode once,
     * then clears this flag.
     */
    public boolean gotoRevise;
    /**
     * When true, reading starts at the argument book, unit and lesson instead of homeBean's
     * position; it is cleared once ReadingMachineActivity has been started for them.
     */
    public boolean redirect;
    public long bookId;
    public long unitId;
    public long lessonId;
    /**
     * True when the stored reminder timestamp for the current child falls in this week, which
     * suppresses the weekly reminder.
     */
    public boolean thisWeekShown;
    /**
     * Set from outside through setWeekPopupPending; the weekly reminder is only considered while
     * this is true.
     */
    public boolean weekPopupPending;

    /**
     * Reward popup, created in initData, shown by onRewardResult and closed two seconds later by
     * handleMessage.
     */
    public PopupWindow popupWindow;

    /**
     * Values of taskState: 1 not yet earned, 2 ready to claim, 3 claimed. The later names reuse 1
     * and 2, so stateTaskReady and stateTaskDone act exactly like stateIdle, and
     * stateRewardPending acts like stateRewardable.
     */
    public final int stateIdle = 1;
    public final int stateRewardable = 2;
    public final int stateRewarded = 3;
    public final int stateTaskReady = 1;
    public final int stateTaskDone = 1;
    public final int stateRewardPending = 2;

    public int taskState = stateIdle;

    /**
     * Puts the child, the revise and redirect flags and the redirect target ids into arguments,
     * which the framework keeps across fragment recreation and onCreate reads back.
     */
    public static ReadingMachineFragment newInstance(final UserInfoBean userInfoBean, boolean gotoRevise, boolean redirect, long bookId, long unitId, long lessonId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", userInfoBean);
        bundle.putBoolean("goto_revise", gotoRevise);
        bundle.putBoolean("redirect", redirect);
        bundle.putLong("book_id", bookId);
        bundle.putLong("unit_id", unitId);
        bundle.putLong("lesson_id", lessonId);
        ReadingMachineFragment fragment = new ReadingMachineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Acts only when the user id differs. It recomputes thisWeekShown from the new child's own
     * preference key, then calls presenter.onStop with book id 0, as initData does without
     * redirect. It needs initData to have run, because it uses prefs and presenter.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        if (userInfo.getUserId() != this.userInfo.getUserId()) {
            this.userInfo = userInfo;
            thisWeekShown = DateTimeUtils.isThisWeek(prefs.getLong(this.userInfo.getUserId() + "reading_machine_is_this_week"));
            presenter.onStop(this.userInfo.getUserId(), 0);
        }
    }

    public void setWeekPopupPending(boolean weekPopupPending) {
        this.weekPopupPending = weekPopupPending;
    }

    @Override
    public void initBackgrounds() {
        ImageLayoutUtils.setBackgroundResourceWithMargins(context, readingMachineLayout, R.drawable.rm_book_read_bg, DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
        ImageLayoutUtils.setBackgroundResourceWithMargins(context, spokenEnglishView, R.drawable.rm_spoken_english, DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
        ImageLayoutUtils.setBackgroundResourceWithMargins(context, wordListView, R.drawable.rm_words_list, DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 15));
    }

    @Override
    public void bindClickListeners() {
        readingMachineLayout.setOnClickListener(this);
        spokenEnglishView.setOnClickListener(this);
        selectBookView.setOnClickListener(this);
        wordListView.setOnClickListener(this);
        todayTaskLayout.setOnClickListener(this);
    }

    /**
     * Returns false for every message; only what == 1, which onRewardResult sends 2000 ms after a
     * successful claim, is acted on.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 closes the reward popup and shows the emptied box
        if (msg.what == 1) {
            // The popup may already be closed by the time the delayed message arrives.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Stops the box animation started in onHomeLoaded before the static empty-box image
            // replaces it.
            if (boxBg.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) boxBg.getDrawable()).stop();
            }
            boxBg.setImageResource(R.drawable.rm_box_clean);
            todayTaskView.setVisibility(View.GONE);
            boxBottomRed.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Order matters: prefs must exist before thisWeekShown is read, and presenter before
     * dataListener can receive anything. With redirect, the argument bookId goes to onStop;
     * otherwise 0 does.
     */
    @Override
    public void initData() {
        popupWindow = new PopupWindow();
        prefs = new PreferenceHelper(context);
        thisWeekShown = DateTimeUtils.isThisWeek(prefs.getLong(this.userInfo.getUserId() + "reading_machine_is_this_week"));
        presenter = new ReadingMachinePresenter(context, dataListener);
        if (redirect) {
            presenter.onStop(userInfo.getUserId(), bookId);
        } else {
            presenter.onStop(userInfo.getUserId(), 0);
        }
    }

    public ReadingMachineFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from SelectBookActivity. A returned book_id is passed to
        // presenter.onStop, the same call initData makes.
        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    long bookId = bundle.getLong("book_id");
                    presenter.onStop(userInfo.getUserId(), bookId);
                }
            }
        } else if (2 == requestCode) {
            // Request code 2 comes from the reading screen. For example, 10 read today against a
            // stored target of "10" moves a box in state 1 to stateRewardable, while a claimed box
            // stays claimed.
            if (readingRecord.countTodayTasks(userInfo.getUserId()) >= Integer.parseInt(prefs.getString("reading_machine_task_target_count")) && taskState == stateIdle) {
                taskState = stateRewardable;
            }
            // The counter reads count/target, for example "7/10", whatever the result code.
            todayTaskView.setText(readingRecord.countTodayTasks(userInfo.getUserId()) + "/" + prefs.getString("reading_machine_task_target_count"));
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The reading screen returns its last page. Its unit and lesson are copied
                    // into homeBean, so the next start without redirect resumes there and the
                    // progress text matches it.
                    PageBean pageBean = (PageBean) bundle.getSerializable("last_page");
                    if (pageBean != null) {
                        progressView.setText("进度：" + pageBean.getUnitName() + "   " + pageBean.getLessonName());
                        UnitBean unit = new UnitBean();
                        unit.setUnitId(pageBean.getUnitId());
                        unit.setUnitName(pageBean.getUnitName());
                        LessonBean lesson = new LessonBean();
                        lesson.setLessonId(pageBean.getLessonId());
                        lesson.setLessonName(pageBean.getLessonName());
                        homeBean.setUnit(unit);
                        homeBean.setLesson(lesson);
                        AppHelper.noOpLog("devuser", pageBean.getUnitId() + "/" + pageBean.getLessonId());
                        // Passes the new unit and lesson, with the current book id, to
                        // presenter.onMeasure.
                        presenter.onMeasure(userInfo.getUserId(), homeBean.getBook().getBookId(), pageBean.getUnitId(), pageBean.getLessonId());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps made before the first home load are ignored.
        if (homeBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.reading_machine_layout:
                if (homeBean.getBook() == null) {
                    break;
                }
                // Calls presenter.onLeave with the current book id, the same call onHomeLoaded
                // makes when redirecting; nothing happens when no book is chosen.
                presenter.onLeave(homeBean.getBook().getBookId());
                break;
            case R.id.select_book:
                Intent selectBookIntent = new Intent(context, SelectBookActivity.class);
                selectBookIntent.putExtra("homeData", homeBean);
                // Request code 1 ties the result to the book-reload branch of onActivityResult.
                startActivityForResult(selectBookIntent, 1);
                break;
            case R.id.spoken_english:
                if (homeBean.getBook() == null) {
                    break;
                }
                Intent spokenEnglishIntent = new Intent(context, SpokenEnglishActivity.class);
                spokenEnglishIntent.putExtra("book_id", homeBean.getBook().getBookId());
                spokenEnglishIntent.putExtra("channel", AppHelper.getEnChannel());
                spokenEnglishIntent.putExtra("child", userInfo);
                startActivity(spokenEnglishIntent);
                break;
            case R.id.word_list:
                if (homeBean.getBook() == null) {
                    break;
                }
                Intent wordListIntent = new Intent(context, WordListActivity.class);
                wordListIntent.putExtra("book_id", homeBean.getBook().getBookId());
                wordListIntent.putExtra("child", userInfo);
                startActivity(wordListIntent);
                break;
            case R.id.today_task_layout:
                // State 1 (which includes stateTaskReady) shows the daily-task hint. State 2
                // claims the award through getDayAward. Anything else only shows the "already
                // claimed" toast.
                if (taskState == stateIdle) {
                    FlowerFrontierHintPopup popup = new FlowerFrontierHintPopup(context);
                    popup.setTitle("每日任务");
                    popup.setMessage("点读10句，即可打开礼盒");
                    popup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                } else if (taskState == stateRewardable) {
                    presenter.getDayAward(userInfo.getUserId());
                } else {
                    ToastUtils.show(context, "已领取宝箱");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent. userInfo then stays null, and onCreateView skips init().
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfoBean) bundle.getSerializable("child");
            gotoRevise = bundle.getBoolean("goto_revise");
            redirect = bundle.getBoolean("redirect");
            bookId = bundle.getLong("book_id");
            unitId = bundle.getLong("unit_id");
            lessonId = bundle.getLong("lesson_id");
        }
        readingRecord = WordTaskDao.create(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_readingmachine_fragment, container, false);
        ViewUtils.inject(this, view);
        // init() runs only when a child was passed; the views are injected either way.
        if (userInfo != null) {
            init();
        }
        return view;
    }

    /**
     * Single listener instance, handed to the presenter in initData.
     */
    @SuppressLint("NewApi")
    public ReadingMachineListener dataListener = new DataCallback(this);

    /**
     * Confirms a download over mobile data. size is the download total from the resource data, so
     * 35 gives the text "about 35M".
     */
    private void showDownloadDialog(int size) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View view = View.inflate(context, R.layout.dialog_prompt_content_35_36, null);
        TextView msgView = (TextView) view.findViewById(R.id.msg);
        msgView.setText("你正在使用手机流量下载(约" + size + "M)");
        builder.setContentView(view);
        // The "cancel download" button only closes the dialog, so nothing is downloaded and the
        // reading screen is not started.
        builder.setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        // "Continue download" fetches audioUrls through the Homepage download view. On completion
        // it starts the reading screen as AudioDownloadCallback does: the redirect target first,
        // otherwise homeBean's position with a missing unit or lesson sent as 0.
        builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Homepage)getActivity()).getAudioDownloadView(new Homepage.AudioDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (redirect) {
                            ReadingMachineActivity.start(ReadingMachineFragment.this, context, userInfo, bookId, unitId, lessonId, 2);
                            // Clearing redirect makes every later start use homeBean instead of
                            // the argument ids.
                            redirect = false;
                        } else {
                            ReadingMachineActivity.start(ReadingMachineFragment.this, context, userInfo, homeBean.getBook().getBookId(),
                                    homeBean.getUnit() == null ? 0 : homeBean.getUnit().getUnitId(), homeBean.getLesson() == null ? 0 : homeBean.getLesson().getLessonId(), 2);
                        }
                    }
                }, size).start(audioUrls, 0);
                dialog.dismiss();
            }
        }, 1);
        Dialog dlg = builder.create();
        // The dialog is built but not shown when the host activity is finishing or, from API 17
        // where isDestroyed exists, destroyed; showing a dialog on a dead window throws.
        if (context.isFinishing())
            return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dlg.show();
    }

    /**
     * URLs of audio not yet in the cache. Each onResourceLoaded refills it, and the download
     * dialog reads it.
     */
    public ArrayList<String> audioUrls = new ArrayList<>();

    /**
     * Static class holding the fragment as an explicit field; it writes presenter results straight
     * into the fragment's fields and views.
     */
    public static class DataCallback extends ReadingMachineListener {

        private final ReadingMachineFragment fragment;
        /**
         * Weekly reminder dialog, kept so its "to correct" button can close it.
         */
        private PromptDialog dialog;

        public DataCallback(ReadingMachineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onHomeLoaded(ReadingMachineHomeBean bean) {
            // homeBean is replaced first because every branch below reads it.
            fragment.homeBean = bean;
            AppHelper.setEnChannel(fragment.homeBean.getChannel(), fragment.homeBean.getConf(), "ReadmingMachineFragment");
            // Award status "0" (state 1) and "1" (state 2) both animate the box and show the
            // counter. "2" shows the empty box, hides the counter and sets state 3. Any other
            // value leaves the box and taskState as they were.
            if ("0".equals(bean.getTodayAwardStatus())) {
                fragment.boxBg.setImageResource(R.drawable.readingmachine_box_animation);
                ((AnimationDrawable) fragment.boxBg.getDrawable()).start();
                fragment.taskState = fragment.stateTaskReady;
                fragment.todayTaskView.setVisibility(View.VISIBLE);
                fragment.boxBottomRed.setVisibility(View.VISIBLE);
            } else if ("1".equals(bean.getTodayAwardStatus())) {
                fragment.boxBg.setImageResource(R.drawable.readingmachine_box_animation);
                ((AnimationDrawable) fragment.boxBg.getDrawable()).start();
                fragment.taskState = fragment.stateRewardable;
                fragment.todayTaskView.setVisibility(View.VISIBLE);
                fragment.boxBottomRed.setVisibility(View.VISIBLE);
            } else if ("2".equals(bean.getTodayAwardStatus())) {
                fragment.boxBg.setImageResource(R.drawable.rm_box_clean);
                fragment.taskState = fragment.stateRewarded;
                fragment.todayTaskView.setVisibility(View.GONE);
                fragment.boxBottomRed.setVisibility(View.GONE);
            }
            // When no book is chosen, everything book-related is skipped, including revise and
            // redirect; only the VIP flag is still passed to Homepage.
            if (fragment.homeBean.getBook() != null) {
                if (fragment.homeBean.getUnit() != null && fragment.homeBean.getLesson() != null) {
                    fragment.progressView.setText("进度：" + fragment.homeBean.getUnit().getUnitName() + "   " + fragment.homeBean.getLesson().getLessonName());
                }
                // Full-width brackets in the book name become ASCII ones before grade and term are
                // appended, so "Book（A）" gives "Book(A)-<grade>(<term>)".
                fragment.selectBookView.setText(fragment.homeBean.getBook().getName().replace("（", "(").replace("）", ")") + "-" +
                        AppHelper.getGradeName(fragment.homeBean.getBook().getGrade()) + "(" + AppHelper.getTermName(fragment.homeBean.getBook().getTerm()) + ")");
                // The target is stored as a string for onActivityResult, which parses it back.
                fragment.prefs.putString("reading_machine_task_target_count", String.valueOf(fragment.homeBean.getTaskClickCount()));
                fragment.todayTaskView.setText(fragment.homeBean.getTodayClickCount() + "/" + fragment.homeBean.getTaskClickCount());

                // Zero wrong pronunciations shows "earn points and achievements"; otherwise the
                // text is "N pronunciations to correct".
                if (fragment.homeBean.getClickBarWrongCount() == 0) {
                    fragment.spokenEnglishNote.setText("获取积分和成就");
                } else {
                    fragment.spokenEnglishNote.setText(fragment.homeBean.getClickBarWrongCount() + "个发音待纠正");
                }
                fragment.wordListNote.setText("共有" + fragment.homeBean.getWordsCount() + "个单词");
                // Weekly pronunciation reminder, shown at most once per week
                if (!fragment.thisWeekShown) {
                    // The reminder is marked shown and its timestamp saved even when no
                    // pronunciation is wrong and no dialog appears, so it is spent for this week
                    // either way.
                    if (fragment.weekPopupPending) {
                        fragment.thisWeekShown = true;
                        if (fragment.homeBean.getClickBarWrongCount() > 0) {
                            PromptDialog.Builder builder1 = new PromptDialog.Builder(fragment.context);
                            View view = View.inflate(fragment.context, R.layout.popup_ui_rm_every_week, null);
                            TextView count = (TextView) view.findViewById(R.id.count);
                            count.setText(String.valueOf(fragment.homeBean.getClickBarWrongCount()));
                            // Opens spoken English in revise mode for the current book, then
                            // closes the reminder.
                            view.findViewById(R.id.to_correct).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent spokenEnglishIntent = new Intent(fragment.context, SpokenEnglishActivity.class);
                                    spokenEnglishIntent.putExtra("book_id", fragment.homeBean.getBook().getBookId());
                                    spokenEnglishIntent.putExtra("channel", AppHelper.getEnChannel());
                                    spokenEnglishIntent.putExtra("child", fragment.userInfo);
                                    spokenEnglishIntent.putExtra("goto_revise", true);
                                    fragment.startActivity(spokenEnglishIntent);
                                    dialog.dismissDialog();
                                }
                            });
                            builder1.setCustomView(view);
                            builder1.setShowCloseButton(true).setBackgroundStyle(2);
                            dialog = builder1.create();
                            dialog.show();
                        }
                        // The timestamp is stored per user and compared by DateTimeUtils.isThisWeek
                        // on the next load.
                        fragment.prefs.putLong(fragment.userInfo.getUserId() + "reading_machine_is_this_week", System.currentTimeMillis());
                    }
                }
                // One-shot: the flag is cleared before the start, so later home loads do not
                // reopen the screen.
                if (fragment.gotoRevise) {
                    fragment.gotoRevise = false;
                    Intent spokenEnglishIntent = new Intent(fragment.context, SpokenEnglishActivity.class);
                    spokenEnglishIntent.putExtra("book_id", fragment.homeBean.getBook().getBookId());
                    spokenEnglishIntent.putExtra("channel", AppHelper.getEnChannel());
                    spokenEnglishIntent.putExtra("child", fragment.userInfo);
                    spokenEnglishIntent.putExtra("goto_revise", true);
                    fragment.startActivity(spokenEnglishIntent);
                }
                // Continues into the reading flow without a tap; redirect is cleared only once
                // ReadingMachineActivity has been started.
                if (fragment.redirect) {
                    fragment.presenter.onLeave(fragment.homeBean.getBook().getBookId());
                }
            }
            ((Homepage)fragment.getActivity()).setVipInfo(fragment.homeBean.getIsVip());
        }

        @Override
        public void onResourceLoaded(ReadingMachineResourceBean bean) {
            // Cleared first so URLs from a previous book never carry over.
            fragment.audioUrls.clear();
            String dataServer = bean.getDataServer();
            // With an empty dataServer nothing is collected and the reading screen is not started.
            if (!TextUtils.isEmpty(dataServer)) {
                AppHelper.noOpLog("devuser", dataServer.lastIndexOf(47) + " / " + dataServer.length());
                // When the last occurrence of character code 47 is not the final character, "/" is
                // appended, so every URL is built as dataServer followed by the file name.
                if (dataServer.lastIndexOf(47) != dataServer.length() - 1) {
                    dataServer += "/";
                }
                // Collect the audio files that are not cached yet
                for (int i = 0; i < bean.getPages().size(); i++) {
                    PageBean page = bean.getPages().get(i);
                    for (int j = 0; j < page.getAudio().size(); j++) {
                        String fileName = page.getAudio().get(j);
                        // Names of four characters or fewer are skipped, because the last four
                        // characters form the suffix of the cache key.
                        if (TextUtils.isEmpty(fileName) || fileName.length() <= 4) {
                            continue;
                        }
                        // The cache key is the MD5 of the full URL plus the name's last four
                        // characters; file "u1/p3.mp3" gives md5(dataServer + "u1/p3.mp3") +
                        // ".mp3".
                        boolean bodyCache = AudioCache.getInstance5(fragment.context).hasAudioFile(HashUtils.getStringMD5(dataServer + fileName) + fileName.substring(fileName.length() - 4));
                        if (!bodyCache) {
                            fragment.audioUrls.add(dataServer + page.getAudio().get(j));
                        }
                    }
                }
                if (fragment.audioUrls.size() > 0) {
                    // On mobile data, ask before downloading
                    boolean isMobileConnected = false;
                    ConnectivityManager connectivityManager = (ConnectivityManager) fragment.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo.State mobile = null;
                    // getNetworkInfo can return null for the mobile type. The exception is then
                    // swallowed, mobile stays null, and the download starts without asking.
                    try {
                        mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                    } catch (Exception e) {

                    }
                    if (mobile != null) {
                        isMobileConnected = NetworkInfo.State.CONNECTED == mobile;
                    }
                    if (isMobileConnected) {
                        fragment.showDownloadDialog(bean.getFilesSize());
                    } else {
                        ((Homepage)fragment.getActivity()).getAudioDownloadView(new AudioDownloadCallback(this), bean.getFilesSize()).start(fragment.audioUrls, 0);
                    }
                } else {
                    // Everything is cached, so the reading screen starts at once with request code
                    // 2: the redirect target first, otherwise homeBean's book with a missing unit
                    // or lesson sent as 0.
                    if (fragment.redirect) {
                        ReadingMachineActivity.start(fragment, fragment.context, fragment.userInfo, fragment.bookId, fragment.unitId, fragment.lessonId, 2);
                        fragment.redirect = false;
                    } else {
                        ReadingMachineActivity.start(fragment, fragment.context, fragment.userInfo, fragment.homeBean.getBook().getBookId(),
                                fragment.homeBean.getUnit() == null ? 0 : fragment.homeBean.getUnit().getUnitId(), fragment.homeBean.getLesson() == null ? 0 : fragment.homeBean.getLesson().getLessonId(), 2);
                    }
                }
            }
        }

        @Override
        public void onRewardResult(OthersAudioBean ret) {
            // A null result is ignored. Status "0" means failure, "1" success, "2" already
            // claimed, and "3" target not yet reached.
            if (ret != null) {
                if ("0".equals(ret.getStatus())) {
                    ToastUtils.show(fragment.context, "领取失败");
                } else if ("1".equals(ret.getStatus())) {
                    fragment.taskState = fragment.stateRewarded;
                    View view = View.inflate(fragment.context, R.layout.popup_ui_rm_box, null);
                    TextView integral = (TextView) view.findViewById(R.id.integral);
                    integral.setText("+" + String.valueOf(ret.getPointCount()));
                    TextView achievement = (TextView) view.findViewById(R.id.achievement);
                    achievement.setText("+" + String.valueOf(ret.getSuccessCount()));
                    // Full-screen popup on a translucent black background showing the points and
                    // achievements gained. Handler message 1 closes it after 2000 ms and shows the
                    // empty box.
                    fragment.popupWindow.setContentView(view);
                    fragment.popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                    fragment.popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                    fragment.popupWindow.setAnimationStyle(R.style.select_popup_animation);
                    ColorDrawable dw = new ColorDrawable(Color.parseColor("#cc000000"));
                    fragment.popupWindow.setBackgroundDrawable(dw);
                    fragment.popupWindow.setFocusable(true);
                    fragment.popupWindow.showAtLocation(fragment.mainLayout, Gravity.CENTER, 0, 0);
                    fragment.handler.sendEmptyMessageDelayed(1, 2000);
                } else if ("2".equals(ret.getStatus())) {
                    fragment.boxBg.setImageResource(R.drawable.rm_box_clean);
                    fragment.taskState = fragment.stateRewarded;
                    fragment.todayTaskView.setVisibility(View.GONE);
                    fragment.boxBottomRed.setVisibility(View.GONE);
                    ToastUtils.show(fragment.context, "已领取宝箱");
                } else if ("3".equals(ret.getStatus())) {
                    // Back to state 1, so the next tap shows the hint instead of claiming again.
                    fragment.taskState = fragment.stateTaskReady;
                    FlowerFrontierHintPopup popup = new FlowerFrontierHintPopup(fragment.context);
                    popup.setTitle("每日任务");
                    popup.setMessage("点读10句，即可打开礼盒");
                    popup.showAtLocation(fragment.mainLayout, Gravity.CENTER, 0, 0);
                }
            }
        }

        @Override
        public void onDataCleared() {
        }

        /**
         * Listener for the download that starts without a prompt; it reaches the fragment through
         * the DataCallback it holds.
         */
        private static class AudioDownloadCallback implements Homepage.AudioDownloadListener {
            private final DataCallback dataCallback;

            public AudioDownloadCallback(DataCallback dataCallback) {
                this.dataCallback = dataCallback;
            }

            @Override
            public void onDownloadComplete() {
                ReadingMachineFragment fragment = dataCallback.fragment;
                // Same start logic as the mobile-data dialog and the fully cached case.
                if (fragment.redirect) {
                    ReadingMachineActivity.start(fragment, fragment.context, fragment.userInfo, fragment.bookId, fragment.unitId, fragment.lessonId, 2);
                    fragment.redirect = false;
                } else {
                    ReadingMachineActivity.start(fragment, fragment.context, fragment.userInfo, fragment.homeBean.getBook().getBookId(),
                            fragment.homeBean.getUnit() == null ? 0 : fragment.homeBean.getUnit().getUnitId(), fragment.homeBean.getLesson() == null ? 0 : fragment.homeBean.getLesson().getLessonId(), 2);
                }
            }
        }
    }
}
