/*
 * Runs a timed read-aloud exercise over one lesson's words, sentences, extra sentences or dialog
 * lines, chosen by the question type passed in the intent. After storage and then microphone are
 * granted, initData loads the item list, picks a speech recorder by channel and starts a
 * countdown. For each item the screen plays the stored reference audio if there is one, records
 * the child, and sends the audio and the score through HomeworkRequests. Two callback objects
 * drive the flow: once two upload reports are in for an item, the list is scrolled one row by
 * handler messages, and the scroll listener starts the next item. After the last item a marking
 * dialog leads to the score page, and pausing stops the countdown, recorder and playback and shows
 * a continue, restart or exit menu.
 */
package com.up360.parents.android.activity.ui.english;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.homework.SChineseUploadFailPopupView;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.activity.view.UPWaveSurfaceView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.EnglishLessonBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AudioCache;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.EvaluatorChannel4;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.MediaUtils;
import unnamed.PermissionUtil;
import unnamed.ReadTimeCache;
import unnamed.WordRecorder;
import unnamed.EvaluatorChannel2;
import unnamed.ParsedResult;
import unnamed.WordRecorderListener;
import unnamed.SingSoundRecorder;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.up360.parents.android.utils.EnglishUtil;

/**
 * The activity is registered in setListener as click listener for the back button, the pause
 * button and the title bar's left button; onClick reacts only to the two ids it names.
 */
public class FollowReadSentenceList extends PermissionBaseActivity implements View.OnClickListener {

    /**
     * Fields marked with ViewInject are bound by ViewUtils.inject in onCreate, so each is null
     * before that call and then refers to the view with the given layout id.
     */
    @ViewInject(R.id.follow_read_main)
    public RelativeLayout mainLayout;

    @ViewInject(R.id.follow_read_back)
    public ImageView backButton;

    @ViewInject(R.id.follow_read_pause)
    public ImageView pauseButton;

    @ViewInject(R.id.follow_read_listview)
    public ListView listView;

    /**
     * Holds the status image and text that show the reading icon before recording and the spinning
     * loading icon while the recording is marked.
     */
    @ViewInject(R.id.follow_read_img_layout)
    public RelativeLayout imageLayout;

    @ViewInject(R.id.follow_read_img)
    public ImageView statusImage;

    @ViewInject(R.id.follow_read_img_text)
    public TextView statusText;

    /**
     * Shown only while recording; the countdown in handleMessage runs only while this layout is
     * visible.
     */
    @ViewInject(R.id.follow_read_wave_layout)
    public RelativeLayout waveLayout;

    /**
     * Its height follows the volume levels that onVolumeChanged posts as msgWave messages.
     */
    @ViewInject(R.id.follow_read_wave_line)
    public UPWaveSurfaceView waveSurface;

    /**
     * Receives the seconds-left text written by the msgCountDown case of handleMessage, and a
     * blank string when recording ends.
     */
    @ViewInject(R.id.follow_read_wave_text)
    public TextView waveText;

    /**
     * Its step count is set to the item count when the countdown ends, and it animates one step
     * before each scroll to the next item.
     */
    @ViewInject(R.id.follow_read_progress)
    public GreenProgressBarLayout progressBar;

    final public String logTag = "FollowReadSentenceList";

    /**
     * Items being read, taken from the lesson by question type in initData; the adapter, the
     * recorder callbacks and the upload callback all index it, and scores, hints and local audio
     * paths are written back into its elements.
     */
    public ArrayList<WordBean> wordList;
    /**
     * Item now being played or recorded; showCurrentWord sets it from wordList, and the recorder
     * callbacks overwrite it with the WordBean they report so buildRecordKey uses that item.
     */
    public WordBean currentWord;
    public HomeworkBean homework;
    /**
     * Holds "1" for words, "2" for sentences, "4" for extra sentences and "3" for dialog; every
     * per-type branch in the class compares against these strings.
     */
    public String questionType;

    /**
     * Message codes read by handleMessage; scroll, text grow, text shrink, countdown tick and wave
     * height each have their own case.
     */
    final public int msgScroll = 1;
    final public int msgScrollAlt = 1;
    final public int msgGrowText = 3;
    final public int msgShrinkText = 4;
    final public int msgCountDown = 5;
    final public int msgWave = 6;
    /**
     * Adapter over wordList, created once in initData.
     */
    public SelectContentAdapter adapter;

    /**
     * Spinner for the status image while a recording is being marked; it is cancelled when the
     * next item shows its reading icon.
     */
    public RotateAnimation rotateAnimation;
    public CountDownView countDownView;
    public UPMenu menu;
    public AudioMarkingView markingDialog;
    /**
     * Player for the current item's reference audio; a new one is created for each item in
     * playSysAudio and released by completionListener.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Index of the row at the top of the list; loadReadTime resets it to 0 and the scroll listener
     * advances it, which is the point where the move to the next item is noticed.
     */
    public int currentPosition;

    /**
     * 可调节的文本大小
     * 控制文本size逐渐变大变小的初始值
     */
    final public float wordSizeStart = 30;
    /**
     * Grow animations run from the start size up to the end size, shrink animations from the end
     * size down to the start size, one sp per tick.
     */
    final public float wordSizeEnd = 50;
    final public float wordExplanationSizeStart = 13;
    final public float wordExplanationSizeEnd = 17;
    final public float sentenceSizeStart = 27;
    final public float sentenceSizeEnd = 32;

    /**
     * Running sizes for the animations: wordSize, wordExplanationSizeAlt and sentenceSize are
     * stepped up by msgGrowText, while wordSizeAlt, wordExplanationSize and sentenceSizeAlt are
     * stepped down by msgShrinkText; each is reset to its starting value when its animation ends,
     * ready for the next item.
     */
    public float wordSize;
    public float wordSizeAlt;
    public float wordExplanationSize;
    public float wordExplanationSizeAlt;
    public float sentenceSize;
    public float sentenceSizeAlt;


    /**
     * Tags placed in uploadStatuses; onUploadStepDone counts the entries and does not check which
     * tags they are.
     */
    final public String uploadScoreTag = "upload_score";
    final public String uploadFileTag = "upload_file";
    final public String uploadFileErrorTag = "upload_file_error";
    /**
     * Lesson picked from the homework by the lesson id in the intent; it stays null if no lesson
     * id matches.
     */
    public EnglishLessonBean lesson;
    /**
     * Sends audio files, per-item scores and overall score requests; its results come back to
     * uploadCallback.
     */
    public HomeworkRequests uploader;

    /**
     * Screen states; statePaused blocks showCurrentWord, startRecording, the audio upload, the
     * countdown tick and the advance to the next item.
     */
    final public int stateIdle = 0;
    final public int stateRecording = 1;
    final public int statePaused = 2;

    public int state = stateIdle;

    public int playState;

    final public int modeWord = 0;
    final public int modeSentence = 1;
    final public int modeDialog = 2;

    /**
     * Set true by pauseReading and false by restartReading.
     */
    public boolean isPaused = false;

    /**
     * 0 lets a scroll to a new row start that item; resume from the menu and retry after an error
     * set 1, restart sets 2, and a non-zero value keeps scroll events from starting an item until
     * the countdown end or startRecording sets it back to 0.
     */
    public int recordStatus = 0;
    /**
     * Set only once the microphone grant arrives. onStop checks it so it does not touch the menu
     * before init has run.
     */
    public boolean permissionGranted = false;
    /**
     * Created on the first resume, then acquired on every resume and released on every pause, so
     * the screen stays bright only while this activity is in the foreground.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * True once the score page has been launched; onStop then also stops and hides the marking
     * dialog.
     */
    public boolean isScorePageOpen = false;

    public float volumeLevel;

    /**
     * Overlay shown after a recorder error or an aborted upload; its buttons either retry or close
     * the screen.
     */
    public SChineseUploadFailPopupView uploadFailPopup;
    /**
     * Set only by onRecordError; it makes the popup's first button replay the current item instead
     * of asking for the overall score, and makes onUploadAborted return early.
     */
    public boolean uploadFailed = false;
    /**
     * Upload reports for the current item; startRecording clears it, and onUploadStepDone clears
     * it again once two entries have arrived.
     */
    public ArrayList<String> uploadStatuses = new ArrayList<String>();
    /**
     * Speech evaluator chosen by channel in initData; all of its events go to recordCallback.
     */
    public WordRecorder recorder;

