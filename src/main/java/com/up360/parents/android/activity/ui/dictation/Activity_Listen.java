/*
 * Runs a listen-and-write session for one lesson. It loads the lesson's contents, flattens them
 * into an ordered list of audio clips, makes sure the clips are downloaded, then plays them with
 * timed pauses while highlighting the current content in a list. The lesson arrives either from a
 * HomeworkRequests callback or, for the error-book source, straight from the intent; both routes
 * go through setData, which builds audioItems and picks the player, result or empty view.
 * audioItems and currentIndex are shared by the player callbacks, the previous and next buttons,
 * the settings popup and the list, and any rebuild of the list has to leave currentIndex pointing
 * at the matching clip. Playback state lives in the playing flag, the ListAudioPlayer and an
 * optional countdown Timer, which the pause paths stop together.
 */
package com.up360.parents.android.activity.ui.dictation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.UserInfoBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AudioCache;
import unnamed.ListAudioPlayer;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.DensityUtils;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import com.lidroid.xutils.ViewUtils;

/**
 * Besides handling the lifecycle, the activity is the click listener for every control registered
 * in setListener, and onClick tells them apart by view id.
 */
public class Activity_Listen extends BaseActivity implements View.OnClickListener {

    /**
     * Tells which screen opened this activity and travels in the intent as a Serializable extra.
     * FROM_DICTATION_ERROR takes the lesson from the intent, uses its own previous and next bounds
     * and turns the answer button into a way back. FROM_HOME_SCAN requires a child list and
     * reopens the dictation index on back. Both scan sources open the player view even for lessons
     * whose student status is 1 or 2.
     */
    public enum StartSource {
        FROM_DICTATION("听写首页"),
        FROM_DICTATION_ERROR("我的错题"),
        FROM_HOME_SCAN("app首页扫一扫"),
        FROM_DICTATION_SCAN("听写首页扫一扫");

        StartSource(String description) {
        }
    }

    private StartSource startFrom;
    /**
     * Stays -1 when the intent lacks the id. initData only requests the lesson when this is
     * positive, and it keys the saved settings, so switching child changes which settings
     * restoreSettings reads.
     */
    private long studentUserId = -1;
    private int lessonId, bookId;
    /**
     * Choices behind the three radio groups of the settings popup; each group's buttons map by
     * position into their array. The middle entry of each (2 plays, 5 s, 20 s) is used when the
     * stored value is 0.
     */
    private int[] playCountOptions = {1, 2, 3};
    private int[] wordIntervalOptions = {3, 5, 8, 12};
    private int[] sentenceIntervalOptions = {15, 20, 25, 30};

    /**
     * currentIndex points into audioItems, not into the dictation contents. countdown is the
     * number of seconds still to show before the next clip; the timer's UI-thread runnable reads
     * it and decrements it.
     */
    private int currentIndex, countdown;

    private RadioGroup playCountGroup, intervalWordGroup, intervalSentenceGroup;
    private PopupWindow settingPopup;
    private ListAudioPlayer audioPlayer;
    private AudioDownloadView audioDownloadView;
    /**
     * Full URLs of clips whose cached file is absent, kept free of duplicates; while it is
     * non-empty, the first press of play starts a download instead of playback.
     */
    private ArrayList<String> missingAudios = new ArrayList<>();
    private HomeworkRequests presenter;
    private Bean_Dictation dictation;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private SelectChildPopupWindow childPopup;
    private UserInfoBean userInfo;
    private ArrayList<UserInfoBean> childList;

    @ViewInject(R.id.text_set)
    TextView textSet;
    @ViewInject(R.id.img_back)
    ImageView imgBack;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(R.id.linear_empty)
    LinearLayout linearEmpty;
    @ViewInject(R.id.text_lesson_name)
    TextView textLessonName;
    @ViewInject(R.id.tv_tip_topic)
    TextView tvTipTopic;
    @ViewInject(R.id.linear_listen_play)
    LinearLayout linearListenPlay;
    @ViewInject(R.id.img_play)
    ImageView imgPlay;
    @ViewInject(R.id.img_pre)
    ImageView imgPre;
    @ViewInject(R.id.img_next)
    ImageView imgNext;
    @ViewInject(R.id.rela_listen_over)
    RelativeLayout relaListenOver;
    @ViewInject(R.id.linear_listen_over)
    LinearLayout linearListenOver;
    @ViewInject(R.id.text_listen_again)
    TextView textListenAgain;
    @ViewInject(R.id.text_notice)
    TextView textNotice;
    @ViewInject(R.id.text_tip)
    TextView textTip;
    @ViewInject(R.id.text_show_answer)
    TextView textShowAnswer;

    /**
     * The flattened play order built by buildPlayItems. play() and the settings save may replace
     * it with a copy that holds only clips whose files exist, so indexes taken before those calls
     * no longer match.
     */
    private List<PlayItem> audioItems = new ArrayList<>();
    /**
     * Ticks once a second through the gap between clips. It is set to null whenever it is
     * cancelled so the next gap creates a fresh Timer, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer timer;
    private ContentAdapter adapter;
    private TimerTask timerTask;
    /**
     * Set by play(); stopPlayback, onFinish and the skip buttons clear it. The countdown starts
     * and the list icon animates only while it is true.
     */
    private boolean playing;

    //配置参数
    private int playCount;//报数
    private int intervalWord;//报词间隔
    private int intervalSentence;//报句间隔

