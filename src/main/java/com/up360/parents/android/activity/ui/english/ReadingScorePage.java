/*
 * Shows one section of a lesson's spoken-English scores (words, sentences, one dialog or extra
 * sentences, chosen by type) and lets the user replay and re-record each item. onCreate reads the
 * homework and lesson from the intent; the storage and then microphone permission results lead to
 * init. initData fills wordList from the lesson, loads per-grade timing and the score adjustment,
 * and builds ReadingScoreAdapter and the request clients. Each row's AudioRecordView reports
 * through a RecordListener, whose tasks update wordList, upload scores and set dataChanged.
 * resultListener then recomputes the header average and writes it back into the lesson, which
 * finishWithResult returns only when dataChanged is set.
 */
package com.up360.parents.android.activity.ui.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.AudioPlayerItemViewEx;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.EnglishLessonBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.MediaUtils;
import unnamed.ParentApiClient;
import unnamed.ReadTimeCache;
import com.lidroid.xutils.ViewUtils;

public class ReadingScorePage extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.title_bar_layout)
    public View titleBarLayout;
    @ViewInject(R.id.score_list)
    public ListView scoreList;

    public View headerView;
    public TextView totalScoreView;
    public TextView commentView;
    public TextView shareButton;
    public ReadingScoreAdapter adapter;

    /**
     * type selects the section: "1" words, "2" sentences, "3" the dialog at dialogIndex, "4" extra
     * sentences. It also picks the title, the lesson average that gets updated, and whether rows
     * show plain or colored per-word text.
     */
    public String type;
    public HomeworkBean homework;
    public EnglishLessonBean lesson;
    public long homeworkId;
    public long studentUserId;
    public int dialogIndex;
    public AudioMarkingView markingView;
    public AudioPlayer audioPlayer;
    /**
     * Sends scores and audio uploads for every row; its callbacks arrive in resultListener.
     */
    public HomeworkRequests resultUploader;
    /**
     * Defaults that stay in force when no cached read-time data exists or no grade entry matches;
     * both values are handed to every row's AudioRecordView.setData.
     */
    public int baseTimeMs = 3000;
    public int wordTimeMs = 600;
    /**
     * Passed to every getOverall call and per-word list builder in the result handlers. It stays 0
     * unless a matching grade entry sets it, and it is forced back to 0 when
     * AppHelper.isEnEnabled() is false.
     */
    public int scoreAdjustment;
    public ParentApiClient resultUploaderTask;
    public UPShareView shareView;
    public final int wordType = 1;

    /**
     * Seeded from the launching intent and set to true by every scoring, recording or recount
     * result; finishWithResult returns data only when it is true.
     */
    public boolean dataChanged;
    /**
     * Defaults to "2" when the intent carries none. It keys item ids through getId(appType), shows
     * the share button, and together with the homework status decides whether the re-record button
     * is set up.
     */
    public String appType = "2";
    /**
     * addAll puts the lesson's own WordBean objects in this list, so a score set on an item here
     * is also seen through the lesson and through the homework that contains it.
     */
    public ArrayList<WordBean> wordList = new ArrayList<WordBean>();
    /**
     * Filled in initData in wordList order and sent with each getHomeworkSpokenPraxisScore
     * request.
     */
    public ArrayList<Long> homeworkEnglishIds = new ArrayList<Long>();

    public HomeworkRequestsCallback resultListener = new HomeworkRequestsCallback() {

        @Override
        public void onUploadAudio(final AudioBean bean) {
            logDebug("onUploadAudio == " + bean.getFullUrl());

            String fileUrl = bean.getFullUrl();
            if (!TextUtils.isEmpty(fileUrl)) {
                String localFileName = FontUtil.getBaseName(fileUrl);
                for (int i = 0; i < wordList.size(); i++) {
                    if (String.valueOf(wordList.get(i).getId(appType)).equals(localFileName)) {
                        String extraUrl = "";
                        // A URL of four characters or fewer gets no suffix.
                        if (fileUrl.length() > 4) {
                            extraUrl = fileUrl.substring(fileUrl.length() - 4);
                        }
                        String newFileName = HashUtils.md5(fileUrl) + extraUrl;
                        String newPath = FontUtil.getRecordDir() + newFileName;
                        boolean isSuccessRename = MediaUtils.renameFile(wordList.get(i).getAudioMd5Local(), newPath);
                        // If the rename fails, the item keeps its old path and is not added to the
                        // cache; the list is refreshed either way.
                        if (isSuccessRename) {
                            logDebug("file rename success");
                            AudioCache.getInstance5(context).addAudioFile(newFileName);
                            wordList.get(i).setAudioMd5Local(newPath);
                            wordList.get(i).setAudioMd5LocalName(newFileName);
                        } else {
                            logDebug("file rename failed");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onFollowReadResult(EnglishFollowReadSentenceBean bean) {
            // Only a nonempty errorStatus other than "0" triggers the recount. A status of "0" or
            // an empty one leaves hints, averages and the marking overlay unchanged.
            if (!TextUtils.isEmpty(bean.getErrorStatus()) && !"0".equals(bean.getErrorStatus())) {
                // The average is the integer sum of the item scores divided by the item count.
                // Once any item has a negative score, totalScore is held at -1 for the rest of the
                // loop. For example, scores of 80, 90 and 71 give 241 / 3 = 80.
                int totalScore = 0;
                for (int i = 0; i < getWordList().size(); i++) {
                    // The hint message goes only to items whose id equals the bean's id; every
                    // item still adds to the total.
                    if (getWordList().get(i).getId(appType) == bean.getId()) {
                        getWordList().get(i).setHintMsg(bean.getHintMsg());
                    }
                    if (getWordList().get(i).getScore() < 0) {
                        totalScore = -1;
                    }
                    if (totalScore != -1) {
                        totalScore = totalScore + getWordList().get(i).getScore();
                    }
                }
                if (getWordList().size() > 0) {
                    showScore(totalScore / getWordList().size());
                    // The same average is written into this section's field of the lesson. For a
                    // dialog, both that dialog's overall score and the lesson's dialog average are
                    // set.
                    if ("1".equals(type)) {
                        lesson.setWordAvgScore(totalScore / getWordList().size());
                    } else if ("2".equals(type)) {
                        lesson.setSentenceAvgScore(totalScore / getWordList().size());
                    } else if ("3".equals(type)) {
                        lesson.getDialogList().get(dialogIndex).setOverallForApp(totalScore / getWordList().size());
                        lesson.setDialogAvgScore(totalScore / getWordList().size());
                    } else if ("4".equals(type)) {
                        lesson.setExtraSentenceAvgScore(totalScore / getWordList().size());
                    } else {
                        logDebug("error type");
                    }
                    logDebug("set type " + type + " avg score = " + totalScore / getWordList().size());
                }
                // After the recount the page is marked as changed, the list is redrawn, the
                // marking overlay is hidden, and the server score is requested again for all ids
                // collected in initData.
                dataChanged = true;
                adapter.notifyDataSetChanged();
                markingView.dismiss();
                resultUploader.getHomeworkSpokenPraxisScore(studentUserId, appType, getHomeworkId(), type, homeworkEnglishIds, lesson.getLessonId());
            }
        }


    };


    /**
     * The overlay is attached to mainLayout and hidden at once. handleMessage shows it when
     * scoring starts, and the result and error handlers dismiss it.
     */
    private void initMarkingView() {
        markingView = new AudioMarkingView(context, mainLayout);
        markingView.dismiss();
    }

    /**
     * The share panel fills mainLayout and stays hidden until the share button sets its content
     * and shows it.
     */
    private void initShareView() {
        shareView = new UPShareView(context, null);
        shareView.setVisibility(View.GONE);
        mainLayout.addView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Without changes no result is set, so the caller receives Activity's default cancelled
     * result. With changes it gets RESULT_OK with the type, the lesson id and the homework, whose
     * lesson object holds the updated scores and averages.
     */
    private void finishWithResult() {
        logDebug("isDataChanged " + dataChanged);
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("homework", homework);
            intent.putExtra("lessonId", lesson.getLessonId());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Both checks hand off to the base class tasks; the flow continues in onStorageResult and then
     * onMicrophoneResult.
     */
    private void checkMicrophonePermission() {
        microphoneTask();
    }

    private void checkStoragePermission() {
        storageTask();
    }

    @Override
    public void backBtnOnclick(View v) {
        finishWithResult();
    }

    /**
     * Opens the page for a result. The extra names here must match those read in onCreate.
     * isDataChanged lets a caller carry an earlier change through, so the page returns data even
     * if nothing changes here.
     */
    public static void start(Activity context, HomeworkBean homework, long studentUserId, long lessonId, String type, String appType, int dialogIndex, boolean isDataChanged, int requestCode) {
        Intent intent = new Intent(context, ReadingScorePage.class);
        intent.putExtra("homework", homework);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("type", type);
        intent.putExtra("appType", appType);
        intent.putExtra("dialogIndex", dialogIndex);
        intent.putExtra("isDataChanged", isDataChanged);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Status 1 continues to init(); any other status closes the page without setting a result.
     */
    @Override
    public void onMicrophoneResult(int status) {
        super.onMicrophoneResult(status);
        if (status == 1) {
            init();
        } else {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 comes from RecordListener.onMarkingStart through the handler. The overlay is
        // not shown once the activity is finishing.
        switch (msg.what) {
            case 1:
                logDebug("isFinishing === " + isFinishing());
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
        // Each type loads its section's list and shows the average stored for it. An unknown type
        // leaves wordList empty and the title and header score unset.
        if ("1".equals(type)) {
            setTitleText("单词");
            showScore(lesson.getWordAvgScore());
            wordList.addAll(lesson.getWordList());
        } else if ("2".equals(type)) {
            setTitleText("句子");
            showScore(lesson.getSentenceAvgScore());
            wordList.addAll(lesson.getSentenceList());
        } else if ("3".equals(type)) {
            setTitleText("对话");
            showScore(lesson.getDialogList().get(dialogIndex).getOverallForApp());
            wordList.addAll(lesson.getDialogList().get(dialogIndex).getSentenceList());
        } else if ("4".equals(type)) {
            setTitleText("课外扩展");
            showScore(lesson.getExtraSentenceAvgScore());
            wordList.addAll(lesson.getExtraSentenceList());
        }
        for (int i = 0; i < wordList.size(); i++) {
            homeworkEnglishIds.add(wordList.get(i).getHomeworkEnglishId());
        }
        // Cached times are converted from seconds to milliseconds, so a base time of 3 becomes
        // 3000. The word time and score adjustment come from the first entry whose grade equals
        // the student's grade. With no cache or no match, the defaults of 3000 ms, 600 ms and 0
        // remain.
        ReadTimeBean readTimeBean = ReadTimeCache.getEnglishSpeakReadTime(context);
        if (readTimeBean != null) {
            baseTimeMs = (int) (readTimeBean.getReadTime().getBaseTime() * 1000);
            for (int i = 0; i < readTimeBean.getReadTime().getWordTime().size(); i++) {
                if (readTimeBean.getReadTime().getWordTime().get(i).getGrade().equals(ReadTimeCache.getGradeForUser(context, studentUserId))) {
                    wordTimeMs = (int) (readTimeBean.getReadTime().getWordTime().get(i).getTime() * 1000);
                    scoreAdjustment = readTimeBean.getReadTime().getWordTime().get(i).getScoreAdjustment();
                    break;
                }
            }
        }
        if (!AppHelper.isEnEnabled()) {
            scoreAdjustment = 0;
        }
        logDebug("Base:" + baseTimeMs + "ms" + "  " + "Word:" + wordTimeMs + "ms");
        // INVISIBLE keeps the button's space in the header when sharing is unavailable.
        if ("2".equals(appType)) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.INVISIBLE);
        }

        // The adapter's constructor creates the page's audioPlayer, which the item click listener,
        // PlayClickListener and RecordListener.onRecordStart all use.
        adapter = new ReadingScoreAdapter(context);
        scoreList.setAdapter(adapter);
        // Only the first item starts expanded.
        for (int i = 0; i < wordList.size(); i++) {
            wordList.get(i).setExpand(i == 0);
        }
        adapter.clearTo(wordList);
        // Every row's RecordListener and result task calls resultUploader. getChildren2 requests
        // the child list that userInfoCallback uses to fill realName for the share title.
        resultUploader = new HomeworkRequests(context, resultListener);
        resultUploaderTask = new ParentApiClient(context, userInfoCallback);
        resultUploaderTask.getChildren2(false);
    }

    /**
     * Stays empty until the child list arrives, so a share made before then uses an empty name.
     */
    public String realName = "";
    /**
     * 用户信息回调
     */
    public ActionCallback userInfoCallback = new ActionCallback() {

        @Override
        public void onGetChildren(ArrayList<UserInfoBean> children) {
            // Keeps the real name of the child whose user id matches studentUserId. With a null
            // list or no match the name is left as it was; AppHelper.onChildrenLoaded runs in
            // every case.
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    if (studentUserId == children.get(i).getUserId()) {
                        realName = children.get(i).getRealName();
                        break;
                    }
                }
            }
            AppHelper.onChildrenLoaded(context);
        }

    };

    /**
     * A score of -1 shows a calculating placeholder instead of a number. Any score under 80,
     * including -1, gets the low background; 80 and above gets the high one.
     */
    private void showScore(int score) {
        if (score == -1) {
            totalScoreView.setText("计算中...");
        } else {
            totalScoreView.setText(String.valueOf(score));
        }
        commentView.setText(FontUtil.getScoreLevel(score));
        if (score < 80) {
            headerView.setBackgroundResource(R.drawable.english_score_low_bg);
        } else {
            headerView.setBackgroundResource(R.drawable.english_score_high_bg);
        }
    }

    @Override
    public void onStorageResult(int status) {
        super.onStorageResult(status);
        if (status == 1) {
            checkMicrophonePermission();
        } else {
            finish();
        }

    }

    @Override
    public void loadViewLayout() {
        // The header makes list position 0, so item i sits at list position i + 1. The -1 in the
        // click handler and the +1 in every getChildAt lookup depend on this.
        headerView = inflater.inflate(R.layout.activity_ui_english_score_page_top, null);
        scoreList.addHeaderView(headerView);
        totalScoreView = (TextView) headerView.findViewById(R.id.total_score);
        commentView = (TextView) headerView.findViewById(R.id.comment);
        shareButton = (TextView) headerView.findViewById(R.id.share);
        initMarkingView();
        initShareView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_english_reading_score);

        // The lesson is picked from the homework by lessonId, and stays null if none matches. The
        // other fields come from the extras written by start().
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            homework = (HomeworkBean) data.getSerializable("homework");
            long lessonId = data.getLong("lessonId");
            for (int i = 0; i < homework.getLessons().size(); i++) {
                if (homework.getLessons().get(i).getLessonId() == lessonId) {
                    lesson = homework.getLessons().get(i);
                    break;
                }
            }
            type = data.getString("type");
            studentUserId = data.getLong("studentUserId");
            homeworkId = homework.getHomeworkId();
            dialogIndex = data.getInt("dialogIndex");
            appType = data.getString("appType");
            dataChanged = data.getBoolean("isDataChanged");
        }
        // A missing or empty appType falls back to "2".
        if (TextUtils.isEmpty(appType)) {
            appType = "2";
        }
        // Views are injected here, before the permission chain leads to init, which uses them.
        ViewUtils.inject(this);
        checkStoragePermission();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the page stops, playback is halted and any recording in the expanded row is
        // interrupted. A row that is off screen has no child view and is skipped.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (wordList != null) {
            if (wordList.size() > 0) {
                for (int i = 0; i < wordList.size(); i++) {
                    if (wordList.get(i).isExpand()) {
                        // The child index is the item index, minus the first visible position,
                        // plus 1 for the header. With the header at the top, item 2 is child 3.
                        View itemView = scoreList.getChildAt(i - scoreList.getFirstVisiblePosition() + 1);
                        if (itemView != null) {
                            AudioRecordView record = (AudioRecordView) itemView.findViewById(R.id.record);
                            record.interrupt();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setListener() {
        scoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting one turns a list position into an item index. The header gives -1
                // and is ignored, and clicking the item that is already expanded does nothing.
                position = position - 1;
                if (position < 0) {
                    return;
                }
                if (getWordList().get(position).isExpand()) {
                    return;
                }
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                // Playback has stopped and any recording in the old expanded row is interrupted;
                // after this loop only the clicked item is marked expanded.
                for (int i = 0; i < getWordList().size(); i++) {
                    if (getWordList().get(i).isExpand()) {
                        View itemView = getScoreList().getChildAt(i - getScoreList().getFirstVisiblePosition() + 1);
                        if (itemView != null) {
                            AudioRecordView record = (AudioRecordView) itemView.findViewById(R.id.record);
                            record.interrupt();
                        }
                    }
                    if (position != i) {
                        getWordList().get(i).setExpand(false);
                    } else {
                        getWordList().get(i).setExpand(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // When the last item is expanded, the list is repositioned with setSelection using
                // the adapter's item count minus one.
                if (position == getWordList().size() - 1) {
                    getScoreList().setSelection(getAdapter().getCount() - 1);
                }
            }
        });
        scoreList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The score is read back from the header text. The calculating placeholder fails
                // to parse, keeps -1 and so counts as a low score.
                int score = -1;
                try {
                    score = Integer.valueOf(ReadingScorePage.this.getTotalScoreView().getText().toString());
                } catch (NumberFormatException e) {
                }
                // While the header is the first visible row, the title bar color has alpha 0x66
                // and lets the header show through. After the header scrolls off, the same color
                // is fully opaque. The low or high color follows showScore's threshold of 80.
                if (firstVisibleItem == 0) {
                    if (score < 80) {
                        ReadingScorePage.this.getTitleBarLayout().setBackgroundColor(0x66fd6d63);
                    } else {
                        ReadingScorePage.this.getTitleBarLayout().setBackgroundColor(0x6647cf5b);
                    }
                } else {
                    if (score < 80) {
                        ReadingScorePage.this.getTitleBarLayout().setBackgroundColor(0xfffd6d63);
                    } else {
                        ReadingScorePage.this.getTitleBarLayout().setBackgroundColor(0xff47cf5b);
                    }
                }
            }
        });
        // Shown for homework status "0" or any appType other than "2". It sets result code 1,
        // distinct from RESULT_OK, with the type, lesson id and dialog index, and it closes
        // without finishWithResult, so changed homework is not returned on this path.
        if ("0".equals(homework.getStatus()) || !"2".equals(appType)) {
            getTabRightButton().setText("重录");
            getTabRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("lessonId", lesson.getLessonId());
                    intent.putExtra("dialogIndex", dialogIndex); // the dialog list and ReadDialog re-read the dialog it names
                    setResult(1, intent);
                    finish();
                }
            });
        }
        shareButton.setOnClickListener(this);
    }

    /**
     * The body is empty, so every debug message built by the page and its tasks is discarded.
     */
    public void logDebug(String str) {
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back button both go through finishWithResult, so changes are
        // reported either way.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share: {
                // The share URL adds the homework id, section type, student id and lesson id to
                // AppConfig.h5BaseUrl. The title uses realName from userInfoCallback, and the
                // share is also logged as a behavior event.
                ShareBean shareBean = new ShareBean();
                shareBean.setTitle("听听" + realName + "的口语，和TA比比谁更棒！");
                shareBean.setContent("启明星英语口语，自动评分，发音问题一目了然");
                String url = AppConfig.h5BaseUrl + "/home/share/shareMyEnglishReading/?homeworkId=" + homeworkId + "&type=" + type + "&userId=" + studentUserId+"&lessonId="+lesson.getLessonId();
                shareBean.setUrl(url);
                shareView.setShareContent(shareBean);
                shareView.setVisibility(View.VISIBLE);
                BehaviorRecorder.record(context, "口语练习_练习完成后分享", "event_share_hw_english", "studentUserId=" + studentUserId + "&homeworkId=" + homeworkId);
            }
            break;

        }
    }

    /**
     * 评分列表适配器
     */
    public class ReadingScoreAdapter extends AdapterBase<WordBean> {

        /**
         * page is the enclosing activity. RecordListener and the result tasks reach wordList,
         * resultUploader and the other page state through adapter.page.
         */
        public final int viewTypeFirst = 1;
        public final int viewTypeSecond = 2;
        public final ReadingScorePage page = ReadingScorePage.this;
        /**
         * All rows share one player callback and two play listeners; each row's players tell
         * system audio from the user's own recording by the playType passed to setExtraInfo.
         */
        public AudioPlayCallback playCallback = new AudioPlayCallback();
        public PlayClickListener playClickListener;
        public PlayClickListener listenClickListener;

        public ReadingScoreAdapter(Context context) {
            super(context);

            // Each construction replaces the page's audioPlayer. Role icons show the default role
            // image both while loading and on failure.
            audioPlayer = new AudioPlayer(context);
            audioPlayer.setPlayerCallback(playCallback);
            playClickListener = new PlayClickListener();
            listenClickListener = new PlayClickListener();
            bitmapUtils.setLoadingImage(R.drawable.english_item_role_default);
            bitmapUtils.setFailedImage(R.drawable.english_item_role_default);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.activity_ui_english_reading_score_group_view, null);
                vh = new ViewHolder();
                vh.itemLayout = convertView.findViewById(R.id.item_layout);
                vh.roleLayout = convertView.findViewById(R.id.role_layout);
                vh.roleIcon = (ImageView) convertView.findViewById(R.id.role_icon);
                vh.roleText = (TextView) convertView.findViewById(R.id.role);
                vh.chineseText = (TextView) convertView.findViewById(R.id.chinese);
                vh.englishText = (TextView) convertView.findViewById(R.id.english);
                vh.englishText.setTypeface(FontUtil.getRegularTypeface(context));
                vh.scoreText = (TextView) convertView.findViewById(R.id.score);
                vh.expandLayout = convertView.findViewById(R.id.expand_layout);
                vh.hintText = (TextView) convertView.findViewById(R.id.hint);
                vh.sysPlayer = (AudioPlayerItemViewEx) convertView.findViewById(R.id.play_sys);
                vh.recordView = (AudioRecordView) convertView.findViewById(R.id.record);
                vh.listenPlayer = (AudioPlayerItemViewEx) convertView.findViewById(R.id.listen_record);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            WordBean wordBean = getItem(position);
            // Homework status "1" or "2" hides the recorder, so the row can only be replayed;
            // other statuses allow re-recording.
            if ("1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) {
                vh.recordView.setVisibility(View.GONE);
            } else {
                vh.recordView.setVisibility(View.VISIBLE);
            }
            if ("1".equals(type)) {
                vh.englishText.setText(wordBean.getText());
            } else {
                // An empty result means per-word scores are absent or their count differs from the
                // word count, so plain text is shown instead.
                if (!TextUtils.isEmpty(buildColoredText(wordBean))) {
                    vh.englishText.setText(Html.fromHtml(buildColoredText(wordBean)));
                } else {
                    vh.englishText.setText(wordBean.getText());
                }
            }
            vh.chineseText.setText(wordBean.getExplanation());

            FontUtil.setScoreBackground(vh.scoreText, wordBean.getScore());
            if ("3".equals(type)) {
                vh.roleLayout.setVisibility(View.VISIBLE);
                vh.roleText.setText(wordBean.getRole());
            } else {
                vh.roleLayout.setVisibility(View.GONE);
            }
            // The system player gets playType 1 and its length from the local system audio file.
            // The listen player gets playType 2 and the item's stored time length.
            vh.sysPlayer.setExtraInfo(position, 1);
            vh.sysPlayer.setActivityListener(playClickListener);
            vh.sysPlayer.setTotalMillisecond(AudioPlayer.getDurationFromUrl(getApplicationContext(), getWordList().get(position).getSysAudioMd5Local()), false);
            vh.sysPlayer.setPlayButtonNormalImage(R.drawable.english_playing_sys, R.drawable.english_play_sys);

            vh.listenPlayer.setExtraInfo(position, 2);
            vh.listenPlayer.setActivityListener(listenClickListener);
            vh.listenPlayer.setTotalMillisecond(getWordList().get(position).getTimeLength(), false);
            vh.listenPlayer.setPlayButtonNormalImage(R.drawable.english_listening, R.drawable.english_listen);

            if (!TextUtils.isEmpty(wordBean.getHintMsg())) {
                vh.hintText.setVisibility(View.VISIBLE);
                vh.hintText.setText(wordBean.getHintMsg());
            } else {
                vh.hintText.setVisibility(View.GONE);
            }
            // A new RecordListener tied to this holder is set on every bind; its results redraw
            // this holder's englishText.
            vh.recordView.setData(wordBean, baseTimeMs, scoreAdjustment, wordTimeMs, type, studentUserId);
            vh.recordView.setListener(new RecordListener(this, vh));

            // Expanded rows show the recorder and players on a lighter background; collapsed rows
            // hide them.
            if (wordBean.isExpand()) {
                vh.expandLayout.setVisibility(View.VISIBLE);
                vh.itemLayout.setBackgroundColor(0xfffdfdfd);
            } else {
                vh.expandLayout.setVisibility(View.GONE);
                vh.itemLayout.setBackgroundColor(0xfff4f4f4);
            }
            return convertView;
        }

        private String buildColoredText(WordBean wordBean) {
            String[] splitedWord = wordBean.getText().split(" ");
            ArrayList<WordBean> list = wordBean.getWordList();

            StringBuilder stringBuilder = new StringBuilder();
            if (list != null && list.size() > 0 && splitedWord.length > 0
                    && splitedWord.length == list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getScore() <= 69 && list.get(i).getScore() >= 60) {
                        stringBuilder.append("<font color=\"#ff6200\">" + splitedWord[i] + " </font>");
                    } else if (list.get(i).getScore() <= 59) {
                        stringBuilder.append("<font color=\"#fc6156\">" + splitedWord[i] + " </font>");
                    } else {
                        stringBuilder.append("<font color=\"#333333\">" + splitedWord[i] + " </font>");
                    }
                }
            }
            return stringBuilder.toString();
        }

        public class ViewHolder {
            public View expandLayout;
            public View itemLayout;
            public View roleLayout;
            public ImageView roleIcon;
            public TextView roleText;
            public TextView scoreText;
            public TextView chineseText;
            public TextView englishText;
            public TextView hintText;
            public AudioPlayerItemViewEx listenPlayer;
            public AudioPlayerItemViewEx sysPlayer;
            public AudioRecordView recordView;
        }

        /**
         * Forwards prepare and stop events to the AudioPlayerItemViewEx that started playback, so
         * its button changes state; the other callbacks are ignored.
         */
        public class AudioPlayCallback implements AudioPlayer.PlayerCallback {

            @Override
            public void onPrepared(View playButton) {
                ((AudioPlayerItemViewEx) playButton).onPrepared();
            }

            @Override
            public void onStop(View playButton) {
                ((AudioPlayerItemViewEx) playButton).onStop();
            }

            @Override
            public void updateSeekBarProgress(int totalTime, int currentTime) {
            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {


            }

            @Override
            public void onStop() {

            }

            @Override
            public void updateCurrentPosition(int position) {

            }

            @Override
            public void onPrepared() {

            }

        }

        public class PlayClickListener implements AudioPlayerItemViewEx.PlayerItemExActivityListener {
            @Override
            public void onPlay(int progress, int position) {

            }

            @Override
            public void onDelete(int position) {
            }

            @Override
            public void onPlayWithView(int position, int playType, AudioPlayerItemViewEx audioPlayerItemView) {
                // Any recording in this row is interrupted first. With no anchor view, the
                // requested audio plays at once. If the anchor's getExtra() differs from playType,
                // any playback is stopped and the requested audio starts. If they match, the
                // button toggles between stopping and playing again. playType 1 plays
                // getSysAudioMd5Local and 2 plays the user's getAudioMd5Local.
                View itemView = getScoreList().getChildAt(position - getScoreList().getFirstVisiblePosition() + 1);
                if (itemView != null) {
                    AudioRecordView record = (AudioRecordView) itemView.findViewById(R.id.record);
                    record.interrupt();
                }
                if (getAudioPlayer().getAnchorView() == null) {
                    if (playType == 1) {
                        getAudioPlayer().playUrlWithView(getWordList().get(position).getSysAudioMd5Local(), audioPlayerItemView);
                    } else if (playType == 2) {
                        getAudioPlayer().playUrlWithView(getWordList().get(position).getAudioMd5Local(), audioPlayerItemView);
                        logDebug("play " + getWordList().get(position).getAudioMd5Local());
                    }

                } else {
                    if (((AudioPlayerItemViewEx) getAudioPlayer().getAnchorView()).getExtra() != playType) {
                        if (getAudioPlayer().isPlaying()) {
                            getAudioPlayer().stop();
                        }
                        if (playType == 1) {
                            getAudioPlayer().playUrlWithView(getWordList().get(position).getSysAudioMd5Local(), audioPlayerItemView);
                        } else if (playType == 2) {
                            getAudioPlayer().playUrlWithView(getWordList().get(position).getAudioMd5Local(), audioPlayerItemView);
                            logDebug("play " + getWordList().get(position).getAudioMd5Local());
                        }
                    } else if (((AudioPlayerItemViewEx) getAudioPlayer().getAnchorView()).getExtra() == playType) {
                        if (getAudioPlayer().isPlaying()) {
                            getAudioPlayer().stop();
                        } else {
                            if (playType == 1) {
                                getAudioPlayer().playUrlWithView(getWordList().get(position).getSysAudioMd5Local(), audioPlayerItemView);
                            } else if (playType == 2) {
                                getAudioPlayer().playUrlWithView(getWordList().get(position).getAudioMd5Local(), audioPlayerItemView);
                                logDebug("play " + getWordList().get(position).getAudioMd5Local());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static bridge through which RecordListener and the result tasks reach the adapter's private
     * buildColoredText.
     */
    public static String getColoredText(ReadingScoreAdapter adapter, WordBean wordBean) {
        return adapter.buildColoredText(wordBean);
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public ListView getScoreList() {
        return scoreList;
    }

    public ReadingScoreAdapter getAdapter() {
        return adapter;
    }

    public TextView getTotalScoreView() {
        return totalScoreView;
    }

    public View getTitleBarLayout() {
        return titleBarLayout;
    }

    public int getBaseTimeMs() {
        return baseTimeMs;
    }

    /**
     * Returns scoreAdjustment, which every result handler passes to getOverall and the per-word
     * list builders.
     */
    public int getScoreAdjustment4() {
        return scoreAdjustment;
    }

    public int getWordTimeMs() {
        return wordTimeMs;
    }

    public EnglishLessonBean getLesson() {
        return lesson;
    }

    public int getDialogIndex() {
        return dialogIndex;
    }

    public AudioMarkingView getMarkingView() {
        return markingView;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

}