    /**
     * Milliseconds left in the current recording countdown; 3600 is the fallback whenever base
     * plus word time is not positive.
     */
    public int remainingTime = 3600;
    /**
     * Base recording time and per-word recording time in milliseconds, read from the cached
     * read-time config by loadReadTime.
     */
    public int baseReadTime;
    public int wordReadTime;

    /**
     * Grade-specific value passed to getOverall when adjusted scores are computed; loadReadTime
     * forces it to 0 when AppHelper.isEnEnabled() is false.
     */
    public int scoreAdjustment;
    // 作业评测数据 course id列表
    public ArrayList<Long> homeworkEnglishIds = new ArrayList<Long>();
    /**
     * Student, homework and app type sent with every upload and score request.
     */
    public long studentUserId;
    public long homeworkId;
    public String appType;

    /**
     * Starts the screen for a result only when the homework has at least one lesson, because
     * initData looks the lesson up in that list; otherwise a toast asks the user to refresh and
     * nothing starts.
     */
    public static void start(Activity activity, long studentUserId, long lessonId, String type, String appType, HomeworkBean homework, int requestCode) {
        Intent intent = new Intent(activity, FollowReadSentenceList.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("type", type);
        intent.putExtra("appType", appType);
        intent.putExtra("homework", homework);
        if (homework != null && homework.getLessons() != null && homework.getLessons().size() != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.show(activity, "请刷新作业");
        }
    }

    private void logDebug(String msg) {
        String str = logTag + " " + msg;
    }

    /**
     * Second step of the permission chain; its outcome arrives in onMicrophoneResult.
     */
    private void checkMicrophone() {
        microphoneTask();
    }

    /**
     * Result 1 means granted: the flag lets onStop pause from now on, then init continues the
     * setup; any other result closes the screen.
     */
    @Override
    public void onMicrophoneResult(int result) {
        super.onMicrophoneResult(result);
        if (result == 1) {
            permissionGranted = true;
            init();
        } else {
            finish();
        }
    }

    /**
     * First step of the permission chain: storage must be granted before the microphone is asked
     * for.
     */
    private void checkStorage() {
        storageTask();
    }

    @Override
    public void onStorageResult(int result) {
        super.onStorageResult(result);
        if (result == 1) {
            checkMicrophone();
        } else {
            finish();
        }
    }

    /**
     * Views are injected before the permission chain starts, so the injected fields are set before
     * any permission result can lead to setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs full screen so the reading list can use the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_english_followread_sentence);

        ViewUtils.inject(this);

        checkStorage();
    }

    /**
     * The wake lock uses SCREEN_BRIGHT_WAKE_LOCK, which keeps the screen on at full brightness
     * while it is held.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");
        }
        wakeLock.acquire();
        // recorder is null until initData creates it; after that recordCallback is set on it again
        // on each resume.
        if (null != recorder) {
            recorder.setResultCallback(recordCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Reads the intent, resolves the lesson and its item list, builds the list footer and adapter,
     * the uploader and the recorder, and then starts the countdown or, if the microphone cannot be
     * used, shows the pause menu.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();

        // The spinner turns 360 degrees about the image centre once per second and repeats until
        // cancelled.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        isScorePageOpen = false;
        if (bundle != null) {
            // The bundle must carry the homework; the lesson whose id matches the passed lesson id
            // becomes the lesson for this screen.
            homework = (HomeworkBean) bundle.getSerializable("homework");
            long lessonId = bundle.getLong("lessonId");
            for (int i = 0; i < homework.getLessons().size(); i++) {
                if (homework.getLessons().get(i).getLessonId() == lessonId) {
                    lesson = homework.getLessons().get(i);
                    break;
                }
            }
            questionType = bundle.getString("type");
            studentUserId = bundle.getLong("studentUserId");
            homeworkId = homework.getHomeworkId();
            appType = bundle.getString("appType");
            // loadReadTime looks up the grade by studentUserId, so it runs after that id is read.
            loadReadTime();
            if (TextUtils.isEmpty(appType)) {
                appType = "2";
            }

            // The type decides the title and the list; an unknown type leaves wordList null, and
            // the adapter then shows no rows.
            if ("1".equals(questionType)) {
                setTitleText("读单词");
                wordList = lesson.getWordList();
            } else if ("2".equals(questionType)) {
                setTitleText("读句子");
                wordList = lesson.getSentenceList();
            } else if ("4".equals(questionType)) {
                setTitleText("读句子");
                wordList = lesson.getExtraSentenceList();
            } else if ("3".equals(questionType)) {
                setTitleText("读对话");
                // Dialog mode reads the sentences of the lesson's first dialog only.
                wordList = lesson.getDialogList().get(0).getSentenceList();
            }

            // Ids are collected in list order and sent with every overall-score request;
            // onScoreSaved maps the returned score list back by that same index.
            if (null != wordList) {
                for (int i = 0; i < wordList.size(); i++) {
                    homeworkEnglishIds.add(wordList.get(i).getHomeworkEnglishId());
                }
            }
        }

        // A blank footer one screen tall lets the last real item scroll to the top of the list,
        // and reaching the top is what starts an item.
        View footerView = new View(context);
        footerView.setMinimumHeight(heightScreen);
        footerView.setMinimumWidth(widthScreen);
        logDebug("heightScreen:" + heightScreen + " widthScreen:" + widthScreen);
        // Passing false for the footer makes it unselectable.
        listView.addFooterView(footerView, null, false);

        adapter = new SelectContentAdapter();
        listView.setAdapter(adapter);

        uploader = new HomeworkRequests(context, uploadCallback);


        // Channels "2" and "4" get their own evaluators; "3" and any other channel value use
        // SingSoundRecorder with the student id.
        if ("2".equals(AppHelper.getEnChannel())) {
            recorder = new EvaluatorChannel2(context);
        } else if ("3".equals(AppHelper.getEnChannel())) {
            recorder = new SingSoundRecorder(context, studentUserId);
        } else if ("4".equals(AppHelper.getEnChannel())) {
            recorder = new EvaluatorChannel4(context);
        } else {
            recorder = new SingSoundRecorder(context, studentUserId);
        }

        recorder.setResultCallback(recordCallback);
        // Before Android M permissions are granted at install, so the microphone is probed
        // directly; if it is not usable, the permission dialog and the pause menu are shown
        // instead of the countdown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !PermissionUtil.isMicrophoneAvailable(context)) {
            AppHelper.showRecordPermissionDialog(context);
            menu.setVisibility(View.VISIBLE);
        } else {
            startCountDown();
        }

    }

    /**
     * Builds the overlays shown over mainLayout: the countdown, the pause menu, the marking dialog
     * and the upload failure popup.
     */
    @Override
    public void loadViewLayout() {
        initCountDownView();
        initMenu();
        initMarkingDialog();
        initUploadFailPopup();
    }


    /**
     * 将listview当前展示的第一个 根据滚动数据更新
     */
    private void showCurrentWord() {
        // Runs only when not paused and currentPosition is inside the list, so the footer row
        // never starts a recording. For the first item the top row's text is set to its enlarged
        // size here, since no grow animation ran before it; later items were enlarged by
        // startTextAnimations.
        if (state != statePaused && wordList != null && wordList.size() > currentPosition) {

            if (currentPosition > 0) {
                rotateAnimation.cancel();
            } else {
                View itemView = listView.getChildAt(0);
                if ("2".equals(questionType) || "4".equals(questionType)) {
                    TextView sentenceTextView = (TextView) itemView.findViewById(R.id.select_content_sentence);
                    sentenceTextView.setTextSize(32);
                } else if ("1".equals(questionType)) {
                    TextView wordTextView = (TextView) itemView.findViewById(R.id.select_content_word);
                    wordTextView.setTextSize(50);
                    TextView wordExplanationTextView = (TextView) itemView.findViewById(R.id.select_content_word_explanation);
                    wordExplanationTextView.setTextSize(17);
                } else if ("3".equals(questionType)) {
                    TextView sentenceTextView = (TextView) itemView.findViewById(R.id.dialog_sentence);
                    sentenceTextView.setTextSize(32);
                }
            }

            // The status area shows the reading icon and hides the wave until recording starts.
            currentWord = wordList.get(currentPosition);
            imageLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.english_follow_read_reading);
            rotateAnimation.cancel();
            statusText.setVisibility(View.GONE);
            waveSurface.stop();
            waveLayout.setVisibility(View.GONE);

            // Extra sentences (type "4") and items without a stored reference audio go straight to
            // recording; otherwise the reference audio plays first and completionListener starts
            // the recording.
            if ("4".equals(questionType) || TextUtils.isEmpty(currentWord.getSysAudioMd5LocalName())) {
                startRecording();
            } else {
                playSysAudio(currentWord);
            }
        }
    }