    /**
     * Server responses come back here. A lesson goes to setData, a point result triggers a reload
     * of the lesson so the shown status is current, and a finish result ends in the result view
     * either way.
     */
    private HomeworkRequestsCallback listener = new HomeworkRequestsCallback() {

        @Override
        public void onDictationLesson(Bean_Dictation dictationBean) {
            super.onDictationLesson(dictationBean);
            setData(dictationBean);
        }

        @Override
        public void onDictationPoint(Bean_Dictation.StudentPointStatusBean dictationPoint) {
            super.onDictationPoint(dictationPoint);
            presenter.getDictationLesson(studentUserId, lessonId);
        }

        @Override
        public void onDictationFinished(boolean result) {
            super.onDictationFinished(result);
            // On success the local bean gets a score of 100 and a result of 1 on every question of
            // every content, so the result screen opened afterwards sees a completed lesson
            // without a reload.
            if (result) {
                dictation.setStudentScore(100);
                for (int i = 0; i < dictation.getContents().size(); i++) {
                    List<Bean_Dictation.ContentsBean.QuestionsBean> questionList = dictation.getContents().get(i).getQuestions();
                    for (int j = 0; j < questionList.size(); j++) {
                        questionList.get(j).setStudentResult(1);
                    }
                }
            }
            showResultState();
        }
    };

