/*
 * Shows a child's scored spoken-English lesson. The activity loads per-sentence scores through the
 * presenter, fetches any reference or recorded audio not yet in the local cache, and then plays
 * the child's recordings one after another against a progress bar. Tapping a row expands it so
 * that sentence can be recorded again. That row's recording view reports results from one of three
 * scoring callbacks, and each one updates the shared wordList, the row's score badge and reward
 * banner, and sends a detail report through the presenter. Recording is gated by free and VIP
 * flags and by per-word state; when none of them allow it, a VIP offer dialog is shown instead.
 * The header fades the title image in as the list scrolls, and there are a share overlay and a
 * reread button that returns result code 1.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.english.AudioMarkingView;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.RMScoreBean;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.MediaUtils;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLayoutUtils;
import unnamed.ReadTimeCache;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import unnamed.ParsedResult;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 评分
 */
public class ScoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These views are filled by ViewUtils.inject in onCreate, so they stay null until
     * setContentView has run. mainLayout is the parent that the marking, download and share
     * overlays are attached to.
     */
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.listview)
    private ListView listView;
    /**
     * Its alpha is driven by the scroll listener in setListener, from 0 at the top of the list up
     * to 1 once the list has scrolled 500 pixels.
     */
    @ViewInject(R.id.title_img)
    private ImageView titleImg;

    private ReadingMachinePresenter scorePresenter;
    /**
     * The list header inflated in loadViewLayout. It takes list position 0, so every list position
     * used below is one higher than the matching adapter and wordList index.
     */
    private View headerView;
    private TextView avgScoreView;
    private TextView commentView;
    private ScoreAdapter adapter;
    private ImageView playView;
    private ProgressBar progressBar;
    private TextView shareButton;
    /**
     * Read from the "child" extra. Its user id keys every presenter request, upload, VIP call and
     * share link in this activity.
     */
    private UserInfoBean userInfo;
    private long lessonId;

    // 语音评分、下载与分享弹出层
    private AudioMarkingView markingView;
    private AudioDownloadView downloadView;
    private UPShareView shareView;

    private final int sourceType = 1;
    private final int modeType = 1;

    private AudioPlayer player;
    /**
     * Holds a ListView position, which counts the header. The start value 0 is the header itself,
     * so no sentence row is expanded at first; a value of 3 expands adapter row 2.
     */
    private int selectedPosition = 0;
    /**
     * Recording timing in milliseconds, passed to every row's AudioRecordView. The defaults of
     * 3000 and 600 hold unless initData finds a cached read-time entry.
     */
    private int readTimeMs = 3000;
    private int wordTimeMs = 600;
    /**
     * Offset handed to the scoring helpers and to getOverall(scoreAdjustment) to turn raw scores
     * into shown scores. It stays 0 when no grade matches and is forced to 0 when English is
     * disabled.
     */
    private int scoreAdjustment = 0;
    /**
     * Only the exact string "1" lets recording bypass the VIP gate in shouldInterceptRecord; null
     * or any other value does not.
     */
    private String isVip;
    /**
     * Callbacks index this list by adapter position, so its order must match the adapter's items.
     * onScoreLoaded keeps the two in step by passing the same list to clearTo.
     */
    public ArrayList<WordBean> wordList = new ArrayList<WordBean>();
    /**
     * A single instance shared by every row's reward banner, built in initFadeAnimation.
     */
    private AlphaAnimation fadeAnimation;
    /**
     * Sends audio uploads, VIP pay-remind lookups and buy events. Every reply is delivered to
     * reportReadEvent.
     */
    private HomeworkRequests audioUploader;
    /**
     * Remote URLs of sentence audio missing from AudioCache. It is rebuilt on each score load and
     * handed to downloadView.
     */
    private ArrayList<String> audioPaths = new ArrayList<>();

    /**
     * Like isVip, only "1" lets recording skip the VIP gate.
     */
    private String isFree;

    //跳转购买，推广页使用
    private String serviceCode;

    /**
     * Message 1 is posted from a row's onRecordStart and opens the marking overlay, unless the
     * activity is already finishing. Returning false leaves the message unconsumed for any other
     * handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!isFinishing()) {
                    markingView.showSelf();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void initData() {
        // The right title button reads "重读" (reread). Its click handler in setListener returns
        // result code 1 with the lesson id.
        showRightBtn("重读");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = (UserInfoBean) bundle.getSerializable("child");
            lessonId = bundle.getLong("lesson_id");
            // These three flags come straight from the intent. They stay null when there are no
            // extras, and every check on them then treats the user as neither VIP nor free.
            isVip = getIntent().getStringExtra("isVip");
            serviceCode = getIntent().getStringExtra("service_code");
            isFree = getIntent().getStringExtra("isFree");
        }

        // The presenter and the uploader must exist before the calls below. The adapter is
        // attached empty, and rows appear only once onScoreLoaded fills wordList.
        scorePresenter = new ReadingMachinePresenter(context, readingMachineListener);
        audioUploader = new HomeworkRequests(context, reportReadEvent);
        adapter = new ScoreAdapter(context);
        listView.setAdapter(adapter);
        // Asks for this child's scores for the lesson. readingMachineListener is the listener
        // given to the presenter, so onScoreLoaded is where the loaded data is handled.
        scorePresenter.onStart(userInfo.getUserId(), lessonId);

        //分享
        initShareView();

        //分享
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("听听" + userInfo.getRealName() + "的口语，和TA比比谁更棒！");
        shareBean.setContent("晨光学堂英语口语，自动评分，发音问题一目了然。");
        // The link carries both ids as query parameters. For example, lessonId 42 and userId 7
        // give ".../home/share/english/click/?lessonId=42&userId=7".
        shareBean.setUrl(AppConfig.h5BaseUrl + "/home/share/english/click/?lessonId=" + lessonId + "&userId=" + userInfo.getUserId());

        shareView.setShareContent(shareBean);

        initFadeAnimation();

        // The cached times are in seconds and are scaled to milliseconds; a baseTime of 2.5
        // becomes 2500. The first wordTime entry whose grade equals the child's grade wins,
        // because of the break. With no cache or no match, the defaults 3000, 600 and 0 stay.
        ReadTimeBean readTimeBean = ReadTimeCache.getEnglishSpeakReadTime(context);
        if (readTimeBean != null) {
            readTimeMs = (int) (readTimeBean.getReadTime().getBaseTime() * 1000);
            for (int i = 0; i < readTimeBean.getReadTime().getWordTime().size(); i++) {
                if (readTimeBean.getReadTime().getWordTime().get(i).getGrade().equals(ReadTimeCache.getGradeForUser(context, userInfo.getUserId()))) {
                    wordTimeMs = (int) (readTimeBean.getReadTime().getWordTime().get(i).getTime() * 1000);
                    scoreAdjustment = readTimeBean.getReadTime().getWordTime().get(i).getScoreAdjustment();
                    break;
                }
            }
        }

        // Forces raw, unadjusted scores everywhere when English is disabled, even if a grade entry
        // supplied an adjustment.
        if (!AppHelper.isEnEnabled()) {
            scoreAdjustment = 0;
        }

    }

    @Override
    public void loadViewLayout() {
        // Builds the header that carries the average score, comment text, play button, progress
        // bar and share button. Its clicks go to onClick.
        headerView = View.inflate(context, R.layout.activity_ui_readingmachine_score_top, null);
        avgScoreView = (TextView) headerView.findViewById(R.id.avg_score);
        commentView = (TextView) headerView.findViewById(R.id.comment);
        playView = (ImageView) headerView.findViewById(R.id.score_play);
        shareButton = (TextView) headerView.findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress);
        RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.image_layout);
        ImageLayoutUtils.setViewHeightByWidth(context, layout, R.drawable.rm_score_top_img, R.drawable.rm_score_top_img);
        // Adding the header is what shifts every sentence row to list position index + 1.
        listView.addHeaderView(headerView);

        // The marking and download overlays are created here, so they already exist by the time
        // score data or a recording start needs them.
        initMarkingView();
        initDownloadView();
    }

    /**
     * 初始化语音评分弹层
     */
    private void initMarkingView() {
        // The overlay shown while a recording is scored. A scoring error shows a toast and hides
        // it, and cancelling does nothing. The dismiss at the end makes it start hidden until
        // handleMessage shows it.
        markingView = new AudioMarkingView(context, mainLayout);
        markingView.setListener(new AudioMarkingView.Listener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onEvaluateError() {
                ToastUtils.showToast(context, "评分异常，请重读");
                markingView.dismiss();
            }
        });
        markingView.dismiss();
    }

    /**
     * Plays the child's own recordings, not the reference audio. It takes each word's local
     * user-audio path, stores that file's duration on the word as a string, and adds the durations
     * up for the bar's maximum; clips of 1200, 800 and 1500 give a maximum of 3500. It relies on
     * player from setListener and on the ...LocalFull paths set in onScoreLoaded.
     */
    private void startPlayback() {
        ArrayList<String> list = new ArrayList<String>();
        int totalTime = 0;
        for (WordBean wordBean : wordList) {
            int time = AudioPlayer.getDurationFromUrl(context, wordBean.getUserAudioMd5LocalFull());
            wordBean.setLength(String.valueOf(time));
            totalTime += time;
            list.add(wordBean.getUserAudioMd5LocalFull());
        }
        progressBar.setMax(totalTime);
        playView.setImageResource(R.drawable.rm_score_pause);
        player.play(list);
    }

    /**
     * 初始化点读机自动下载音频功能
     */
    private void initDownloadView() {
        // The popup that fetches missing audio before playback. A finished download starts
        // playback, while closing the popup or an index change ends the activity.
        downloadView = new AudioDownloadView(context, mainLayout);
        downloadView.setTitle("下载音频文件");
        downloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onDownloadFinish(int successCount) {
                // Playback starts only if the popup is still showing, so a completion that arrives
                // after the popup has gone does not start audio.
                if (downloadView.isShowing()) {
                    downloadView.close();
                    startPlayback();
                }
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onIndexChanged(int currentIndex) {
                finish();
            }
        });
    }

    /**
     * 初始化分享View
     */
    private void initShareView() {
        // A full-screen share overlay laid over mainLayout. It stays GONE until the share button
        // in the header is tapped.
        shareView = new UPShareView(context, null);
        shareView.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(shareView, layoutParams);
    }

    /**
     * 购买接口统计事件
     */
    public void buyEventReport(String clock) {
        // Reports which option was bought through the uploader. It is called from both VIP dialogs
        // just before the privilege screen opens.
        audioUploader.buyVipService(userInfo.getUserId(), clock);
    }

    /**
     * Asks for the VIP pay-remind data under serviceCode, or under "english_click_read" when none
     * was passed in. The answer arrives in reportReadEvent.onPayRemind, which caches it and shows
     * the dialog.
     */
    private void sendReadEvent() {
        if (TextUtils.isEmpty(serviceCode)) {
            audioUploader.getVipPayRemind(userInfo.getUserId(), "english_click_read");
        } else {
            audioUploader.getVipPayRemind(userInfo.getUserId(), serviceCode);
        }
    }

    /**
     * Fades a view from fully opaque to invisible over 300 ms. setFillAfter keeps the banner
     * invisible afterwards instead of springing back.
     */
    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
    }

    /**
     * Only two callbacks do work: position updates move the header progress bar, and a stop resets
     * the play icon and the bar.
     */
    private AudioPlayer.PlayerListener playbackListener = new AudioPlayer.PlayerListener() {
        @Override
        public void updateCurrentPosition(int milliSeconds) {
            progressBar.setProgress(milliSeconds);
        }

        @Override
        public void onPrepared(View view) {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onStop() {
            // Resets to the play icon and an empty bar, so the next tap on score_play goes through
            // the stop-then-play branch in onClick.
            playView.setImageResource(R.drawable.rm_score_play);
            progressBar.setProgress(0);
        }

        @Override
        public void onStop(View view) {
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
        public void updateSeekBarProgress(int progress, int total) {
        }
    };

    /**
     * Receives the loaded scores and sentence hints from the presenter.
     */
    private ReadingMachineListener readingMachineListener = new ReadingMachineListener() {
        @Override
        public void onScoreLoaded(RMScoreBean dto) {
            if (dto != null) {
                // The average arrives as text. When it is non-empty it must parse as an int,
                // because it is converted again for the comment line.
                avgScoreView.setText(dto.getAvgScore());
                if (!TextUtils.isEmpty(dto.getAvgScore())) {
                    commentView.setText(FontUtil.scoreToHtml(Integer.valueOf(dto.getAvgScore())));
                }
                // The list is cleared before it is refilled, so a reload never keeps stale rows.
                // When the content list is null, the adapter keeps its old items while wordList is
                // empty.
                wordList.clear();
                if (dto.getContentList() != null) {
                    wordList.addAll(dto.getContentList());
                    adapter.clearTo(wordList);
                }

                if(wordList!=null){
                    audioPaths.clear();
                    for(int i=0;i<wordList.size();i++){
                        /**原文音频**/
                        String sysAudio = wordList.get(i).getSysAudio();
                        if (!TextUtils.isEmpty(sysAudio)) {
                            if(sysAudio.length()>4){
                                String suffix = sysAudio.substring(sysAudio.length()-4);
                                String sysAudioMd5 = HashUtils.md5(sysAudio) + suffix;
                                wordList.get(i).setSysAudioMd5Local(sysAudioMd5);

                                String sysAudioMd5Full = FontUtil.getFilePath(context, sysAudioMd5);
                                wordList.get(i).setSysAudioMd5LocalFull(sysAudioMd5Full);
                                if(!AudioCache.getInstance5(context).hasAudioFile(sysAudioMd5)){
                                    audioPaths.add(sysAudio);
                                }
                            }
                        }
                        /**用户跟读音频**/
                        String userAudio = wordList.get(i).getUserAudio();
                        if (!TextUtils.isEmpty(userAudio)) {
                            if (userAudio.length() > 4) {
                                String suffix = userAudio.substring(userAudio.length()-4);
                                String userAudioMd5 = HashUtils.md5(userAudio) + suffix;
                                wordList.get(i).setUserAudioMd5Local(userAudioMd5);

                                String userAudioMd5Full = FontUtil.getFilePath(context, userAudioMd5);
                                wordList.get(i).setUserAudioMd5LocalFull(userAudioMd5Full);
                                if(!AudioCache.getInstance5(context).hasAudioFile(userAudioMd5)){
                                    audioPaths.add(userAudio);
                                }
                            }
                        }
                    }
                    // When anything is missing, playback waits for onDownloadFinish. When nothing
                    // is missing, the recordings play at once.
                    if(audioPaths.size()>0){
                        downloadView.start(audioPaths, 0);
                    }else{
                        startPlayback();
                    }
                }
            }
        }

        @Override
        public void onSentenceHint(EnglishFollowReadSentenceBean wordBean) {
            // Copies the hint onto the word with the matching id, then rebuilds the average from
            // every word's score with integer division; scores of 80, 90 and 75 give 245 / 3 = 81.
            // An empty list leaves the header as it was.
            int totalScore = 0;
            for (int i = 0; i < wordList.size(); i++) {
                if (wordList.get(i).getId() == wordBean.getId()) {
                    wordList.get(i).setHintMsg(wordBean.getHintMsg());
                    adapter.notifyDataSetChanged();
                }
                totalScore += wordList.get(i).getScore();
            }
            if (wordList.size() > 0) {
                int avgScore = totalScore / wordList.size();
                avgScoreView.setText(String.valueOf(avgScore));
                commentView.setText(FontUtil.scoreToHtml(avgScore));
            }
            // Marks the activity result as RESULT_OK for the launching screen and hides the
            // marking overlay that a recording opened.
            setResult(RESULT_OK);
            markingView.dismiss();
        }
    };

    /**
     * Handles replies to the uploader. An upload success is only logged, and a pay-remind reply
     * opens the VIP dialog.
     */
    private HomeworkRequestsCallback reportReadEvent = new HomeworkRequestsCallback() {

        @Override
        public void onUploadSuccess(AudioBean audioBean) {
            AppHelper.noOpLog("jimwind", "reading machine upload:" + audioBean.getFullUrl());
        }

        @Override
        public void onPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
            // The remind data is cached in VipUtils, so later gated recordings show the dialog
            // straight away instead of asking the server again. A buy opens the privilege screen
            // for the chosen month, and the member-free option opens the membership index.
            super.onPayRemind(nvipPayRemindBean);
            if (nvipPayRemindBean != null) {
                VipUtils.setRemindBean(nvipPayRemindBean);
                VipUtils.getOpenVipDialog(ScoreActivity.this, mainLayout,
                        userInfo.getUserId(), new OpenVipPopWindow.PopClickListener() {

                            @Override
                            public void onBuyClick( String month) {
                                buyEventReport(month);
                                VipOpenPrivilegeActivity.start(ScoreActivity.this,userInfo.getUserId(),-1L,month,1);
                            }

                            @Override
                            public void onTrialClick(String month) {

                            }

                            @Override
                            public void onMemberFreeClick( String action) {
                                IndexActivity.start(ScoreActivity.this,userInfo.getUserId(),false,-1);
                            }
                        }, 1);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine_score);
        // Injection has to follow setContentView, or the @ViewInject fields find no views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        // A tap on a new row stores its list position and rebinds, which expands that row and
        // collapses the others. The list then scrolls so the row above it sits at the top. Tapping
        // the header (position 0) collapses every row and does not scroll, because
        // setSelection(-1) is never reached.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition != position) {
                    selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    if (position > 0) {
                        listView.setSelection(position - 1);
                    }
                }
            }
        });
        playView.setOnClickListener(this);
        // The player is created only here. startPlayback, onClick and onPause all rely on it
        // existing.
        player = new AudioPlayer(context);
        player.setPlayerListener(playbackListener);

        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reread button sends result code 1 with the lesson id back to the launching
                // activity and closes this screen.
                Intent intent = new Intent();
                //将intent设置Bundle对象的值
                intent.putExtra("lesson_id", lessonId);
                setResult(1, intent);
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // State kept for the whole life of the listener: the last first-visible position, plus
            // the height and top of each row seen in that first slot, keyed by list position.
            public int firstVisibleItem = 0;
            public SparseArray<ChildMetrics> metricsCache = new SparseArray<ChildMetrics>(0);

            // Estimates how far the list has scrolled in pixels. It adds the cached heights of all
            // rows above the first visible one and subtracts that row's top, which goes negative
            // as the row slides off. With cached heights 300 and 120 and a top of -40, it gives
            // 300 + 120 + 40 = 460. Rows that never reached the first slot add nothing.
            private int computeScrollOffset() {
                int pretty = 0;
                for (int i = 0; i < firstVisibleItem; i++) {
                    ChildMetrics metrics = metricsCache.get(i);
                    if (metrics != null) {
                        pretty += metrics.height;
                    }
                }

                ChildMetrics metrics = metricsCache.get(firstVisibleItem);
                if (metrics == null) {
                    metrics = new ChildMetrics();
                }
                return pretty - metrics.top;
            }

            public class ChildMetrics {
                public int height = 0;
                public int top = 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                firstVisibleItem = first;
                View firstVisibleChild = view.getChildAt(0);
                if (firstVisibleChild != null) {
                    // The entry for this position is reused when it exists and refreshed in place.
                    // append stores it under the key first.
                    ChildMetrics metrics = metricsCache.get(first);
                    if (metrics == null) {
                        metrics = new ChildMetrics();
                    }
                    metrics.height = firstVisibleChild.getHeight();
                    metrics.top = firstVisibleChild.getTop();
                    metricsCache.append(first, metrics);

                    int calculatedTabHeight = computeScrollOffset();

                    // The title image is fully transparent at offset 0 and opaque from 500 pixels
                    // on; an offset of 250 gives an alpha of 0.5.
                    if(calculatedTabHeight <= 500){
                        float alpha = ((float)calculatedTabHeight / 500);
                        titleImg.setAlpha(alpha);
                    }else{
                        titleImg.setAlpha(1);
                    }

                }
            }
        });
    }

    /**
     * Binds one sentence per row and wires each row's recording view to the scoring, gating and
     * upload logic of the activity.
     */
    public class ScoreAdapter extends AdapterBase<WordBean> {

        public ScoreAdapter(Context context) {
            super(context);
        }

        /**
         * Caches the row's child views on the convertView tag, so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public TextView scoreView;
            public TextView englishView;
            public TextView translateView;
            public RelativeLayout extendLayout;
            public AudioRecordView recordView;
            public LinearLayout rewardLayout;
            public TextView integralView;
            public TextView achievementView;
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_rm_score, null);
                holder.scoreView = (TextView) convertView.findViewById(R.id.score);
                holder.englishView = (TextView) convertView.findViewById(R.id.english_text);
                holder.englishView.setTypeface(FontUtil.getRegularTypeface(context));
                holder.translateView = (TextView) convertView.findViewById(R.id.translate_text);
                holder.extendLayout = (RelativeLayout) convertView.findViewById(R.id.extend_layout);
                holder.recordView = (AudioRecordView) convertView.findViewById(R.id.ctl_audio_record);
                holder.rewardLayout = (LinearLayout) convertView.findViewById(R.id.reward_layout);
                holder.integralView = (TextView) convertView.findViewById(R.id.integral);
                holder.achievementView = (TextView) convertView.findViewById(R.id.achievement);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WordBean wordBean = getItem(position);
            if (wordBean != null) {
                // The score badge uses one drawable below 75 and another from 75 up. The recording
                // callbacks use the same threshold again.
                if (wordBean.getScore() < 75) {
                    holder.scoreView.setBackgroundResource(R.drawable.round_corner_solid_ff683e_stroke_no_radius_49);
                } else {
                    holder.scoreView.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
                }
                holder.scoreView.setText(String.valueOf(wordBean.getScore()));
                holder.englishView.setText(wordBean.getText());
                FontUtil.setWordText(holder.englishView, wordBean);
                holder.translateView.setText(wordBean.getExplanation());
                // Binding a recycled row also stops whatever its recording view was playing for an
                // earlier sentence.
                holder.recordView.setData(wordBean, readTimeMs, 0, wordTimeMs, userInfo.getUserId()).stopPlay();
                holder.recordView.setWidthScreen(widthScreen);
                // The listener is replaced on every bind because it captures this position, holder
                // and wordBean. A recycled row therefore reports against its current sentence.
                holder.recordView.setListener(new AudioRecordView.AudioRecordListener() {
                    @Override
                    public void onRecordStart() {
                        // Goes through the activity handler to handleMessage, which opens the
                        // marking overlay.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onSingSoundResult(final SingSoundResultBean singSoundResultBean, WordBean bean, final long totalTime) {
                        // The result is applied inside runOnUiThread because it touches row views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String tipCode;
                                String errType;
                                // errType "0" means the engine returned no result, "1" a result
                                // with no tip, and "2" a result with a tip. With no result the scores
                                // below are taken as 0.
                                if (singSoundResultBean.getResult() == null) {
                                    tipCode = String.valueOf(singSoundResultBean.getErrId());
                                    errType = "0";
                                } else {
                                    if (singSoundResultBean.getResult().getInfo().getTipId() == 0) {
                                        tipCode = "0";
                                        errType = "1";
                                    } else {
                                        tipCode = String.valueOf(singSoundResultBean.getResult().getInfo().getTipId());
                                        errType = "2";
                                    }
                                }
                                // This engine stores the unadjusted overall score on the word,
                                // while the Lanvatia and ScoreResult paths store the adjusted score.
                                wordList.get(position).setIntScore((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall()));
                                // Replaces the word's per-word detail list with one built from
                                // this result and the adjustment.
                                wordList.get(position).getScoreList().setWordList(FontUtil.singSoundToWordBeans(
                                        singSoundResultBean, scoreAdjustment));
                                if ((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall()) < 75) {
                                    holder.scoreView.setBackgroundResource(R.drawable.round_corner_solid_ff683e_stroke_no_radius_49);
                                } else {
                                    holder.scoreView.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
                                    if ((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall()) >= 85) {
                                        // The reward banner shows only the first time a word
                                        // reaches 85, when its flag is still "0". The flag becomes
                                        // "1", so later high scores hide the banner. After 2000 ms
                                        // the banner fades, but only if it is still visible.
                                        if ("0".equals(wordList.get(position).getRewardFlag())) {
                                            wordList.get(position).setRewardFlag("1");
                                            holder.rewardLayout.clearAnimation();
                                            holder.rewardLayout.setVisibility(View.VISIBLE);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (holder.rewardLayout.getVisibility() == View.VISIBLE) {
                                                        holder.rewardLayout.startAnimation(fadeAnimation);
                                                    }
                                                }
                                            }, 2000);
                                        } else {
                                            holder.rewardLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.rewardLayout.setVisibility(View.GONE);
                                    }
                                }
                                holder.scoreView.setText(String.valueOf((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall())));
                                // The report sends the adjusted overall score, then the raw one,
                                // plus the tip code, the error type, a JSON summary, the elapsed
                                // time and the channel. When there is no result, every score and
                                // the wave time are sent as 0.
                                scorePresenter.reportDetails(userInfo.getUserId(), lessonId, wordBean.getModule(),
                                        wordBean.getType(), wordBean.getId(), "0", (singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getWavetime()),
                                        FontUtil.buildRecordKey("5",
                                                String.valueOf(userInfo.getUserId()), wordBean.getId(),
                                                wordBean.getTimeStamp()), (singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)),
                                        (singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall()), tipCode, errType,
                                        FontUtil.buildSingSoundScoreJson(singSoundResultBean, scoreAdjustment), (int) totalTime, AppHelper.getEnChannel());
                                // The temporary recording is deleted only after the report has
                                // been built.
                                MediaUtils.deleteFile(FontUtil.getRecordDir() + wordBean.getTempAudioFileName());
                            }
                        });
                    }

                    @Override
                    public void onScoreResult(ParsedResult scoreResult, WordBean bean, long totalTime) {
                        // A tipId of "0" gives type 1, and any other tipId gives type 2. This
                        // callback has no no-result case.
                        int errType = "0".equals(scoreResult.tipId) ? 1 : 2;
                        wordList.get(position).setIntScore(scoreResult.getOverall(scoreAdjustment));
                        wordList.get(position).getScoreList().setWordList(FontUtil.toWordBeanList(
                                scoreResult, scoreAdjustment));
                        if (scoreResult.getOverall(scoreAdjustment) < 75) {
                            holder.scoreView.setBackgroundResource(R.drawable.round_corner_solid_ff683e_stroke_no_radius_49);
                        } else {
                            holder.scoreView.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
                            if (scoreResult.getOverall(scoreAdjustment) >= 85) {
                                if ("0".equals(wordList.get(position).getRewardFlag())) {
                                    // On this path the reward also requires the scored row to be
                                    // the expanded one. selectedPosition - 1 converts the list
                                    // position back to an adapter index.
                                    int selected = selectedPosition - 1;
                                    if (selected == position) {
                                        wordList.get(position).setRewardFlag("1");
                                        holder.rewardLayout.clearAnimation();
                                        holder.rewardLayout.setVisibility(View.VISIBLE);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (holder.rewardLayout.getVisibility() == View.VISIBLE) {
                                                    holder.rewardLayout.startAnimation(fadeAnimation);
                                                }
                                            }
                                        }, 2000);
                                    } else {
                                        holder.rewardLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.rewardLayout.setVisibility(View.GONE);
                                }
                            } else {
                                holder.rewardLayout.setVisibility(View.GONE);
                            }
                        }
                        holder.scoreView.setText(String.valueOf(scoreResult.getOverall(scoreAdjustment)));
                        // The wave time is measured from the temporary recording, so this must run
                        // before the deleteFile call below removes that file.
                        scorePresenter.reportDetails(userInfo.getUserId(), lessonId, bean.getModule(),
                                bean.getType(), bean.getId(), "0",
                                AudioPlayer.getDurationFromUrl(context, FontUtil.getRecordDir() + bean.getTempAudioFileName()),
                                FontUtil.buildRecordKey("5",
                                        String.valueOf(userInfo.getUserId()), bean.getId(),
                                        bean.getTimeStamp()), scoreResult.getOverall(scoreAdjustment),
                                scoreResult.getOverall(), scoreResult.tipId, String.valueOf(errType),
                                FontUtil.buildEnglishUploadJson(scoreResult, scoreAdjustment),
                                (int) totalTime, AppHelper.getEnChannel());
                        MediaUtils.deleteFile(FontUtil.getRecordDir() + bean.getTempAudioFileName());
                    }

                    @Override
                    public boolean shouldInterceptRecord() {
                        // Whole-lesson playback is paused before any recording, whether or not
                        // recording is then allowed.
                        if (player.isPlaying()) {
                            player.pause();
                            playView.setImageResource(R.drawable.rm_score_play);
                        }
                        // Returning false lets the recording go ahead. That happens when isFree or
                        // isVip is "1", or when the word's state is "2". A state of "1" also
                        // allows recording but is spent, being set to "0" on both the bean and the
                        // list entry, so the next attempt is gated.
                        if (!TextUtils.isEmpty(isFree) && "1".equals(isFree)) {
                            return false;
                        }
                        if (!TextUtils.isEmpty(isVip) && "1".equals(isVip)) {
                            return false;
                        }

                        if ("2".equals(wordBean.getState())) {
                            return false;
                        }

                        if ("1".equals(wordBean.getState())) {
                            wordBean.setState("0");
                            if (wordList != null) {
                                if (wordList.size() > position) {
                                    wordList.get(position).setState("0");
                                }
                            }
                            return false;
                        }

                        // With remind data already cached the dialog opens at once. Otherwise
                        // sendReadEvent fetches the data, and onPayRemind opens the dialog when it
                        // arrives.
                        if (VipUtils.getRemindBean() != null) {
                            VipUtils.getOpenVipDialog(ScoreActivity.this, mainLayout,
                                    userInfo.getUserId(), new OpenVipPopWindow.PopClickListener() {

                                        @Override
                                        public void onBuyClick( String month) {
                                            buyEventReport(month);
                                            VipOpenPrivilegeActivity.start(ScoreActivity.this,userInfo.getUserId(),-1L,month,1);
                                        }

                                        @Override
                                        public void onTrialClick(String month) {

                                        }

                                        @Override
                                        public void onMemberFreeClick( String action) {
                                            IndexActivity.start(ScoreActivity.this,userInfo.getUserId(),false,-1);
                                        }
                                    }, 1);
                        } else {
                            sendReadEvent();
                        }

                        // Returning true blocks this recording.
                        return true;
                    }

                    @Override
                    public void onAudioSaved(String fileName, WordBean bean) {
                        // Any earlier cached recording for the word is deleted and dropped from
                        // AudioCache before the word is pointed at the new file. This keeps
                        // whole-lesson playback on the latest take.
                        if (!TextUtils.isEmpty(bean.getUserAudioMd5Local())) {
                            MediaUtils.deleteFile(bean.getUserAudioMd5Local());
                            AudioCache.getInstance5(context).removeAudioFile(bean.getUserAudioMd5Local());
                        }
                        bean.setUserAudioMd5LocalFull(FontUtil.getRecordDir(context) + fileName);
                        // Uploads the new recording under a key built from "5", the user id, the
                        // word id and the word's timestamp. The three scoring callbacks report
                        // with the same key.
                        audioUploader.uploadAudioFile(6, userInfo.getUserId(),
                                FontUtil.buildRecordKey("5",
                                        String.valueOf(userInfo.getUserId()), bean.getId(),
                                        bean.getTimeStamp()), "", FontUtil.getRecordDir(context) + fileName, false);
                    }

                    @Override
                    public void onLanvatiaResult(final LanvatiaResultBean lanvatiaResultBean, WordBean bean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String tipCode;
                                String errType;
                                if (lanvatiaResultBean.getResult() == null) {
                                    tipCode = String.valueOf(lanvatiaResultBean.getErrId());
                                    errType = "0";
                                } else {
                                    if (lanvatiaResultBean.getResult().getInfo().getTipId() == 0) {
                                        tipCode = "0";
                                        errType = "1";
                                    } else {
                                        tipCode = String.valueOf(lanvatiaResultBean.getResult().getInfo().getTipId());
                                        errType = "2";
                                    }
                                }
                                // On this path the adjusted score is stored on the word and drives
                                // the badge, the reward and the displayed number.
                                wordList.get(position).setIntScore((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)));
                                wordList.get(position).getScoreList().setWordList(FontUtil.lanvatiaToWordBeans(
                                        lanvatiaResultBean, scoreAdjustment));
                                if ((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)) < 75) {
                                    holder.scoreView.setBackgroundResource(R.drawable.round_corner_solid_ff683e_stroke_no_radius_49);
                                } else {
                                    holder.scoreView.setBackgroundResource(R.drawable.round_corner_green_solid_radius49);
                                    if ((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)) >= 85) {
                                        if ("0".equals(wordList.get(position).getRewardFlag())) {
                                            wordList.get(position).setRewardFlag("1");
                                            holder.rewardLayout.clearAnimation();
                                            holder.rewardLayout.setVisibility(View.VISIBLE);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (holder.rewardLayout.getVisibility() == View.VISIBLE) {
                                                        holder.rewardLayout.startAnimation(fadeAnimation);
                                                    }
                                                }
                                            }, 2000);
                                        } else {
                                            holder.rewardLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.rewardLayout.setVisibility(View.GONE);
                                    }
                                }
                                holder.scoreView.setText(String.valueOf((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment))));
                                // Reports the adjusted score, then the raw one, plus the result's
                                // wave time. The elapsed time is always sent as 0 here.
                                scorePresenter.reportDetails(userInfo.getUserId(), lessonId, wordBean.getModule(),
                                        wordBean.getType(), wordBean.getId(), "0", (lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getWavetime()),
                                        FontUtil.buildRecordKey("5",
                                                String.valueOf(userInfo.getUserId()), wordBean.getId(),
                                                wordBean.getTimeStamp()), (lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)),
                                        (lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall()), tipCode, errType,
                                        FontUtil.buildLanvatiaScoreJson(lanvatiaResultBean, scoreAdjustment), 0,
                                        AppHelper.getEnChannel());
                                MediaUtils.deleteFile(FontUtil.getRecordDir() + wordBean.getTempAudioFileName());
                            }
                        });
                    }

                    @Override
                    public void onMarkingFailed(final String fileName, WordBean bean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast names the file that failed, and the marking overlay is
                                // closed so the user can record again.
                                ToastUtils.showToast(context, "网络异常(" + fileName + ")，请稍后重试");
                                markingView.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onPlayStart() {
                        // Pauses whole-lesson playback so it does not overlap the row's own audio.
                        if (player.isPlaying()) {
                            player.pause();
                            playView.setImageResource(R.drawable.rm_score_play);
                        }
                    }
                });
                // Only the row whose list position equals selectedPosition (adapter index + 1) is
                // expanded. It hides the translation, shows the recording controls and gets a
                // warmer background; every other row shows its translation.
                if (selectedPosition != position + 1) {
                    holder.translateView.setVisibility(View.VISIBLE);
                    holder.extendLayout.setVisibility(View.GONE);
                    convertView.setBackgroundColor(Color.parseColor("#FDFDFD"));
                } else {
                    holder.translateView.setVisibility(View.GONE);
                    holder.extendLayout.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#FFFCF4"));
                }
            }
            return convertView;
        }
    }

    @Override
    public void onStop() {
        // Releases the player's resources whenever the activity leaves the screen.
        super.onStop();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onClick(View v) {
        // The play button toggles between three states. Playing goes to paused, and the icon
        // changes only once the player confirms it is paused. Paused resumes where it stopped.
        // Stopped rebuilds the playlist and starts again from the first sentence.
        switch (v.getId()) {
            case R.id.score_play:
                if (player.isPlaying()) {
                    AppHelper.noOpLog("jimwind", "play -> pause");
                    player.pause();
                    if (player.isPaused()) {
                        playView.setImageResource(R.drawable.rm_score_play);
                    }
                } else {
                    if (player.isPaused()) {
                        AppHelper.noOpLog("jimwind", "pause -> resume");
                        player.resume();
                        playView.setImageResource(R.drawable.rm_score_pause);
                    } else {
                        AppHelper.noOpLog("jimwind", "stop -> play");
                        startPlayback();
                    }
                }
                break;
            case R.id.share:
                //分享
                shareView.setVisibility(View.VISIBLE);
                // Shows the share overlay and logs a share event carrying the lesson id and the
                // student's user id.
                BehaviorRecorder.recordEvent(context, "点读机_分享口语练习成绩页面",
                        "event_share_readmachine_scorepage", "lessonId=" + lessonId + "&studentUserId=" + userInfo.getUserId());
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            if (resultCode == RESULT_OK) {
                scorePresenter.onStart(userInfo.getUserId(), lessonId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Leaving the screen stops whole-lesson playback and every recording view currently
        // attached to the list. Rows scrolled out of view are not children and are not visited.
        if (player.isPlaying()) {
            player.stop();
            playView.setImageResource(R.drawable.rm_score_play);
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            AudioRecordView recordView = (AudioRecordView) listView.getChildAt(i)
                    .findViewById(R.id.ctl_audio_record);
            if (recordView != null) {
                recordView.stopPlay();
            }
        }
        super.onPause();
    }

}