    // 初始化倒计时
    private void initCountDownView() {
        // Hidden until startCountDown; its end listener starts the first item.
        countDownView = new CountDownView(context);
        countDownView.setVisibility(View.GONE);
        mainLayout.addView(countDownView);
    }

    // 初始化读评分
    private void initMarkingDialog() {
        // Kept hidden from the start; onUploadStepDone shows it after the last item.
        markingDialog = new AudioMarkingView(context, mainLayout);
        markingDialog.dismiss(true);
    }

    // 初始化打分失败
    private void initUploadFailPopup() {
        // Added hidden and full size over the main layout.
        uploadFailPopup = new SChineseUploadFailPopupView(context, null);
        uploadFailPopup.setVisibility(View.GONE);
        mainLayout.addView(uploadFailPopup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void setTitleText(String text) {
        View titleBar = findViewById(R.id.title_bar_layout);
        tabTitleTextView = (TextView) titleBar.findViewById(R.id.title_bar_text);
        tabTitleTextView.setText(text);
        tabTitleTextView.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 暂停时出现的菜单
     */
    public void initMenu() {
        // Index 0 is the header line; 1 continues, 2 restarts and 3 exits.
        menu = new UPMenu(context, null);
        menu.setVisibility(View.GONE);
        menu.setItemParams(0xff7a7a7a, 16, 0xff007aff, 20);
        ArrayList<String> menuItems = new ArrayList<String>();
        menuItems.add("朗读暂停中，你可以选择");
        menuItems.add("继续朗读");
        menuItems.add("重新朗读");
        menuItems.add("退出朗读");
        menu.setMenuData(menuItems);
        menu.setListener(new UPMenu.MenuItemListener() {

            @Override
            public void onItemSelected(int index) {
                switch (index) {
                    case 1:
                        // Continue replays the current item: the mic is checked below Android M,
                        // the top row is reset to its enlarged size in grey, and showCurrentWord
                        // starts over with the reference audio or a new recording; recordStatus 1
                        // keeps scroll events from starting an item meanwhile.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !PermissionUtil.isMicrophoneAvailable(context)) {
                            AppHelper.showRecordPermissionDialog(context);
                            return;
                        }
                        state = stateRecording;
                        recordStatus = 1;
                        View view = listView.getChildAt(0);
                        if ("2".equals(questionType) || "4".equals(questionType)) {
                            TextView sentenceTextView = (TextView) view.findViewById(R.id.select_content_sentence);
                            sentenceTextView.setTextSize(32);
                            sentenceTextView.setTextColor(Color.parseColor("#666666"));
                        } else if ("1".equals(questionType)) {
                            TextView wordTextView = (TextView) view.findViewById(R.id.select_content_word);
                            wordTextView.setTextSize(50);
                            wordTextView.setTextColor(Color.parseColor("#666666"));
                            TextView wordExplanationTextView = (TextView) view.findViewById(R.id.select_content_word_explanation);
                            wordExplanationTextView.setTextSize(17);
                        } else if ("3".equals(questionType)) {
                            TextView sentenceTextView = (TextView) view.findViewById(R.id.dialog_sentence);
                            sentenceTextView.setTextSize(32);
                            sentenceTextView.setTextColor(Color.parseColor("#666666"));
                        }
                        // Clears the countdown text left from the paused recording.
                        waveText.setText(" ");
                        showCurrentWord();
                        menu.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Restart needs the same mic check below Android M before going back to
                        // the first item.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !PermissionUtil.isMicrophoneAvailable(context)) {
                            AppHelper.showRecordPermissionDialog(context);
                            return;
                        }
                        restartReading();
                        break;
                    case 3:
                        // Exit asks the server for the overall score of the listed ids, then hands
                        // the homework back to the caller with RESULT_OK and closes.
                        uploader.getHomeworkSpokenPraxisScore(studentUserId, appType, homeworkId, questionType, homeworkEnglishIds, lesson.getLessonId());
                        Intent intent = new Intent();
                        intent.putExtra("homeworkBean", homework);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
        mainLayout.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Resets the position and animation sizes and recomputes the time budget. Base time and the
     * grade's word time are in seconds and become milliseconds; for example base 2.5 and word 0.8
     * give baseReadTime 2500, wordReadTime 800 and remainingTime 3300. With no cached config the
     * times and remainingTime keep their current values, 3600 on the first load.
     */
    private void loadReadTime() {
        currentPosition = 0;
        // Grow counters start at their small sizes and shrink counters at their large sizes,
        // matching the start and end constants.
        wordSize = 30;
        wordSizeAlt = 50;
        wordExplanationSizeAlt = 13;
        wordExplanationSize = 17;
        sentenceSize = 27;
        sentenceSizeAlt = 32;
        ReadTimeBean readTimeBean = ReadTimeCache.getEnglishSpeakReadTime(context);
        if (readTimeBean != null) {
            baseReadTime = (int) (readTimeBean.getReadTime().getBaseTime() * 1000);
            wordReadTime = 0;
            for (int i = 0; i < readTimeBean.getReadTime().getWordTime().size(); i++) {
                // Only the entry matching the student's grade sets the word time and score
                // adjustment; with no match wordReadTime stays 0 and scoreAdjustment keeps its
                // previous value.
                if (readTimeBean.getReadTime().getWordTime().get(i).getGrade().equals(ReadTimeCache.getGradeForUser(context, studentUserId))) {
                    wordReadTime = (int) (readTimeBean.getReadTime().getWordTime().get(i).getTime() * 1000);
                    scoreAdjustment = readTimeBean.getReadTime().getWordTime().get(i).getScoreAdjustment();
                    break;
                }
            }
            remainingTime = baseReadTime + wordReadTime;
            logDebug("Base:" + baseReadTime + "ms  Word:" + wordReadTime + "ms");
        }
        if (!AppHelper.isEnEnabled()) {
            scoreAdjustment = 0;
        }
        logDebug("read_time:" + remainingTime);
    }

    /**
     * 暂停重置
     */
    private void restartReading() {
        // Goes back to the first item: scrolls to the top, shrinks the top row back to its start
        // size in grey, hides the menu, reloads the times (which also sets currentPosition to 0)
        // and runs the countdown again. recordStatus 2 keeps the scroll back to row 0 from
        // starting an item before the countdown ends. Scores already stored in wordList are kept.
        state = stateRecording;
        recordStatus = 2;
        isScorePageOpen = false;
        isPaused = false;
        listView.smoothScrollToPosition(0);
        final View view = listView.getChildAt(0);
        if (view != null) {
            if ("2".equals(questionType) || "4".equals(questionType)) {
                TextView sentenceTextView = (TextView) view.findViewById(R.id.select_content_sentence);
                sentenceTextView.setTextSize(27);
                sentenceTextView.setTextColor(Color.parseColor("#666666"));
            } else if ("1".equals(questionType)) {
                TextView wordTextView = (TextView) view.findViewById(R.id.select_content_word);
                wordTextView.setTextSize(30);
                wordTextView.setTextColor(Color.parseColor("#666666"));
                TextView wordExplanationTextView = (TextView) view.findViewById(R.id.select_content_word_explanation);
                wordExplanationTextView.setTextSize(13);
            } else if ("3".equals(questionType)) {
                TextView sentenceTextView = (TextView) view.findViewById(R.id.dialog_sentence);
                sentenceTextView.setTextSize(27);
                sentenceTextView.setTextColor(Color.parseColor("#666666"));
            }
        }
        menu.setVisibility(View.GONE);
        loadReadTime();
        startCountDown();
    }

    /**
     * The countdown view's end listener, set in setListener, starts the top item.
     */
    private void startCountDown() {
        countDownView.setVisibility(View.VISIBLE);
        countDownView.start();
    }

    /**
     * 设置进度条的总数
     */
    private void updateGreenProgress() {
        // Sets the number of progress steps to the item count, only when a homework was loaded.
        if (homework != null) {
            int total = wordList.size();
            progressBar.setGreenNumber(total);
        }
    }

    /**
     * Skipped while paused. Shows the wave, colours the top row green and sets the recording
     * budget for this item, then prepares the recorder for the item and type and starts it. The
     * seconds-left text is driven by msgCountDown, which is first posted by
     * recordCallback.onRecordEnd.
     */
    private void startRecording() {
        if (state != statePaused) {
            state = stateRecording;
            recordStatus = 0;
            waveLayout.setVisibility(View.VISIBLE); // 波浪线出现
            imageLayout.setVisibility(View.GONE); // 加载中消失
            waveSurface.startWave();
            View view = listView.getChildAt(0);
            // 根据不同的类型 更改不同的字体颜色
            if ("2".equals(questionType) || "4".equals(questionType)) {
                TextView sentenceTextView = (TextView) view.findViewById(R.id.select_content_sentence);
                sentenceTextView.setTextColor(0xff47cf5b);

                // Sentences get base time plus word time times the word count, capped at 38 s; for
                // example base 2000, word 800 and 6 words give 6800 ms.
                remainingTime = baseReadTime + wordReadTime * EnglishUtil.countWordAmount(currentWord.getText());
                if (remainingTime > 38000) {
                    remainingTime = 38000;
                }

            } else if ("1".equals(questionType)) {
                TextView wordTextView = (TextView) view.findViewById(R.id.select_content_word);
                wordTextView.setTextColor(0xff47cf5b);
                // Single words get base time plus one word time, capped at 18 s.
                remainingTime = baseReadTime + wordReadTime;
                if (remainingTime > 18000) {
                    remainingTime = 18000;
                }
            } else if ("3".equals(questionType)) {
                TextView sentenceTextView = (TextView) view.findViewById(R.id.dialog_sentence);
                sentenceTextView.setTextColor(0xff47cf5b);
                // Dialog lines use the sentence rule, with the same 38 s cap.
                remainingTime = baseReadTime + wordReadTime * EnglishUtil.countWordAmount(currentWord.getText());
                if (remainingTime > 38000) {
                    remainingTime = 38000;
                }
            }

            volumeLevel = 0;
            // Clearing here starts a new count of upload reports for this item.
            uploadStatuses.clear();
            recorder.prepare(currentWord, questionType);
            recorder.start();
        }
    }

    /**
     * Plays the item's reference audio from app-private storage. The player is prepared
     * asynchronously; preparedListener starts playback and completionListener releases the player
     * and starts recording. A missing file goes straight to recording; an empty name returns
     * without starting anything.
     */
    private void playSysAudio(WordBean wordBean) {
        try {
            if (TextUtils.isEmpty(wordBean.getSysAudioMd5LocalName())) {
                return;
            }
            FileInputStream fis = openFileInput(wordBean.getSysAudioMd5LocalName());
            // available() is used as the length of the whole file passed to setDataSource.
            int file_length = fis.available();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fis.getFD(), 0, file_length);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.prepareAsync();
            logDebug("sys audio file length " + file_length);
        } catch (FileNotFoundException e) {
            logDebug("playSysAudio error1 " + e);
            e.printStackTrace();
            startRecording();
        } catch (IllegalArgumentException e) {
        } catch (IOException e) {
            logDebug("playSysAudio error2 " + e);
        }
    }

    /**
     * Runs before each scroll: the top row, the item just finished, shrinks back and the second
     * row, the next item, grows. Each row's text views are wrapped in AnimatedTextViews and sent
     * in one message; handleMessage reposts it every 10 ms until the sizes reach their limits. A
     * row that is not laid out gets no message.
     */
    private void startTextAnimations() {
        if ("1".equals(questionType)) {
            View line1 = listView.getChildAt(0);
            AnimatedTextViews textViews1 = new AnimatedTextViews();
            if (line1 != null) {
                TextView wordTextView = (TextView) line1.findViewById(R.id.select_content_word);
                TextView wordExplanationTextView = (TextView) line1.findViewById(R.id.select_content_word_explanation);
                textViews1.setWordView(wordTextView);
                textViews1.setExplanationView(wordExplanationTextView);
                Message msgSmall1 = handler.obtainMessage();
                msgSmall1.what = msgShrinkText;
                msgSmall1.obj = textViews1;
                handler.sendMessageDelayed(msgSmall1, 0);
            }

            View line2 = listView.getChildAt(1);
            AnimatedTextViews textViews2 = new AnimatedTextViews();
            if (line2 != null) {
                TextView wordTextView = (TextView) line2.findViewById(R.id.select_content_word);
                TextView wordExplanationTextView = (TextView) line2.findViewById(R.id.select_content_word_explanation);
                textViews2.setWordView(wordTextView);
                textViews2.setExplanationView(wordExplanationTextView);
                Message msgBig = handler.obtainMessage();
                msgBig.what = msgGrowText;
                msgBig.obj = textViews2;
                handler.sendMessageDelayed(msgBig, 0);
            }
        } else if ("2".equals(questionType) || "4".equals(questionType)) {
            View line1 = listView.getChildAt(0);
            AnimatedTextViews textViews1 = new AnimatedTextViews();
            if (line1 != null) {
                TextView sentenceTextView = (TextView) line1.findViewById(R.id.select_content_sentence);
                textViews1.setSentenceView(sentenceTextView);
                Message msgSmall1 = handler.obtainMessage();
                msgSmall1.what = msgShrinkText;
                msgSmall1.obj = textViews1;
                handler.sendMessageDelayed(msgSmall1, 0);
            }

            View line2 = listView.getChildAt(1);
            AnimatedTextViews textViews2 = new AnimatedTextViews();
            if (line2 != null) {
                TextView sentenceTextView = (TextView) line2.findViewById(R.id.select_content_sentence);
                textViews2.setSentenceView(sentenceTextView);
                Message msgBig = handler.obtainMessage();
                msgBig.what = msgGrowText;
                msgBig.obj = textViews2;

                handler.sendMessageDelayed(msgBig, 0);
            }
        } else if ("3".equals(questionType)) {
            View line1 = listView.getChildAt(0);
            AnimatedTextViews textViews1 = new AnimatedTextViews();
            if (line1 != null) {
                TextView sentenceTextView = (TextView) line1.findViewById(R.id.dialog_sentence);
                textViews1.setSentenceView(sentenceTextView);
                Message msgSmall1 = handler.obtainMessage();
                msgSmall1.what = msgShrinkText;
                msgSmall1.obj = textViews1;
                handler.sendMessageDelayed(msgSmall1, 0);
            }

            View line2 = listView.getChildAt(1);
            AnimatedTextViews textViews2 = new AnimatedTextViews();
            if (line2 != null) {
                TextView sentenceTextView = (TextView) line2.findViewById(R.id.dialog_sentence);
                textViews2.setSentenceView(sentenceTextView);
                Message msgBig = handler.obtainMessage();
                msgBig.what = msgGrowText;
                msgBig.obj = textViews2;
                handler.sendMessageDelayed(msgBig, 0);
            }
        }
    }

    /**
     * Gives the same key to the audio upload and to the score save of an item: the timestamp is
     * fixed on first use and reused afterwards. synchronized so two callers cannot both stamp an
     * unset timestamp.
     */
    private synchronized String buildRecordKey() {
        if (currentWord.getTimeStamp() == 0) {
            currentWord.setTimeStamp(System.currentTimeMillis());
        }
        return FontUtil.buildRecordKey(appType, String.valueOf(studentUserId), currentWord.getId(appType), currentWord.getTimeStamp());
    }

    //上传评测文件
    private void uploadAudioFile(String recordFileName) {
        if (state != statePaused) {
            uploader.uploadAudioFile(6, studentUserId, buildRecordKey(), "", FontUtil.getRecordDir() + recordFileName, false);
        }
    }

    /**
     * Marks the score page as open so onStop also hides the marking dialog, then opens the score
     * page for this lesson and type.
     */
    private void openScorePage() {
        isScorePageOpen = true;
        int openType = 1;
        ReadingScorePage.start(this, homework, studentUserId, lesson.getLessonId(), questionType, appType, 0, true, openType);
    }

    /**
     * Does all timed UI work for the screen; messages that arrive after the activity starts
     * finishing are ignored, and every message returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && !FollowReadSentenceList.this.isFinishing()) {
            switch (msg.what) {
                // Each scroll tick moves the list 10 px with a 5 ms animation and reposts itself
                // after 5 ms; the scroll listener removes these messages as soon as a new row
                // reaches the top.
                case msgScroll:
                    listView.smoothScrollBy(10, 5);
                    handler.sendEmptyMessageDelayed(msgScroll, 5);
                    break;
                case msgGrowText:
                    // 文字变大
                    if ("1".equals(questionType)) {
                        AnimatedTextViews textViews1 = (AnimatedTextViews) msg.obj;
                        TextView wordTextView = textViews1.getWordView();
                        // Each grow tick adds 1 sp per view and reposts after 10 ms; a word goes
                        // from 30 to 50 in 20 ticks, about 200 ms. When word and explanation both
                        // reach their end sizes, pending grow messages are dropped and the
                        // counters go back to their start sizes for the next item.
                        if (wordSize < wordSizeEnd) {
                            wordSize += 1;
                            wordTextView.setTextSize(wordSize);
                        }
                        TextView wordExplanationTextView = textViews1.getExplanationView();
                        if (wordExplanationSizeAlt < wordExplanationSizeEnd) {
                            wordExplanationSizeAlt += 1;
                            wordExplanationTextView.setTextSize(wordExplanationSizeAlt);
                        }
                        if (wordSize >= wordSizeEnd && wordExplanationSizeAlt >= wordExplanationSizeEnd) {
                            if (handler.hasMessages(msgGrowText)) {
                                handler.removeMessages(msgGrowText);
                            }

                            wordSize = wordSizeStart;
                            wordExplanationSizeAlt = wordExplanationSizeStart;
                        } else {
                            Message msgBig = handler.obtainMessage();
                            msgBig.what = msgGrowText;
                            msgBig.obj = textViews1;
                            handler.sendMessageDelayed(msgBig, 10);
                        }

                    } else if ("2".equals(questionType) ||
                            "4".equals(questionType) ||
                            "3".equals(questionType)) {
                        AnimatedTextViews textViews2 = (AnimatedTextViews) msg.obj;
                        TextView sentenceTextView = textViews2.getSentenceView();
                        // Sentences and dialog lines grow from 27 to 32 sp, five ticks.
                        if (sentenceSize < sentenceSizeEnd) {
                            sentenceSize += 1;
                            sentenceTextView.setTextSize(sentenceSize);
                        }
                        if (sentenceSize >= sentenceSizeEnd) {
                            if (handler.hasMessages(msgGrowText)) {
                                handler.removeMessages(msgGrowText);
                            }
                            sentenceSize = sentenceSizeStart;
                        } else {
                            Message msgBig = handler.obtainMessage();
                            msgBig.what = msgGrowText;
                            msgBig.obj = textViews2;
                            handler.sendMessageDelayed(msgBig, 10);
                        }
                    }
                    break;
                case msgShrinkText:
                    if ("1".equals(questionType)) {
                        AnimatedTextViews textViews1 = (AnimatedTextViews) msg.obj;
                        TextView wordTextView = textViews1.getWordView();
                        // Each shrink tick removes 1 sp per view and reposts after 10 ms; when
                        // both reach their start sizes, pending shrink messages are dropped and
                        // the counters go back to their end sizes.
                        if (wordSizeAlt > wordSizeStart) {
                            wordSizeAlt -= 1;
                            wordTextView.setTextSize(wordSizeAlt);
                        }
                        TextView wordExplanationTextView = textViews1.getExplanationView();
                        if (wordExplanationSize > wordExplanationSizeStart) {
                            wordExplanationSize -= 1;
                            wordExplanationTextView.setTextSize(wordExplanationSize);
                        }
                        if (wordSizeAlt <= wordSizeStart && wordExplanationSize <= wordExplanationSizeStart) {
                            if (handler.hasMessages(msgShrinkText)) {
                                handler.removeMessages(msgShrinkText);
                            }
                            wordSizeAlt = wordSizeEnd;
                            wordExplanationSize = wordExplanationSizeEnd;
                        } else {
                            Message msgBig1 = handler.obtainMessage();
                            msgBig1.what = msgShrinkText;
                            msgBig1.obj = textViews1;
                            handler.sendMessageDelayed(msgBig1, 10);
                        }

                    } else if ("2".equals(questionType) ||
                            "4".equals(questionType) ||
                            "3".equals(questionType)) {
                        AnimatedTextViews textViews2 = (AnimatedTextViews) msg.obj;
                        TextView sentenceTextView = textViews2.getSentenceView();
                        if (sentenceSizeAlt > wordExplanationSizeStart) {
                            sentenceSizeAlt -= 1;
                            sentenceTextView.setTextSize(sentenceSizeAlt);
                        }
                        if (sentenceSizeAlt <= sentenceSizeStart) {
                            if (handler.hasMessages(msgShrinkText)) {
                                handler.removeMessages(msgShrinkText);
                            }
                            sentenceSizeAlt = sentenceSizeEnd;
                        } else {
                            Message msgBig2 = handler.obtainMessage();
                            msgBig2.what = msgShrinkText;
                            msgBig2.obj = textViews2;
                            handler.sendMessageDelayed(msgBig2, 10);
                        }
                    }
                    break;
                case msgCountDown:
                    // Ticks only while the wave is visible and not paused. A part-second remainder
                    // is used up first so that later ticks fall on whole seconds: from 3300 ms it
                    // shows 4 s and waits 300 ms, then shows 3, 2 and 1 a second apart, and at 0
                    // it stops the recorder and shows the loading spinner.
                    if (waveLayout.getVisibility() == View.VISIBLE && state != statePaused) {
                        if (remainingTime % 1000 > 0) {
                            waveText.setText("正在录音，" + (remainingTime + 1000) / 1000 + "秒后结束");
                            handler.sendEmptyMessageDelayed(msgCountDown, remainingTime % 1000);
                            remainingTime -= remainingTime % 1000;
                        } else if (remainingTime > 0) {
                            waveText.setText("正在录音，" + remainingTime / 1000 + "秒后结束");
                            remainingTime -= 1000;
                            handler.sendEmptyMessageDelayed(msgCountDown, 1000);
                        } else {
                            recorder.stop();
                            imageLayout.setVisibility(View.VISIBLE);
                            statusImage.setImageResource(R.drawable.english_follow_read_loading);
                            statusText.setVisibility(View.VISIBLE);
                            waveSurface.stop();
                            waveLayout.setVisibility(View.GONE);
                            statusImage.startAnimation(rotateAnimation);
                            // The budget is reset for the next item, with 3600 ms as the fallback;
                            // startRecording recomputes it for the next item anyway.
                            if (baseReadTime + wordReadTime > 0) {
                                remainingTime = baseReadTime + wordReadTime;
                            } else {
                                remainingTime = 3600;
                            }
                            waveText.setText(" ");
                        }
                    }
                    break;
                // The level arrives boxed as a Float from onVolumeChanged.
                case msgWave:
                    if (waveSurface != null) {
                        float level = (float) msg.obj;
                        waveSurface.setWaveHeight(level);
                    }
                    break;

            }
        }
        return false;
    }

    /**
     * For request code 1, RESULT_OK passes the returned homework on to this screen's caller and
     * closes; result code 1 restarts the reading from the first item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                logDebug("finish: should refresh detail page");
                homework = (HomeworkBean) data.getExtras().getSerializable("homework");
                Intent intent = new Intent();
                intent.putExtra("homeworkBean", homework);
                setResult(RESULT_OK, intent);
                finish();
            } else if (1 == resultCode) {
                restartReading();
            }
        }
    }

    /**
     * Back is ignored while the countdown, the marking dialog or the failure popup is showing;
     * otherwise both back and pause open the pause menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_read_back:
                if (countDownView.getVisibility() == View.VISIBLE || markingDialog.isShowing() || uploadFailPopup.getVisibility() == View.VISIBLE) {
                    return;
                }
                pauseReading(true);
                break;
            case R.id.follow_read_pause:
                pauseReading(true);
                break;
        }
    }

    // 暂停录音
    private void pauseReading(boolean isShowOpt) {
        logDebug("pause " + isShowOpt);
        if (countDownView == null || countDownView.getVisibility() == View.VISIBLE ||
                markingDialog.isShowing() || uploadFailPopup == null || uploadFailPopup.getVisibility() == View.VISIBLE) {
            return;
        }
        state = statePaused;
        isPaused = true;
        if (isShowOpt) {
            menu.setVisibility(View.VISIBLE);
        }
        if (handler.hasMessages(msgCountDown)) {
            handler.removeMessages(msgCountDown);
        }
        waveSurface.stop();
        recorder.interrupt3();
        // The budget goes back to base plus word time, or 3600 ms when that is not positive, so a
        // resumed item restarts its count.
        if (baseReadTime + wordReadTime > 0) {
            remainingTime = baseReadTime + wordReadTime;
        } else {
            remainingTime = 3600;
        }

        // isPlaying on a released player throws IllegalStateException, which is caught here.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Stops reference audio if it is still playing when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Only after the microphone grant: leaving the screen pauses with the menu shown, so coming
     * back offers continue, restart or exit; if the score page was opened, the marking dialog is
     * stopped and hidden as well.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (permissionGranted) {
            pauseReading(true);
            if (isScorePageOpen) {
                markingDialog.stop();
                markingDialog.dismiss(true);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pauses with the menu, and returning false leaves the key to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pauseReading(true);
        }
        return false;
    }

    /**
     * Wires the buttons, the scroll and touch handling of the list, and the callbacks of the
     * countdown, the marking dialog and the failure popup.
     */
    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        getLeftBtn().setOnClickListener(this);
        // ListView滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A new first visible row means a scroll step ended: pending scroll and text
                // animation messages are cancelled and, unless paused or a resume or restart has
                // set recordStatus, the new top item starts.
                if (firstVisibleItem != currentPosition) {
                    currentPosition = firstVisibleItem;
                    if (handler.hasMessages(msgScroll)) {
                        handler.removeMessages(msgScroll);
                    }
                    if (handler.hasMessages(msgGrowText)) {
                        handler.removeMessages(msgGrowText);
                    }
                    if (handler.hasMessages(msgShrinkText)) {
                        handler.removeMessages(msgShrinkText);
                    }
                    if (state != statePaused && recordStatus == 0) {
                        // 滚完之后开启录音，播放系统音频
                        showCurrentWord();
                    }
                }

            }
        });

        // ListView触摸监听
        listView.setOnTouchListener(new View.OnTouchListener() {

            // Consumes every touch so the list cannot be scrolled by hand; only the scroll
            // messages move it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 倒计时结束回调
        countDownView.setonCountDownEndListener(new CountDownView.CountDownEndListener() {

            // When the countdown ends the progress total is set, recordStatus goes back to 0 and
            // the top item starts.
            @Override
            public void onCountDownEnd() {
                countDownView.setVisibility(View.GONE);
                updateGreenProgress();
                recordStatus = 0;
                showCurrentWord();
            }
        });

        // Submit asks for the overall score, whose result onScoreSaved turns into the score page;
        // open score goes to the score page directly.
        markingDialog.setListener(new AudioMarkingView.Listener() {
            @Override
            public void onSubmit() {
                uploader.getHomeworkSpokenPraxisScore(studentUserId, appType, homeworkId, questionType, homeworkEnglishIds, lesson.getLessonId());
            }

            @Override
            public void onOpenScore() {
                openScorePage();
            }
        });

        // Button 0 replays the current item after a recorder error, and otherwise asks for the
        // overall score again; button 1 closes the screen.
        uploadFailPopup.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            public void onClick(int button) {
                switch (button) {
                    case 0:
                        if (uploadFailed) {
                            state = stateRecording;
                            recordStatus = 1;
                            showCurrentWord();
                            uploadFailPopup.setVisibility(View.GONE);
                        } else {
                            uploader.getHomeworkSpokenPraxisScore(studentUserId, appType, homeworkId, questionType, homeworkEnglishIds, lesson.getLessonId());
                            uploadFailPopup.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Rows mirror wordList; the footer added in initData is not part of this count.
     */
    public class SelectContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (wordList == null || wordList.size() <= 0) {
                return 0;
            }
            return wordList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the list, such as the footer's, return null.
            if (wordList != null && wordList.size() > 0 && position < wordList.size()) {
                return wordList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through ItemViewHolder and shows the word, sentence or dialog sub-layout
         * for the question type. In word and sentence modes the row at the top is drawn at the
         * enlarged size and every other row at the start size, so a recycled row does not keep a
         * size left by an animation.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder vh;
            if (convertView == null) {
                vh = new ItemViewHolder();
                convertView = View.inflate(context, R.layout.item_english_select_content, null);
                vh.wordTypeLayout = (RelativeLayout) convertView.findViewById(R.id.select_content_type_word_layout);
                vh.sentenceTypeLayout = (RelativeLayout) convertView.findViewById(R.id.select_content_type_sentence_layout);
                vh.dialogTypeLayout = (RelativeLayout) convertView.findViewById(R.id.select_content_type_dialog_layout);
                vh.wordText = (TextView) convertView.findViewById(R.id.select_content_word);
                vh.wordText.setTypeface(FontUtil.getRegularTypeface(context));
                vh.wordExplanation = (TextView) convertView.findViewById(R.id.select_content_word_explanation);
                vh.sentenceText = (TextView) convertView.findViewById(R.id.select_content_sentence);
                vh.sentenceText.setTypeface(FontUtil.getRegularTypeface(context));
                vh.sentenceExplanation = (TextView) convertView.findViewById(R.id.select_content_sentence_explanation);
                vh.nameText = (TextView) convertView.findViewById(R.id.name);
                vh.dialogText = (TextView) convertView.findViewById(R.id.dialog_sentence);
                vh.dialogText.setTypeface(FontUtil.getRegularTypeface(context));
                vh.roleImage = (CircleImageView) convertView.findViewById(R.id.role_img);
                vh.dialogSentenceLayout = convertView.findViewById(R.id.dialog_sentence_layout);
                vh.roleImageLayout = convertView.findViewById(R.id.role_img_layout);
                convertView.setTag(vh);
            } else {
                vh = (ItemViewHolder) convertView.getTag();
            }
            WordBean wordBean = (WordBean) getItem(position);
            if ("1".equals(questionType)) {
                vh.wordTypeLayout.setVisibility(View.VISIBLE);
                vh.sentenceTypeLayout.setVisibility(View.GONE);
                vh.dialogTypeLayout.setVisibility(View.GONE);
                if (position < wordList.size()) {
                    vh.wordText.setText(wordBean.getText());
                    vh.wordExplanation.setText(wordBean.getExplanation());
                    vh.wordText.setTextColor(Color.parseColor("#666666"));
                } else {
                    vh.wordText.setText(" ");
                    vh.wordExplanation.setText(" ");
                }

                if (listView.getFirstVisiblePosition() != position) {
                    vh.wordText.setTextSize(wordSizeStart);
                } else {
                    vh.wordText.setTextSize(wordSizeEnd);
                }
            } else if ("2".equals(questionType) || "4".equals(questionType)) {
                vh.wordTypeLayout.setVisibility(View.GONE);
                vh.sentenceTypeLayout.setVisibility(View.VISIBLE);
                vh.dialogTypeLayout.setVisibility(View.GONE);
                if (position < wordList.size()) {
                    vh.sentenceText.setText(wordBean.getText());
                    vh.sentenceExplanation.setText(wordBean.getExplanation());
                    vh.sentenceText.setTextColor(Color.parseColor("#666666"));
                } else {
                    vh.sentenceText.setText(" ");
                    vh.sentenceExplanation.setText(" ");
                }

                if (listView.getFirstVisiblePosition() != position) {
                    vh.sentenceText.setTextSize(sentenceSizeStart);
                } else {
                    vh.sentenceText.setTextSize(sentenceSizeEnd);
                }
            } else if ("3".equals(questionType)) {
                // Dialog rows show the role name, the role image loaded from its URL, and the line
                // in fixed 15 sp, not bold.
                vh.wordTypeLayout.setVisibility(View.GONE);
                vh.sentenceTypeLayout.setVisibility(View.GONE);
                vh.dialogTypeLayout.setVisibility(View.VISIBLE);
                vh.dialogSentenceLayout.setVisibility(View.VISIBLE);
                vh.roleImageLayout.setVisibility(View.VISIBLE);
                vh.nameText.setText(wordBean.getRole());
                bitmapUtils.display(vh.roleImage, wordBean.getRoleURL());
                vh.dialogText.setText(wordBean.getText());
                vh.dialogText.setTextColor(0xff555555);
                vh.dialogText.setTextSize(15);
                vh.dialogText.getPaint().setFakeBoldText(false);
            }
            return convertView;

        }

    }

    /**
     * Child views of one list row, stored as the row's tag so a recycled row skips the lookups.
     */
    public class ItemViewHolder {
        public RelativeLayout wordTypeLayout; //单词
        public RelativeLayout sentenceTypeLayout; //句子
        public RelativeLayout dialogTypeLayout; //对话
        public TextView wordText; //单词
        public TextView wordExplanation; //单词解释
        public TextView sentenceText;  //句子
        public TextView sentenceExplanation; // 句子解释

        public TextView nameText;
        public TextView dialogText;
        public CircleImageView roleImage;
        public View roleImageLayout;
        public View dialogSentenceLayout;
    }


    /**
     * Carries one row's text views in a handler message so each animation tick resizes the same
     * views; word mode fills the word and explanation views, sentence and dialog modes fill
     * sentenceView.
     */
    public class AnimatedTextViews {
        public TextView wordView;
        public TextView sentenceView;
        public TextView explanationView;

        public TextView getWordView() {
            return wordView;
        }

        public void setWordView(TextView wordView) {
            this.wordView = wordView;
        }

        public TextView getSentenceView() {
            return sentenceView;
        }

        public void setSentenceView(TextView sentenceView) {
            this.sentenceView = sentenceView;
        }

        public TextView getExplanationView() {
            return explanationView;
        }

        public void setExplanationView(TextView explanationView) {
            this.explanationView = explanationView;
        }

    }

    /**
     * Playback starts as soon as prepareAsync finishes.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            logDebug("after sys audio prepared, start playing");
            player.start();
        }
    };

    /**
     * Resets the player; returning false makes MediaPlayer also call the completion listener,
     * which releases it and starts recording.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            player.reset();
            return false;
        }
    };

    /**
     * Releases the player, then records the child reading the item.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            logDebug("sys audio play done");
            player.release();
            startRecording();
        }
    };

    /**
     * Receives the recorder's events; several methods switch to the UI thread with runOnUiThread
     * before touching views or sending results.
     */
    public WordRecorderListener recordCallback = new WordRecorderListener() {
        @Override
        public void onRecordEnd(String result) {
            // Posts the first countdown tick shown under the wave.
            handler.sendEmptyMessage(msgCountDown);
        }

        /**
         * 评测结束调用接口
         */
        @Override
        public void onSingResult(SingSoundResultBean sing, WordBean wordBean, long waveTime) {
            logDebug("mark finish");
            // A missing result saves a zero score with the engine's error id and returns.
            // Otherwise tip id 0 marks success with flag "1", and any other tip id is sent as the
            // error id with flag "2".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentWord = wordBean;
                    String errId = "0";
                    String statusFlag = "0";
                    if (sing.getResult() == null) {
                        errId = String.valueOf(sing.getErrId());
                        uploader.saveEnglishHomeworkScore(studentUserId, appType, questionType, wordBean.getId(appType),
                                0, buildRecordKey(), 0, 0, errId, statusFlag, "", (int) waveTime, AppHelper.getEnChannel(), lesson.getLessonId());
                        return;
                    } else {
                        if (sing.getResult().getInfo().getTipId() == 0) {
                            statusFlag = "1";
                        } else {
                            errId = String.valueOf(sing.getResult().getInfo().getTipId());
                            statusFlag = "2";
                        }
                    }
                    // The adjusted overall score is written into the list item with the same id,
                    // then adjusted and raw scores, the score JSON and the wave time are saved
                    // under buildRecordKey, the key also used for the item's audio upload.
                    for (int i = 0; i < wordList.size(); i++) {
                        if (wordList.get(i).getId(appType) == wordBean.getId(appType)) {
                            wordList.get(i).setIntScore(sing.getResult().getOverall(scoreAdjustment));
                            break;
                        }
                    }

                    uploader.saveEnglishHomeworkScore(studentUserId, appType, questionType, wordBean.getId(appType),
                            sing.getResult().getWavetime(), buildRecordKey(), sing.getResult().getOverall(scoreAdjustment), sing.getResult().getOverall(), errId,
                            statusFlag, FontUtil.buildSingSoundScoreJson(sing, scoreAdjustment), (int) waveTime, AppHelper.getEnChannel(), lesson.getLessonId());
                }
            });
        }

        @Override
        public void onSingError(ParsedResult error, WordBean wordBean, long waveTime) {
            currentWord = wordBean;
            String statusFlag = "0";
            if (error.getOverall() >= 0 && error.getOverall() <= 100) {
                if ("0".equals(error.errorCode)) {
                    statusFlag = "1";
                } else {
                    statusFlag = "2";
                }
            } else {
                statusFlag = "0";
            }
            if ("28673".equals(error.errorCode)) {
                ToastUtils.show(context, "声音太轻");
            } else if ("28680".equals(error.errorCode)) {
                ToastUtils.show(context, "环境太吵或设备太差");
            } else if ("28690".equals(error.errorCode)) {
                ToastUtils.show(context, "离麦克风太近");
            }
            for (int i = 0; i < wordList.size(); i++) {
                if (wordList.get(i).getId(appType) == wordBean.getId(appType)) {
                    wordList.get(i).setIntScore(error.getOverall(scoreAdjustment));
                    break;
                }
            }

            // Duration is read from the temporary recording, which is deleted right after the save
            // call.
            uploader.saveEnglishHomeworkScore(studentUserId, appType, questionType, wordBean.getId(appType),
                    FontUtil.getAudioDuration(context, AppHelper.getRecordDir() + wordBean.getTempAudioFileName()), buildRecordKey(), error.getOverall(scoreAdjustment), error.getOverall(),
                    error.errorCode, statusFlag, FontUtil.buildEnglishUploadJson(error, scoreAdjustment), (int) waveTime, AppHelper.getEnChannel(), lesson.getLessonId());

            MediaUtils.deleteFile(AppHelper.getRecordDir() + wordBean.getTempAudioFileName());
        }

        @Override
        public void onLanvatiaResult(LanvatiaResultBean result, WordBean wordBean) {
            logDebug("mark finish");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentWord = wordBean;
                    String errId = "0";
                    String statusFlag = "0";
                    if (result.getResult() == null) {
                        errId = String.valueOf(result.getErrId());
                        uploader.saveEnglishHomeworkScore(studentUserId, appType, questionType, wordBean.getId(appType),
                                0, buildRecordKey(), 0, 0, errId, statusFlag, "", 0, AppHelper.getEnChannel(), lesson.getLessonId());
                        return;
                    } else {
                        if (result.getResult().getInfo().getTipId() == 0) {
                            statusFlag = "1";
                        } else {
                            errId = String.valueOf(result.getResult().getInfo().getTipId());
                            statusFlag = "2";
                        }
                    }
                    for (int i = 0; i < wordList.size(); i++) {
                        if (wordList.get(i).getId(appType) == wordBean.getId(appType)) {
                            wordList.get(i).setIntScore(result.getResult().getOverall(scoreAdjustment));
                            break;
                        }
                    }

                    uploader.saveEnglishHomeworkScore(studentUserId, appType, questionType, wordBean.getId(appType),
                            result.getResult().getWavetime(), buildRecordKey(), result.getResult().getOverall(scoreAdjustment), result.getResult().getOverall(), errId,
                            statusFlag, FontUtil.buildLanvatiaScoreJson(result, scoreAdjustment), 0, AppHelper.getEnChannel(), lesson.getLessonId());
                }
            });
        }

        @Override
        public void onRecordError(String result, final WordBean wordBean) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadFailed = true;
                    pauseReading(false);
                    uploadFailPopup.setVisibility(View.VISIBLE);
                    uploader.saveEnglishHomeworkScore(studentUserId, appType, questionType, wordBean.getId(appType),
                            0, "", 0, 0, result, "0", "", 0, AppHelper.getEnChannel(), lesson.getLessonId());
                }
            });
        }

        @Override
        public void onMarkingStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageLayout.setVisibility(View.VISIBLE);
                    waveText.setText(" ");
                    statusImage.setImageResource(R.drawable.english_follow_read_loading);
                    statusText.setVisibility(View.VISIBLE);
                    waveSurface.stop();
                    statusImage.startAnimation(rotateAnimation);
                    if (baseReadTime + wordReadTime > 0) {
                        remainingTime = baseReadTime + wordReadTime;
                    } else {
                        remainingTime = 3600;
                    }
                }
            });
        }

        @Override
        public void onAudioSaved(String fileName, WordBean wordBean) {
            currentWord = wordBean;
            if (!TextUtils.isEmpty(wordBean.getAudioMd5Local())) {
                MediaUtils.deleteFile(wordBean.getAudioMd5Local());
                AudioCache.getInstance5(context).removeAudioFile(wordBean.getAudioMd5LocalName());
            }
            for (int i = 0; i < wordList.size(); i++) {
                if (wordList.get(i).getId(appType) == wordBean.getId(appType)) {
                    wordList.get(i).setAudioMd5Local(FontUtil.getRecordDir() + fileName);
                    break;
                }
            }
            uploadAudioFile(fileName);
        }

        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onVolumeChanged(float level) {
            Message msg = new Message();
            msg.what = msgWave;
            msg.obj = level;
            handler.sendMessage(msg);
        }

    };

    /**
     * Receives server results; each audio upload, accepted score upload or upload error adds one
     * report, and two reports move the reading on.
     */
    public HomeworkRequestsCallback uploadCallback = new HomeworkRequestsCallback() {

        // Moves on once two reports have arrived for the item, whatever mix of audio, score and
        // error tags they are. If more items remain and the screen is not paused, the progress bar
        // steps, the top two rows start their size animations and the scroll loop begins; the
        // scroll listener then starts the next item. After the last item the marking dialog is
        // shown, unless the activity is finishing or destroyed.
        private void onUploadStepDone() {
            if (uploadStatuses.size() == 2) { // 2 means both the audio and the score uploads have reported
                uploadStatuses.clear();

                if (wordList.size() > currentPosition + 1) {
                    if (state != statePaused) {
                        progressBar.start(new GreenProgressBarLayout.ProgressAnimationListener() {
                            @Override
                            public void onStart() {
                                rotateAnimation.cancel();

                                imageLayout.setVisibility(View.VISIBLE);
                                statusImage.setImageResource(R.drawable.english_follow_read_reading);
                                statusText.setVisibility(View.GONE);
                                waveSurface.stop();
                                waveLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onAnimationEnd() {
                            }
                        });

                        startTextAnimations();
                        handler.sendEmptyMessage(msgScroll);
                    }
                } else {
                    if (context.isFinishing()) {
                        return;
                    }
                    // isDestroyed exists only from API 17, hence the version check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                        return;
                    }
                    markingDialog.showSelf();
                }
            }
        }

        @Override
        public void onAudioUploaded(AudioBean result) {
            logDebug("onUploadAudio == " + result.getFullUrl());
            String url = result.getFullUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (wordList == null) {
                return;
            }
            uploadStatuses.add(uploadFileTag);
            String extension = "";
            if (url.length() > 4) {
                extension = url.substring(url.length() - 4);
            }
            String fileName = HashUtils.md5(url);
            fileName += extension;
            String fullPath = FontUtil.getRecordDir() + fileName;
            if (MediaUtils.renameFile(wordList.get(currentPosition).getAudioMd5Local(), fullPath)) {
                logDebug("file rename success");
                AudioCache.getInstance5(context).addAudioFile(fileName);
                wordList.get(currentPosition).setAudioPath(url);
                wordList.get(currentPosition).setAudioMd5Local(fullPath);
                wordList.get(currentPosition).setAudioMd5LocalName(fileName);
            } else {
                logDebug("file rename failed");
            }
            logDebug("record file " + FontUtil.getRecordDir() + fileName);
            onUploadStepDone();
        }

        @Override
        public void onSentenceUploaded(EnglishFollowReadSentenceBean result) {
            // Only a non-empty error status other than "0" counts as a score report; then the hint
            // message is stored on the current item.
            if (TextUtils.isEmpty(result.getErrorStatus()) || "0".equals(result.getErrorStatus())) {
                logDebug("ErrorStatus : 0 HintMsg : " + result.getHintMsg());
                return;
            }
            logDebug("wordBeanId === " + result.getId());
            uploadStatuses.add(uploadScoreTag);
            wordList.get(currentPosition).setHintMsg(result.getHintMsg());
            onUploadStepDone();
        }

        @Override
        public void onScoreSaved(HomeworkPraxisScoreBeans result) {
            if ("1".equals(questionType)) {
                lesson.setWordAvgScore(result.getAvgScore());
            } else if ("2".equals(questionType)) {
                lesson.setSentenceAvgScore(result.getAvgScore());
            } else if ("4".equals(questionType)) {
                lesson.setExtraSentenceAvgScore(result.getAvgScore());
            } else if ("3".equals(questionType)) {
                lesson.getDialogList().get(0).setOverallForApp(result.getAvgScore());
            }
            // 更新得分
            for (int i = 0; i < result.getScoreList().size(); i++) {
                if ("1".equals(questionType)) {
                    lesson.getWordList().get(i).setWordList(result.getScoreList().get(i).getWordList());
                    lesson.getWordList().get(i).setIntScore(result.getScoreList().get(i).getScore());
                } else if ("2".equals(questionType)) {
                    lesson.getSentenceList().get(i).setWordList(result.getScoreList().get(i).getWordList());
                    lesson.getSentenceList().get(i).setIntScore(result.getScoreList().get(i).getScore());
                } else if ("4".equals(questionType)) {
                    lesson.getExtraSentenceList().get(i).setWordList(result.getScoreList().get(i).getWordList());
                } else if ("3".equals(questionType)) {
                    lesson.getDialogList().get(0).getSentenceList().get(i).setWordList(result.getScoreList().get(i).getWordList());
                    lesson.getDialogList().get(0).getSentenceList().get(i).setIntScore(result.getScoreList().get(i).getScore());
                }

            }

            if (result.getAvgScore() == -1) {
                return;
            }
            openScorePage();
        }

        @Override
        public void onUploadError() {
            uploadStatuses.add(uploadFileErrorTag);
            onUploadStepDone();
        }

        @Override
        public void onUploadAborted() {
            if (uploadFailed) {
                return;
            }
            pauseReading(false);
            uploadFailPopup.setVisibility(View.VISIBLE);
        }

    };

}