    /**
     * Launches the player for a result. initData reads the extras back under the same keys; it
     * uses the bean only for FROM_DICTATION_ERROR and the child list only for FROM_HOME_SCAN.
     */
    public static void start(Activity activity, long studentUserId, int lessonId, Bean_Dictation dictation,
            ArrayList<UserInfoBean> childList, StartSource startFrom) {
        Intent intent = new Intent(activity, Activity_Listen.class);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("start_from", startFrom);
        intent.putExtra("child_list", childList);
        intent.putExtra("bean_dictation", dictation);
        activity.startActivityForResult(intent, 2089);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    /**
     * Cleared by the first play press that finds clips missing, so that press only downloads.
     * Later presses play whatever files exist.
     */
    private boolean firstPlay = true;

    /**
     * Sets the enabled state of the previous and next buttons as Boolean view tags, which onClick
     * checks before moving. It then scrolls the list to the current content and, when playing,
     * updates the n/total label and marks which content is playing.
     */
    private void refreshControls(boolean isPlaying) {
        // For the error-book source the bounds come only from the play position and playCount.
        // Example: playCount 2 and 9 items give previous enabled from index 3 and next enabled
        // while the index is below 6.
        if (startFrom == StartSource.FROM_DICTATION_ERROR) {
            if (currentIndex > playCount) {
                imgPre.setTag(true);
                imgPre.setImageResource(R.drawable.dictation_pre_normal);
            } else {
                imgPre.setTag(false);
                imgPre.setImageResource(R.drawable.dictation_pre_gray);
            }
            if (currentIndex < audioItems.size() - playCount - 1) {
                imgNext.setTag(true);
                imgNext.setImageResource(R.drawable.dictation_next_normal);
            } else {
                imgNext.setTag(false);
                imgNext.setImageResource(R.drawable.dictation_next_gray);
            }
        } else if (audioItems != null && audioItems.size() > 0) {
            // Previous is offered unless the current clip belongs to the first content and to its
            // first question.
            if (audioItems.get(currentIndex).contentIndex > 0 || audioItems.get(currentIndex).questionIndex > 1) {
                imgPre.setImageResource(R.drawable.dictation_pre_normal);
                imgPre.setTag(true);
            } else {
                imgPre.setImageResource(R.drawable.dictation_pre_gray);
                imgPre.setTag(false);
            }
            // Next is disabled only on the last question of the content whose index is the content
            // count minus one minus titleCount. With 6 contents, one of them of type 5, that is
            // content index 4, and the current question index must also equal the questionTotal of
            // the last play item.
            if (audioItems.get(currentIndex).contentIndex == dictation.getContents().size() - 1 - titleCount) {
                if (audioItems.get(currentIndex).questionIndex == audioItems.get(audioItems.size() - 1).questionTotal) {
                    imgNext.setImageResource(R.drawable.dictation_next_gray);
                    imgNext.setTag(false);
                } else {
                    imgNext.setImageResource(R.drawable.dictation_next_normal);
                    imgNext.setTag(true);
                }
            } else {
                imgNext.setImageResource(R.drawable.dictation_next_normal);
                imgNext.setTag(true);
            }
        } else {
            imgPre.setImageResource(R.drawable.dictation_pre_gray);
            imgPre.setTag(false);
            imgNext.setImageResource(R.drawable.dictation_next_gray);
            imgNext.setTag(false);
        }
        // This reads audioItems.get(currentIndex), so it is skipped when there is no such item.
        if (currentIndex < audioItems.size()) {
            recyclerView.smoothScrollToPosition(audioItems.get(currentIndex).contentIndex);
        }

        // Only one content is flagged as playing at a time; the adapter reads that flag to swap
        // the row number for the play icon.
        if (isPlaying) {
            showPlayText();
            if (currentIndex < audioItems.size()) {
                int selectedIndex = audioItems.get(currentIndex).contentIndex;
                for (int i = 0; i < dictation.getContents().size(); i++) {
                    Bean_Dictation.ContentsBean item = dictation.getContents().get(i);
                    if (i == selectedIndex) {
                        item.setPlaying(true);
                    } else {
                        item.setPlaying(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the download popup, recomputes the missing clips against the audio cache and starts
     * fetching them. It plays nothing, so after the download the user presses play again, and by
     * then firstPlay is already false.
     */
    private void checkAndPlay() {
        initDownloadView();
        missingAudios.clear();

        for (int i = 0; i < audioItems.size(); i++) {
            String url = audioItems.get(i).audioUrl;
            String append = "";

            // The cache name is the hash of the URL plus its last four characters, so the file
            // keeps the URL's ending as its suffix; a URL of four characters or fewer gets no
            // suffix.
            if (url.length() > 4)
                append = url.substring(url.length() - 4);
            String name = HashUtils.hash(url) + append;
            if (!AudioCache.getInstance5(context).hasAudioFile(name)) {
                if (!missingAudios.contains(url)) {
                    missingAudios.add(url);
                }
            }
        }
        // Nothing starts while the popup is already showing, so a second call cannot begin a
        // second download.
        if (missingAudios.size() > 0 && !audioDownloadView.isShowing()) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State mobile = null;
            // If the lookup throws, for example on a null NetworkInfo, mobile stays null. That
            // counts as not being on mobile data, and the download starts without a warning.
            try {
                mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            } catch (Exception ignored) {
            }
            // 正在使用手机流量
            if (mobile != null && NetworkInfo.State.CONNECTED == mobile) {
                showDataWarning(dictation.getAudioSize());
            } else {
                // Posting to the list's message queue defers opening the download popup until the
                // view hierarchy can host it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        audioDownloadView.start(missingAudios, 0);
                    }
                });
            }
        }
    }

    /**
     * Keeps, in order, only the play items whose file exists in the app's files directory under
     * the same hash-plus-suffix name as the cache check. Indexes into the old list are not valid
     * afterwards.
     */
    private void filterDownloadedItems() {
        List<PlayItem> downloadedItems = new ArrayList<>();

        for (int i = 0; i < audioItems.size(); i++) {
            String url = audioItems.get(i).audioUrl;
            String append = url.substring(url.length() - 4);
            String name = HashUtils.hash(url) + append;
            String path = context.getFilesDir().getAbsolutePath() + "/" + name;
            File file = new File(path);
            if (file.exists()) {
                downloadedItems.add(audioItems.get(i));
            }
        }
        audioItems = downloadedItems;
    }

    /**
     * A new popup is built on each call. A download error or closing the popup ends the activity.
     * A finished download only closes the popup and clears the missing list, so the next play
     * press goes straight to playback.
     */
    private void initDownloadView() {
        audioDownloadView = new AudioDownloadView(context, getWindow().getDecorView());
        audioDownloadView.setTitle("下载音频文件");
        audioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onDownloadError(int error) {
                finish();
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDownloadFinish(int stage) {
                if (audioDownloadView.isShowing()) {
                    audioDownloadView.close();
                }
                missingAudios.clear();
            }
        });
    }

    /**
     * tipBuilder collects the numbers of the questions that are not voiced; titleCount counts
     * those contents and shifts the last-content test in refreshControls.
     */
    private StringBuilder tipBuilder;
    private int titleCount = 0;

    /**
     * Flattens the contents into the play order. Each voiced content adds its index clip and title
     * clip (type 0, question 1). Each question then adds an index clip (type 0) followed by
     * playCount copies of the question clip, which carry the question type. Example: a content
     * with both header clips and two questions, with playCount 2, yields 2 + (1+2) + (1+2) = 8
     * items. Clips with an empty audio path are left out, so real counts can be smaller.
     */
    private void buildPlayItems() {
        audioItems.clear();

        tipBuilder = new StringBuilder();

        titleCount = 0;

        for (int i = 0; i < dictation.getContents().size(); i++) {
            // Contents of title type 90 get no clips here, and the adapter drops them from the
            // list too.
            if (dictation.getContents().get(i).getTitleType() == 90) {
                continue;
            }
            // Title type 5 contents get no audio. Their 1-based position, converted by
            // CommonUtils.toChineseNumber, is added to the tip with 、 between entries, and
            // titleCount grows by one.
            if (dictation.getContents().get(i).getTitleType() == 5) {
                if (tipBuilder.length() > 0) {
                    tipBuilder.append("、");
                }
                tipBuilder.append("第").append(CommonUtils.toChineseNumber(String.valueOf(i + 1))).append("题");
                titleCount++;
                continue;
            }
            Bean_Dictation.ContentsBean content = dictation.getContents().get(i);
            if (!TextUtils.isEmpty(content.getIndexAudio())) {
                PlayItem item = new PlayItem();
                item.setContentIndex(i);
                item.setItemType(0);
                item.setQuestionIndex(1);
                item.setQuestionTotal(content.getQuestions().size());
                item.setAudioUrl(dictation.getDomain() + content.getIndexAudio());
                if (!TextUtils.isEmpty(content.getIndexAudio())) {
                    audioItems.add(item);
                }
            }
            if (!TextUtils.isEmpty(content.getTitleAudio())) {
                PlayItem item = new PlayItem();
                item.setContentIndex(i);
                item.setItemType(0);
                item.setQuestionIndex(1);
                item.setQuestionTotal(content.getQuestions().size());
                item.setAudioUrl(dictation.getDomain() + content.getTitleAudio());
                if (!TextUtils.isEmpty(content.getTitleAudio())) {
                    audioItems.add(item);
                }
            }
            for (int j = 0; j < content.getQuestions().size(); j++) {
                Bean_Dictation.ContentsBean.QuestionsBean question = content.getQuestions().get(j);
                PlayItem indexItem = new PlayItem();
                indexItem.setQuestionIndex(j + 1);
                indexItem.setQuestionTotal(content.getQuestions().size());
                indexItem.setContentIndex(i);
                indexItem.setItemType(0);
                indexItem.setAudioUrl(dictation.getDomain() + question.getIndexAudio());
                if (!TextUtils.isEmpty(question.getIndexAudio())) {
                    audioItems.add(indexItem);
                }
                // Repeating the question clip playCount times is how the play-count setting takes
                // effect, so a change of that setting needs a rebuild.
                for (int h = 0; h < playCount; h++) {
                    PlayItem item = new PlayItem();
                    item.setContentIndex(i);
                    item.setQuestionIndex(j + 1);
                    item.setQuestionTotal(content.getQuestions().size());
                    item.setItemType(question.getQuestionType());
                    item.setAudioUrl(dictation.getDomain() + question.getQuestionAudio());
                    if (!TextUtils.isEmpty(question.getQuestionAudio())) {
                        audioItems.add(item);
                    }
                }
            }
        }

        // The closing sentence is added only when at least one content was listed, so an empty
        // builder means showResultState shows no tip.
        if (null != tipBuilder && tipBuilder.length() > 0) {
            tipBuilder.append("不播报语音，请在听写本上完成。");
        }
    }

    /**
     * Builds the settings popup once. The radio listeners write straight into playCount,
     * intervalWord and intervalSentence; only the save button persists those values and rebuilds
     * the play list.
     */
    private void initSettingPopup() {
        settingPopup = new PopupWindow();

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_pop_dictation_setting, null);
        ImageView imgClose = contentView.findViewById(R.id.img_close);
        playCountGroup = contentView.findViewById(R.id.radiogroup_1);
        intervalWordGroup = contentView.findViewById(R.id.radiogroup_2);
        intervalSentenceGroup = contentView.findViewById(R.id.radiogroup_3);
        // The checked id is read from the group, which names the same button as checkedId; an id
        // outside the cases leaves the value unchanged.
        playCountGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_1_1:
                        playCount = playCountOptions[0];
                        break;
                    case R.id.radio_1_2:
                        playCount = playCountOptions[1];
                        break;
                    case R.id.radio_1_3:
                        playCount = playCountOptions[2];
                        break;
                }
            }
        });
        intervalWordGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_2_1:
                        intervalWord = wordIntervalOptions[0];
                        break;
                    case R.id.radio_2_2:
                        intervalWord = wordIntervalOptions[1];
                        break;
                    case R.id.radio_2_3:
                        intervalWord = wordIntervalOptions[2];
                        break;
                    case R.id.radio_2_4:
                        intervalWord = wordIntervalOptions[3];
                        break;
                }
            }
        });
        intervalSentenceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_3_1:
                        intervalSentence = sentenceIntervalOptions[0];
                        break;
                    case R.id.radio_3_2:
                        intervalSentence = sentenceIntervalOptions[1];
                        break;
                    case R.id.radio_3_3:
                        intervalSentence = sentenceIntervalOptions[2];
                        break;
                    case R.id.radio_3_4:
                        intervalSentence = sentenceIntervalOptions[3];
                        break;
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingPopup.dismiss();
            }
        });
        TextView textSave = contentView.findViewById(R.id.text_save);
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored per student id, so each child keeps its own settings.
                mSPU.putLong("dictation_play_count" + studentUserId, playCount);
                mSPU.putLong("dictation_play_interval_word" + studentUserId, intervalWord);
                mSPU.putLong("dictation_play_interval_sentence" + studentUserId, intervalSentence);
                // Past the first two clips the position is carried over. The content and question
                // being played are remembered, the list is rebuilt with the new play count and
                // filtered to downloaded files, and currentIndex moves to the first item of that
                // question.
                if (currentIndex > 1) {
                    int selectedContentIndex = audioItems.get(currentIndex).contentIndex;
                    int selectedQuestionIndex = audioItems.get(currentIndex).questionIndex;
                    buildPlayItems();
                    filterDownloadedItems();
                    for (int i = 0; i < audioItems.size(); i++) {
                        if (selectedContentIndex == audioItems.get(i).contentIndex && selectedQuestionIndex == audioItems.get(i).questionIndex) {
                            // For question 1 the first match may be the content's index clip
                            // followed by its title clip, both of type 0. In that case
                            // currentIndex skips two ahead to the question's own index clip, so
                            // the header clips are not replayed.
                            if (selectedQuestionIndex == 1) {
                                if (audioItems.get(i).itemType == 0 && i + 1 < audioItems.size()) {
                                    if (audioItems.get(i + 1).itemType == 0) {
                                        currentIndex = i + 2;
                                    } else {
                                        currentIndex = i;
                                    }
                                } else {
                                    currentIndex = i;
                                }
                            } else {
                                currentIndex = i;
                            }
                            break;
                        }
                    }
                    audioPlayer.stop();
                } else {
                    audioPlayer.stop();
                    buildPlayItems();
                }
                settingPopup.dismiss();
            }
        });

        settingPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        settingPopup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        settingPopup.setContentView(contentView);

        // Restoring last checks the saved buttons, which also fires the listeners above and sets
        // the three fields to the same values.
        restoreSettings();
    }

    /**
     * Outside the error-book source the list gets a fixed height of 230 dp, converted to pixels
     * for the screen's density.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
        if (startFrom != StartSource.FROM_DICTATION_ERROR) {
            recyclerView.getLayoutParams().height = DensityUtils.dp2px(context, 230.0F);
        }
    }

    /**
     * Built only when there is more than one child to choose from. Picking the child already shown
     * does nothing. Picking another child replaces studentUserId and reloads the lesson, whose
     * callback goes through setData. The popup first opens without its close button and shows it
     * once a child has been picked.
     */
    private void initChildSelector() {
        if (null != childList && childList.size() > 1) {
            childPopup = new SelectChildPopupWindow(context);
            childPopup.addChild(childList);
            childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean tmpUser = childList.get(position);
                    if (userInfo != null && userInfo.getUserId() == tmpUser.getUserId()) {
                        return;
                    }
                    userInfo = tmpUser;
                    studentUserId = userInfo.getUserId();
                    childPopup.setCloseImageviewVisibility(true);
                    presenter.getDictationLesson(studentUserId, lessonId);
                }
            });
            showChildSelector(false);
        }
    }

    // 恢复设置的播报数，间隔等
    private void restoreSettings() {
        playCount = (int) mSPU.getLong("dictation_play_count" + studentUserId);
        // A stored 0 falls back to the middle option, 2 plays. A value that matches no option is
        // kept but checks no button; the two intervals below follow the same rule.
        if (playCount == 0)
            playCount = playCountOptions[1];
        if (playCount == playCountOptions[0]) {
            playCountGroup.check(R.id.radio_1_1);
        } else if (playCount == playCountOptions[1]) {
            playCountGroup.check(R.id.radio_1_2);
        } else if (playCount == playCountOptions[2]) {
            playCountGroup.check(R.id.radio_1_3);
        }

        intervalWord = (int) mSPU.getLong("dictation_play_interval_word" + studentUserId);
        if (intervalWord == 0)
            intervalWord = wordIntervalOptions[1];
        if (intervalWord == wordIntervalOptions[0]) {
            intervalWordGroup.check(R.id.radio_2_1);
        } else if (intervalWord == wordIntervalOptions[1]) {
            intervalWordGroup.check(R.id.radio_2_2);
        } else if (intervalWord == wordIntervalOptions[2]) {
            intervalWordGroup.check(R.id.radio_2_3);
        } else if (intervalWord == wordIntervalOptions[3]) {
            intervalWordGroup.check(R.id.radio_2_4);
        }

        intervalSentence = (int) mSPU.getLong("dictation_play_interval_sentence" + studentUserId);
        if (intervalSentence == 0)
            intervalSentence = sentenceIntervalOptions[1];
        if (intervalSentence == sentenceIntervalOptions[0]) {
            intervalSentenceGroup.check(R.id.radio_3_1);
        } else if (intervalSentence == sentenceIntervalOptions[1]) {
            intervalSentenceGroup.check(R.id.radio_3_2);
        } else if (intervalSentence == sentenceIntervalOptions[2]) {
            intervalSentenceGroup.check(R.id.radio_3_3);
        } else if (intervalSentence == sentenceIntervalOptions[3]) {
            intervalSentenceGroup.check(R.id.radio_3_4);
        }
    }

    /**
     * Pauses rather than stops, so play() can take its resume branch when the player reports
     * PAUSED. It also cancels any countdown, so no leftover seconds-until-next text keeps ticking
     * after the pause.
     */
    private void stopPlayback() {
        imgPlay.setImageResource(R.drawable.dictation_play);
        audioPlayer.pause();
        playing = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Opening is posted to the list view because showAtLocation needs the view attached to a
     * window.
     */
    private void showChildSelector(boolean closeImageView) {
        if (null != childList && childList.size() > 1) {
            childPopup.setCloseImageviewVisibility(closeImageView);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    childPopup.showAtLocation(recyclerView, Gravity.TOP, 0, 0);
                }
            });
        }
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        linearListenPlay.setVisibility(View.GONE);
        relaListenOver.setVisibility(View.GONE);
        textTip.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the finished view and sets RESULT_OK for the caller. The tip about unvoiced questions
     * appears only when buildPlayItems wrote one.
     */
    private void showResultState() {
        if (null != tipBuilder && tipBuilder.length() > 0) {
            tvTipTopic.setVisibility(View.VISIBLE);
            tvTipTopic.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams lp = tvTipTopic.getLayoutParams();
                    // Height follows width at 144/626, so a tip 626 pixels wide is 144 pixels
                    // tall. It runs in post because the width is only known after layout.
                    lp.height = (int) (tvTipTopic.getWidth() / (float) 626 * (float) 144);
                }
            });
            tvTipTopic.setText(tipBuilder);
        }

        textSet.setVisibility(View.GONE);
        linearEmpty.setVisibility(View.GONE);
        linearListenPlay.setVisibility(View.GONE);
        relaListenOver.setVisibility(View.VISIBLE);
        textTip.setVisibility(View.GONE);
        // The notice appears when a point status exists and is not 1; the error-book source always
        // hides it.
        if (dictation.getStudentPointStatus() != null && dictation.getStudentPointStatus().getStatus() != 1) {
            textNotice.setVisibility(View.VISIBLE);
        } else {
            textNotice.setVisibility(View.GONE);
        }
        if (startFrom == StartSource.FROM_DICTATION_ERROR) {
            textShowAnswer.setText("返回错题本");
            textNotice.setVisibility(View.GONE);
        } else {
            textShowAnswer.setText("查看答案");
        }
        setResult(RESULT_OK);
    }

    /**
     * Used both for a fresh start and for listening again; it neither rebuilds the list nor resets
     * currentIndex.
     */
    private void showLoadingState() {
        linearEmpty.setVisibility(View.GONE);
        linearListenPlay.setVisibility(View.VISIBLE);
        relaListenOver.setVisibility(View.GONE);
        imgPlay.setImageResource(R.drawable.dictation_play);
        textSet.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the question number and total of the current clip, such as 2/5 with the 2 in red. It
     * reads audioItems at currentIndex, so callers need a valid index there.
     */
    private void showPlayText() {
        // 设置标签，调整text size
        String str = "<font color='#FC6156'>" + audioItems.get(currentIndex).questionIndex + "</font><font color='#FF000000'>/" + audioItems.get(currentIndex).questionTotal + "</font>";
        textTip.setText(Html.fromHtml(str));
        textTip.setVisibility(View.VISIBLE);
        textTip.setTextSize(21);
    }

    /**
     * size is divided by 1024 and shown with at most one decimal, and anything below 0.1 shows as
     * 0.1. Example: 2560 shows 2.5 and 50 shows 0.1.
     */
    private void showDataWarning(int size) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        Double realSize;
        DecimalFormat df = new DecimalFormat("#.#");
        View rootView = View.inflate(context, R.layout.dialog_prompt_content_35_36, null);
        if (((double) size) / 1024 < 0.1) {
            realSize = 0.1;
        } else {
            realSize = ((double) size) / 1024;
        }
        String showSize = df.format(realSize);
        TextView textContent = (TextView) rootView.findViewById(R.id.msg);
        textContent.setText("你正在使用手机流量下载(约" + showSize + "M)");
        builder.setContentView(rootView);
        // Cancelling leaves the screen, because nothing can be played without the clips;
        // continuing starts the download of the current missing list.
        builder.setPositiveButton("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, 2);
        builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                audioDownloadView.start(missingAudios, 0);
                dialog.dismiss();
            }
        }, 1);
        Dialog dialog = builder.create();
        // The dialog is not shown on an activity that is finishing or already destroyed, since its
        // window is going away; isDestroyed exists only above API 16, hence the version check.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * Reads the intent and wires everything up. From the home scan a child list is required, and
     * with exactly one child that child's id replaces the passed one. The lesson is loaded only
     * for a positive student id: from the intent's bean for the error-book source, otherwise from
     * the server.
     */
    @Override
    public void initData() {
        if (getIntent().hasExtra("studentUserId") && getIntent().hasExtra("lessonId")) {
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
            lessonId = getIntent().getIntExtra("lessonId", -1);
            if (getIntent().hasExtra("start_from")) {
                startFrom = (StartSource) getIntent().getSerializableExtra("start_from");
            }
            if (startFrom == StartSource.FROM_HOME_SCAN) {
                if (getIntent().hasExtra("child_list")) {
                    childList = (ArrayList<UserInfoBean>) getIntent().getSerializableExtra("child_list");
                }
                if (null == childList || childList.size() == 0) {
                    finish();
                    return;
                } else {
                    if (childList.size() == 1) {
                        studentUserId = childList.get(0).getUserId();
                    }
                    initChildSelector();
                }
            }
        } else {
            finish();
        }
        initSettingPopup();
        initRecycler();

        presenter = new HomeworkRequests(context, listener);
        if (studentUserId > 0) {
            if (startFrom == StartSource.FROM_DICTATION_ERROR) {
                if (getIntent().hasExtra("bean_dictation")) {
                    setData((Bean_Dictation) getIntent().getSerializableExtra("bean_dictation"));
                }

            } else {
                presenter.getDictationLesson(studentUserId, lessonId);
            }
        }

        audioPlayer = new ListAudioPlayer(context);
        audioPlayer.setPlayerListener(new ListAudioPlayer.PlayerListener() {
            @Override
            public void onPlayComplete(int i) {
                // Chooses the silence before the next clip from the clip that just ended. It is
                // 500 ms after a header or index clip and 1 s between repeats of the same
                // question. When the next clip starts another question, the gap is the word or
                // sentence interval. Example: intervalWord 5 after a type-1 clip followed by a new
                // question gives a 5000 ms delay and a 5-second countdown.
                currentIndex = i;

                // After the last clip no delay is set and no countdown runs.
                if (i + 1 < audioItems.size()) {
                    switch (audioItems.get(i).itemType) {
                        case 0:
                            audioPlayer.setNextDelay(500);
                            countdown = 0;
                            break;
                        case 1:
                        case 2:
                        case 3:
                            if (audioItems.get(i).questionIndex == audioItems.get(i + 1).questionIndex && audioItems.get(i).contentIndex == audioItems.get(i + 1).contentIndex) {
                                audioPlayer.setNextDelay(1000);
                                countdown = 0;
                            } else {
                                audioPlayer.setNextDelay(intervalWord * 1000);
                                countdown = intervalWord;
                            }
                            break;
                        case 4:
                            if (audioItems.get(i).questionIndex == audioItems.get(i + 1).questionIndex && audioItems.get(i).contentIndex == audioItems.get(i + 1).contentIndex) {
                                audioPlayer.setNextDelay(1000);
                                countdown = 0;
                            } else {
                                audioPlayer.setNextDelay(intervalSentence * 1000);
                                countdown = intervalSentence;
                            }
                            break;
                    }

                    // The countdown runs only for gaps over one second and only while playing. The
                    // timer fires at once and then every second, showing 5, 4, 3, 2, 1; on the
                    // next tick it restores the n/total label and cancels itself.
                    if (countdown > 1 && playing) {
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (countdown > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textTip.setVisibility(View.VISIBLE);
                                            textTip.setTextSize(16);
                                            String str = "<font color='#FC6156'>" + countdown + "</font> <font color='#FF2A2A2A'>秒后读下一个</font>";
                                            textTip.setText(Html.fromHtml(str));
                                            countdown--;
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPlayText();
                                        }
                                    });

                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        };
                        // A timer that is still running is reused for the new task.
                        if (timer == null) {
                            timer = new Timer();
                        }
                        timer.schedule(timerTask, 0, 1000);
                    }
                }
            }

            @Override
            public void onPlayStart(int i) {
                // The player's index matches audioItems because play() replaced audioItems with
                // exactly the clips whose paths it handed to the player.
                currentIndex = i;
                refreshControls(true);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {
                // Resetting to 0 lets listen-again start from the first clip. The error-book
                // source skips the server report and shows the result view at once; other sources
                // wait for onDictationFinished.
                playing = false;
                currentIndex = 0;
                if (startFrom != StartSource.FROM_DICTATION_ERROR) {
                    presenter.finishDictationLesson(studentUserId, lessonId);
                } else {
                    showResultState();
                }

                for (int i = 0; i < dictation.getContents().size(); i++) {
                    dictation.getContents().get(i).setPlaying(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
        // The screen is kept on while the activity is in the foreground. The wake lock is
        // released in onPause and onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "up360:MyLock");
        wakeLock.acquire();//常亮
    }

    @Override
    public void setListener() {
        // Every listed view goes to onClick, which tells them apart by id.
        textSet.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        textShowAnswer.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        textListenAgain.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        // xUtils fills the @ViewInject fields from the layout just set, so this call must follow
        // setContentView and come before anything that touches those fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2118 returning RESULT_OK reloads the lesson; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2118:
                    presenter.getDictationLesson(studentUserId, lessonId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings popup. Otherwise the home-scan source reopens the
        // dictation index, and every source returns the book id with RESULT_OK.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        } else {
            if (startFrom == StartSource.FROM_HOME_SCAN) {
                DictationIndexActivity.start(context, studentUserId, bookId, childList, false);
            }
            Intent intent = new Intent();
            intent.putExtra("bookId", bookId);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to the player view. onFinish already reset currentIndex to 0 and cleared the
            // playing flags.
            case R.id.text_listen_again:
                showLoadingState();
                refreshControls(false);
                break;
            case R.id.img_back:
                if (startFrom == StartSource.FROM_HOME_SCAN) {
                    DictationIndexActivity.start(context, studentUserId, bookId, childList, false);
                }
                Intent intent = new Intent();
                intent.putExtra("bookId", bookId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.text_set:
                // Re-reading the saved values discards choices from an earlier opening that were
                // never saved. Playback pauses while the popup is open.
                restoreSettings();
                settingPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                if (playing) {
                    stopPlayback();
                    refreshControls(true);
                }
                break;
            case R.id.text_show_answer:
                if (startFrom == StartSource.FROM_DICTATION_ERROR) {
                    finish();
                } else {
                    // When the point status is 0, a point request is sent and its callback reloads
                    // the lesson. The result screen opens right away with the current bean.
                    if (dictation.getStudentPointStatus() != null && dictation.getStudentPointStatus().getStatus() == 0) {
                        presenter.getDictationPoint(studentUserId, lessonId);
                    }
                    Activity_DictationResult.start(Activity_Listen.this, dictation, studentUserId);
                }
                break;
            case R.id.img_next:
                // The tag set by refreshControls decides whether moving is allowed. The timer and
                // player are stopped first, so no countdown or clip from the old position carries
                // on.
                if ((Boolean) imgNext.getTag()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    audioPlayer.stop();

                    //实现逻辑，找到下一个questionIndex，如果没有，找到下一个contentIndex的第一个
                    int showQuestionIndex = audioItems.get(currentIndex).questionIndex + 1;
                    int showContentIndex = audioItems.get(currentIndex).contentIndex;
                    if (showQuestionIndex <= audioItems.get(currentIndex).questionTotal) {
                        for (int i = 0; i < audioItems.size(); i++) {
                            if (showContentIndex == audioItems.get(i).contentIndex && showQuestionIndex == audioItems.get(i).questionIndex) {
                                currentIndex = i;
                                break;
                            }
                        }
                    } else {
                        showContentIndex = showContentIndex + 1;
                        for (int i = 0; i < audioItems.size(); i++) {
                            if (showContentIndex == audioItems.get(i).contentIndex) {
                                currentIndex = i;
                                break;
                            }
                        }
                    }
                    // Clearing playing makes play() take its start branch instead of pausing.
                    playing = false;
                    play();
                } else {
                    ToastUtils.show(context, "当前已是最后一个");
                }
                break;
            case R.id.img_pre:
                if ((Boolean) imgPre.getTag()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    audioPlayer.stop();

                    //实现逻辑，找到上一个questionIndex，如果没有，找到上一个contentIndex的最后一项
                    int showQuestionIndex = audioItems.get(currentIndex).questionIndex - 1;
                    int showContentIndex = audioItems.get(currentIndex).contentIndex;
                    if (showQuestionIndex > 0) {
                        for (int i = 0; i < audioItems.size(); i++) {
                            if (showContentIndex == audioItems.get(i).contentIndex && showQuestionIndex == audioItems.get(i).questionIndex) {
                                if (startFrom == StartSource.FROM_DICTATION_ERROR) {
                                    currentIndex = i;
                                } else {
                                    if (showQuestionIndex == 1) {
                                        if (audioItems.get(i).itemType == 0 && i + 1 < audioItems.size()) {
                                            if (audioItems.get(i + 1).itemType == 0) {
                                                currentIndex = i + 2;
                                            } else {
                                                currentIndex = i;
                                            }
                                        } else {
                                            currentIndex = i;
                                        }
                                    } else {
                                        currentIndex = i;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // The last question of the previous content is the first item whose
                        // questionIndex equals its questionTotal. The header skip applies only
                        // when that content has a single question.
                        showContentIndex = showContentIndex - 1;
                        for (int i = 0; i < audioItems.size(); i++) {
                            if (showContentIndex == audioItems.get(i).contentIndex && audioItems.get(i).questionTotal == audioItems.get(i).questionIndex) {
                                if (audioItems.get(i).questionTotal == 1) {
                                    if (audioItems.get(i).itemType == 0 && i + 1 < audioItems.size()) {
                                        if (audioItems.get(i + 1).itemType == 0) {
                                            currentIndex = i + 2;
                                        } else {
                                            currentIndex = i;
                                        }
                                    } else {
                                        currentIndex = i;
                                    }
                                } else {
                                    currentIndex = i;
                                }
                                break;
                            }
                        }
                    }
                    playing = false;
                    play();
                } else {
                    ToastUtils.show(context, "当前已是第一个");
                }
                break;
            case R.id.img_play:
                play();
                break;
        }
    }

    /**
     * Toggles playback. The first press with clips missing only starts the download. After that, a
     * playing session is paused and a paused player resumes. In any other state the player starts
     * from currentIndex over the clips whose files exist.
     */
    private void play() {
        // 首次播放时先下载缺少的音频
        if (firstPlay && missingAudios.size() > 0) {
            checkAndPlay();
            firstPlay = false;
            return;
        }
        showPlayText();
        if (playing) {
            stopPlayback();
        } else {
            playing = true;
            imgPlay.setImageResource(R.drawable.dictation_pause);
            if (audioPlayer.getState() == ListAudioPlayer.State.PAUSED) {
                audioPlayer.resume();
            } else {
                // audioItems is narrowed to the downloaded clips, and currentIndex is remapped to
                // the same clip or to the next downloaded one. Example: 5 items, item 1 missing
                // and currentIndex 3 give startIndex 2. The clamp handles the case where the
                // current clip and all later ones are missing: 3 items, currentIndex 2 and item 2
                // missing give startIndex 2, clamped to 1.
                ArrayList<String> paths = new ArrayList<>();
                List<PlayItem> downloadedItems = new ArrayList<>();
                int startIndex = 0;
                for (int i = 0; i < audioItems.size(); i++) {
                    if (i == currentIndex) {
                        startIndex = downloadedItems.size();
                    }
                    String url = audioItems.get(i).audioUrl;
                    String append = url.substring(url.length() - 4);
                    String name = HashUtils.hash(url) + append;
                    String path = context.getFilesDir().getAbsolutePath() + "/" + name;
                    File file = new File(path);
                    if (file.exists()) {
                        paths.add(file.getAbsolutePath());
                        downloadedItems.add(audioItems.get(i));
                    }
                }
                audioItems = downloadedItems;
                currentIndex = Math.min(startIndex, Math.max(downloadedItems.size() - 1, 0));
                audioPlayer.play(paths, currentIndex);
            }
        }
        refreshControls(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback and the countdown, and the wake lock is let go so
        // the screen can turn off.
        if (playing) {
            stopPlayback();
            refreshControls(true);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-acquired on return, matching the release in onPause.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in initData, when the home scan brings no
        // children and no player has been created yet.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Stores the bean, builds the play list, records missing clips, fills the list and picks the
     * view. Status 0 opens the player. Status 1 or 2 opens the player for the scan sources and the
     * result view for the others. Any other status leaves the views as they are. A bean with no
     * contents shows the empty view, and a null bean is ignored.
     */
    public void setData(Bean_Dictation dictation) {
        if (dictation != null) {
            this.dictation = dictation;
            bookId = this.dictation.getBookId();
            textLessonName.setText(this.dictation.getDictationTitle());
            if (dictation.getContents().size() > 0) {
                buildPlayItems();

                // 获取需要下载的内容
                missingAudios.clear();
                for (int i = 0; i < audioItems.size(); i++) {
                    String url = audioItems.get(i).audioUrl;

                    String suffix = "";
                    if (url.length() > 4)
                        suffix = url.substring(url.length() - 4);
                    String name = HashUtils.hash(url) + suffix;
                    // The same cache check as in checkAndPlay; a non-empty result makes the first
                    // play press download before anything plays.
                    if (!AudioCache.getInstance5(context).hasAudioFile(name)) {
                        if (!missingAudios.contains(url)) {
                            missingAudios.add(url);
                        }
                    }
                }

                adapter.setContents(dictation.getContents());

                // Called with false, so it only sets the button states and scrolls; no content is
                // marked as playing yet.
                refreshControls(false);
                switch (this.dictation.getStudentStatus()) {
                    case 1:
                    case 2:
                        if (startFrom == StartSource.FROM_DICTATION_SCAN || startFrom == StartSource.FROM_HOME_SCAN) {
                            showLoadingState();
                        } else {
                            showResultState();
                        }
                        break;
                    case 0:
                        showLoadingState();
                        break;
                    default:
                        break;
                }
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Shows one row per voiced content with its title and question count. The row also shows
     * either its 1-based number or, for the content being played, a play icon that animates while
     * playing.
     */
    public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
        private List<Bean_Dictation.ContentsBean> contents;

        public ContentAdapter() {
            contents = new ArrayList<>();
        }

        /**
         * Rows skip title types 5 and 90, the same contents buildPlayItems leaves out, so row
         * positions shift against content indexes when such contents come earlier. The type-5 test
         * reads the activity's dictation; setData stores the bean before passing its contents
         * here, so both refer to the same list.
         */
        public void setContents(List<Bean_Dictation.ContentsBean> list) {
            contents.clear();
            for (int i = 0; i < list.size(); i++) {
                if (dictation.getContents().get(i).getTitleType() != 5 &&
                        list.get(i).getTitleType() != 90) {
                    contents.add(list.get(i));
                }
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.item_recycler_dictation_listen, parent, false);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            if (startFrom == StartSource.FROM_DICTATION_ERROR) {
                // For the error-book source each title is prefixed with 我.
                holder.contentText.setText("我" + contents.get(position).getTitle());
            } else {
                holder.contentText.setText(contents.get(position).getTitle());
            }
            holder.countText.setText(contents.get(position).getQuestions().size() + "个");

            // Rows rebind on notifyDataSetChanged, so the icon reflects both the content's playing
            // flag and the activity's playing state at that moment.
            if (contents.get(position).isPlaying()) {
                holder.playIcon.setVisibility(View.VISIBLE);
                if (playing) {
                    holder.playIcon.setImageDrawable(getResources().getDrawable(R.drawable.anim_dictation_play));
                    ((AnimationDrawable) holder.playIcon.getDrawable()).start();
                } else {
                    holder.playIcon.setImageDrawable(getResources().getDrawable(R.drawable.dictation_play_1));
                }
                holder.indexText.setVisibility(View.GONE);
            } else {
                holder.indexText.setText(CommonUtils.toChineseNumber(String.valueOf(position + 1)) + ".");
                holder.indexText.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView playIcon;
            TextView contentText, countText, indexText;

            public ContentViewHolder(View itemView) {
                super(itemView);
                playIcon = itemView.findViewById(R.id.img_play_anim);
                contentText = itemView.findViewById(R.id.text_content);
                countText = itemView.findViewById(R.id.text_count);
                indexText = itemView.findViewById(R.id.text_index);
            }
        }
    }

    /**
     * One clip in the play order. contentIndex indexes dictation.getContents() and questionIndex
     * is 1-based within that content. questionTotal is the content's question count. itemType is 0
     * for header and index clips and the question's type for question clips; it decides the gap
     * that follows the clip.
     */
    public class PlayItem {
        private int questionTotal;
        private int questionIndex;
        private int contentIndex;
        private int itemType;
        private String audioUrl;

        public int getQuestionTotal() {
            return questionTotal;
        }

        public int getQuestionIndex() {
            return questionIndex;
        }

        public int getContentIndex() {
            return contentIndex;
        }

        public int getItemType() {
            return itemType;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setQuestionTotal(int questionTotal) {
            this.questionTotal = questionTotal;
        }

        public void setQuestionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
        }

        public void setContentIndex(int contentIndex) {
            this.contentIndex = contentIndex;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }
    }
}
