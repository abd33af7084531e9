/*
 * Lists a homework's English listening and speaking sections as rows grouped by lesson, shows each
 * section's score or unfinished state, and submits the homework once every row has a score. The
 * homework arrives either as a serialized extra or, when only an id is given, is requested through
 * HomeworkRequests and delivered to submitListener. collectAudioDownloads rebuilds the rows, the
 * combined score and the shared list of audio URLs that are not yet cached on the device. Tapping
 * a row first downloads those URLs through AudioDownloadView when any remain, and then startLesson
 * opens the practice or score screen for that row. Each screen's result lands in onActivityResult,
 * which stores the returned homework and requests the detail again.
 */
package com.up360.parents.android.activity.ui.english;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.EnglishItem;
import com.up360.parents.android.bean.EnglishLessonBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AudioCache;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import com.up360.parents.android.activity.ui.dubbing.AudioDownloadView;
import unnamed.DebouncedClickListener;
import unnamed.DensityUtils;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class ContentSelectActivity extends BaseActivity {
    @ViewInject(R.id.english_content_listview)
    public ListView contentListView;
    @ViewInject(R.id.english_content_bottom_layout)
    public View bottomLayout;
    @ViewInject(R.id.english_content_commit)
    public TextView commitButton;
    @ViewInject(R.id.english_content_score)
    public TextView scoreView;

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;

    /**
     * The current homework. onSubmitted and each RESULT_OK branch of onActivityResult replace it,
     * and the builders, the score view and both submit paths read it. It must be non-null before
     * buildItems, updateScoreView or reloadHomework run.
     */
    public HomeworkBean homework;
    /**
     * Read from the extras with getLong, so a missing key yields 0. It is passed unchanged to
     * every request and every started screen.
     */
    public long studentUserId;
    public AudioDownloadView audioDownloadView;

    /**
     * Request codes passed to the started screens and matched in onActivityResult. The retry
     * branch there relies on requestWord, requestSentence, requestDialog and requestExtraSentence
     * being 1, 2, 3 and 7.
     */
    public final int requestWord = 1;
    public final int requestSentence = 2;
    public final int requestDialog = 3;
    public final int requestWordFill = 4;
    public final int requestWordDictate = 5;
    public final int requestSentenceDictate = 6;
    public final int requestExtraSentence = 7;
    public final int requestListeningScore = 8;
    public final int requestReadingScore = 9;
    public HomeworkRequests homeworkRequests;
    /**
     * Holds one row per non-empty section of each lesson, in the order buildItems adds them. A
     * position here is the same position the adapter, startLesson and the download popup use.
     */
    public ArrayList<EnglishItem> items = new ArrayList<>();
    public ContentAdapter adapter;
    /**
     * The number of rows whose avgScore is negative. updateScoreView counts them, and the commit
     * button reads the count to refuse submission.
     */
    public int unfinishedCount;
    /**
     * Remote audio URLs whose cached file is missing. collectAudioDownloads fills it and
     * onIndexChanged trims it from the front. While any entry is left, every row tap goes through
     * the download popup.
     */
    public ArrayList<String> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView and ViewUtils.inject must come before init() so the injected view fields
        // exist for the code that follows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        // Built before the extras are read because the id-only branch below sends its request at
        // once. submitListener is the callback handed to it.
        homeworkRequests = new HomeworkRequests(context, submitListener);
        setTitleText("听说练习");
        hideTitleBarBaseLine();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homework = (HomeworkBean) bundle.getSerializable("homework");
            studentUserId = bundle.getLong("studentUserId");
            // Without a serialized homework only the id is known. The detail is requested, and
            // nothing is built until a HomeworkBean reaches onSubmitted. With no extras at all,
            // homework stays null and no rows appear.
            if(homework == null) {
                long homeworkId = bundle.getLong("homeworkId");
                homeworkRequests.getSpokenHomeworkDetail(2, studentUserId, homeworkId, null, null, 0);
            } else {
                collectAudioDownloads();
            }
        }
    }

    @Override
    public void loadViewLayout() {
        setupDownloadView();
    }

    @Override
    public void setListener() {
        // Only the commit button gets a click handler here; row taps are wired per row in the
        // adapter.
        commitButton.setOnClickListener(commitClickListener);
    }

    public HomeworkRequestsCallback submitListener = new HomeworkRequestsCallback()
    {
        @Override
        public void onSubmitFailed()
        {

        }

        @Override
        public void onSubmitSuccess()
        {
            ToastUtils.showToast(context, "提交成功");
            Intent data = new Intent();
            data.putExtra("close_detail", true);
            ContentSelectActivity.this.setResult(Activity.RESULT_OK, data);
            ContentSelectActivity.this.finish();
        }
        @Override
        public void onSubmitted(HomeworkBean homeworkBean)
        {
            homework = homeworkBean;
            AppHelper.setEnChannel(homeworkBean.getChannel(),homeworkBean.getConf(),"ContentSelectActivity");
            collectAudioDownloads();
        }
    };

    private void setupDownloadView(){
        // The popup is attached to mainLayout. Its listener ties download progress back to list
        // and to startLesson.
        audioDownloadView = new AudioDownloadView(context, mainLayout);
        audioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener(){
            @Override
            public void onIndexChanged(int index) {
                for(int i=0; i<index; i++){
                    list.remove(0);
                }
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDownloadFinish(int index){
                if (audioDownloadView.isShowing()) {
                    audioDownloadView.dismiss();
                }
                startLesson(index);
            }
        });
    }

    /**
     * buildItems runs first so the rows and score reflect the new homework. list is then cleared
     * and refilled, so URLs from an earlier homework do not remain.
     */
    private void collectAudioDownloads() {
        buildItems();

        list.clear();
        if(homework.getLessons() != null) {
            for (int i = 0; i < homework.getLessons().size(); i++) {

                EnglishLessonBean lesson = homework.getLessons().get(i);

                ArrayList<WordBean> wordList = homework.getLessons().get(i).getWordList();
                ArrayList<WordBean> sentenceList = homework.getLessons().get(i).getSentenceList();
                ArrayList<WordBean> extraSentenceList = homework.getLessons().get(i).getExtraSentenceList();
                ArrayList<HomeworkConversationBean> dialogList = homework.getLessons().get(i).getDialogList();
                ArrayList<WordBean> wordFillList = homework.getLessons().get(i).getWordFillList();
                ArrayList<WordBean> wordDictateList = homework.getLessons().get(i).getWordDictateList();
                ArrayList<WordBean> sentenceDictateList = homework.getLessons().get(i).getSentenceDictateList();

                // Each flag starts true and is cleared below in two cases: an entry in that
                // section lacks a usable user audio path, or, for fill and dictation, an entry has
                // a negative score. A null or empty section stays finished.
                lesson.setWordFinished(true);
                lesson.setSentenceFinished(true);
                lesson.setDialogFinished(true);
                lesson.setExtraSentenceFinished(true);
                lesson.setWordFillFinished(true);
                lesson.setWordDictateFinished(true);
                lesson.setSentenceDictateFinished(true);

                //words
                for (int j = 0; wordList != null && j < wordList.size(); j++) {
                    WordBean word = wordList.get(j);

                    // System audio is cached under getFilesDir() as HashUtils.md5 of the full URL
                    // plus the URL's last four characters, so a URL ending in .mp3 becomes the
                    // hash followed by .mp3. The URL is queued only when AudioCache.getInstance5
                    // reports that file missing. Paths of four characters or fewer are skipped and
                    // do not touch the finished flag.
                    String sysAudioPath = word.getSysAudioApp();
                    if (!TextUtils.isEmpty(sysAudioPath) && sysAudioPath.length() > 4) {
                        String suffix = sysAudioPath.substring(sysAudioPath.length() - 4);
                        String fileName = HashUtils.md5(sysAudioPath) + suffix;
                        word.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        word.setSysAudioMd5LocalName(fileName);
                        boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                        if (!existLocal) {
                            list.add(sysAudioPath);
                        }
                    }

                    // The student's recording uses the same naming. When its path is empty or four
                    // characters or fewer, the word section counts as unfinished.
                    String audioPath = word.getAudioPath();
                    if (!TextUtils.isEmpty(audioPath) && audioPath.length() > 4) {
                        String suffix = audioPath.substring(audioPath.length() - 4);
                        String fileName = HashUtils.md5(audioPath) + suffix;
                        word.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        word.setAudioMd5LocalName(fileName);
                        boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                        if (!existLocal) {
                            list.add(audioPath);
                        }
                    } else {
                        lesson.setWordFinished(false);
                    }
                }

                //sentences
                for (int j = 0; sentenceList != null && j < sentenceList.size(); j++) {
                    // Same two-step handling as for words, but it clears the sentence flag
                    // instead.
                    WordBean sentence = sentenceList.get(j);

                    String sysAudioPath = sentence.getSysAudioApp();
                    if (!TextUtils.isEmpty(sysAudioPath) && sysAudioPath.length() > 4) {
                        String suffix = sysAudioPath.substring(sysAudioPath.length() - 4);
                        String fileName = HashUtils.md5(sysAudioPath) + suffix;
                        sentence.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        sentence.setSysAudioMd5LocalName(fileName);
                        boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                        if (!existLocal) {
                            list.add(sysAudioPath);
                        }
                    }

                    String audioPath = sentence.getAudioPath();
                    if (!TextUtils.isEmpty(audioPath) && audioPath.length() > 4) {
                        String suffix = audioPath.substring(audioPath.length() - 4);
                        String fileName = HashUtils.md5(audioPath) + suffix;
                        sentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        sentence.setAudioMd5LocalName(fileName);
                        boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                        if (!existLocal) {
                            list.add(audioPath);
                        }
                    } else {
                        lesson.setSentenceFinished(false);
                    }
                }

                //dialogs
                for (int j = 0; dialogList != null && j < dialogList.size(); j++) {
                    // Every dialog's sentences are scanned, not only the first dialog's.
                    // getSentenceList must be non-null for each dialog or this loop throws.
                    ArrayList<WordBean> sentences = dialogList.get(j).getSentenceList();
                    for (int k = 0; k < sentences.size(); k++) {
                        WordBean sentence = sentences.get(k);

                        String sysAudioPath = sentence.getSysAudioApp();
                        if (!TextUtils.isEmpty(sysAudioPath) && sysAudioPath.length() > 4) {
                            String suffix = sysAudioPath.substring(sysAudioPath.length() - 4);
                            String fileName = HashUtils.md5(sysAudioPath) + suffix;
                            sentence.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                            sentence.setSysAudioMd5LocalName(fileName);
                            boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                            if (!existLocal) {
                                list.add(sysAudioPath);
                            }
                        }

                        String audioPath = sentence.getAudioPath();
                        if (!TextUtils.isEmpty(audioPath) && audioPath.length() > 4) {
                            String suffix = audioPath.substring(audioPath.length() - 4);
                            String fileName = HashUtils.md5(audioPath) + suffix;
                            sentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                            sentence.setAudioMd5LocalName(fileName);
                            boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                            if (!existLocal) {
                                list.add(audioPath);
                            }
                        } else {
                            // A single sentence without a user recording marks the whole dialog
                            // section unfinished.
                            lesson.setDialogFinished(false);
                        }
                    }
                }

                //extra sentences
                for (int j = 0; extraSentenceList != null && j < extraSentenceList.size(); j++) {
                    // Extra sentences only carry the user recording; no system audio is queued for
                    // them.
                    WordBean sentence = extraSentenceList.get(j);

                    String audioPath = sentence.getAudioPath();
                    if (!TextUtils.isEmpty(audioPath) && audioPath.length() > 4) {
                        String suffix = audioPath.substring(audioPath.length() - 4);
                        String fileName = HashUtils.md5(audioPath) + suffix;
                        sentence.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                        sentence.setAudioMd5LocalName(fileName);
                        boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                        if (!existLocal) {
                            list.add(audioPath);
                        }
                    } else {
                        lesson.setExtraSentenceFinished(false);
                    }
                }

                //word fill
                if(wordFillList != null){
                    for(int j = 0; j < wordFillList.size(); j++){

                        // Word fill has no audio to fetch. The first negative score, which this
                        // class treats as not done, marks the section unfinished and stops the
                        // scan.
                        if (wordFillList.get(j).getScore() < 0) {
                            lesson.setWordFillFinished(false);
                            break;
                        }
                    }
                }

                //word dictate
                if(wordDictateList != null){
                    for(int j = 0; j < wordDictateList.size(); j++){

                        WordBean bean = wordDictateList.get(j);

                        // Dictation needs only the system audio, and completion is judged by score
                        // alone. The loop continues past a negative score so that every entry's
                        // audio is still queued.
                        String sysAudioPath = bean.getSysAudioApp();
                        if (!TextUtils.isEmpty(sysAudioPath) && sysAudioPath.length() > 4) {
                            String suffix = sysAudioPath.substring(sysAudioPath.length() - 4);
                            String fileName = HashUtils.md5(sysAudioPath) + suffix;
                            bean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                            bean.setSysAudioMd5LocalName(fileName);
                            boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                            if (!existLocal) {
                                list.add(sysAudioPath);
                            }
                        }

                        if (bean.getScore() < 0) {
                            lesson.setWordDictateFinished(false);
                        }
                    }
                }

                //sentence dictate
                if(sentenceDictateList != null){
                    for(int j = 0; j < sentenceDictateList.size(); j++){

                        WordBean bean = sentenceDictateList.get(j);

                        // Same handling as word dictation, applied to the sentence dictation flag.
                        String sysAudioPath = bean.getSysAudioApp();
                        if (!TextUtils.isEmpty(sysAudioPath) && sysAudioPath.length() > 4) {
                            String suffix = sysAudioPath.substring(sysAudioPath.length() - 4);
                            String fileName = HashUtils.md5(sysAudioPath) + suffix;
                            bean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileName);
                            bean.setSysAudioMd5LocalName(fileName);
                            boolean existLocal = AudioCache.getInstance5(context).hasAudioFile(fileName);
                            if (!existLocal) {
                                list.add(sysAudioPath);
                            }
                        }

                        if (bean.getScore() < 0) {
                            lesson.setSentenceDictateFinished(false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Rebuilds items from scratch, so calling it again after a reload replaces the rows rather
     * than appending to them.
     */
    private void buildItems() {
        items.clear();
        if(homework.getLessons() != null) {
            for (int i = 0; i < homework.getLessons().size(); i++) {
                EnglishLessonBean status = homework.getLessons().get(i);
                // For each lesson, each non-empty section adds one row in this fixed order: extra
                // sentences, words, sentences, dialog, word fill, word dictation, sentence
                // dictation. A section in which every entry has a score shows the lesson's stored
                // average for it. Otherwise avgScore is -1, the marker that the adapter, the score
                // view and startLesson read as unfinished.
                if(status.getExtraSentenceList() != null && status.getExtraSentenceList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.EXTRA_SENTENCE);
                    e.setCount(status.getExtraSentenceList().size());
                    e.setLessonId(status.getLessonId());
                    // All rows of a lesson share this title, which lets the adapter print one
                    // header per lesson.
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getExtraSentenceList())){
                        e.setAvgScore(status.getExtraSentenceAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
                if(status.getWordList() != null && status.getWordList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.WORD);
                    e.setCount(status.getWordList().size());
                    e.setLessonId(status.getLessonId());
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getWordList())){
                        e.setAvgScore(status.getWordAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
                if(status.getSentenceList() != null && status.getSentenceList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.SENTENCE);
                    e.setCount(status.getSentenceList().size());
                    e.setLessonId(status.getLessonId());
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getSentenceList())){
                        e.setAvgScore(status.getSentenceAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
                if(status.getDialogList() != null && status.getDialogList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.DIALOG);
                    // The dialog row always counts as one item, and its finished state comes only
                    // from the first dialog's sentences.
                    e.setCount(1);
                    e.setLessonId(status.getLessonId());
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getDialogList().get(0).getSentenceList())){
                        e.setAvgScore(status.getDialogAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
                if(status.getWordFillList() != null && status.getWordFillList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.WORDFILL);
                    e.setCount(status.getWordFillList().size());
                    e.setLessonId(status.getLessonId());
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getWordFillList())){
                        e.setAvgScore(status.getWordFillAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
                if(status.getWordDictateList() != null && status.getWordDictateList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.WORDDICTATE);
                    e.setCount(status.getWordDictateList().size());
                    e.setLessonId(status.getLessonId());
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getWordDictateList())){
                        e.setAvgScore(status.getWordDictateAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
                if(status.getSentenceDictateList() != null && status.getSentenceDictateList().size() > 0) {
                    EnglishItem e = new EnglishItem();
                    e.setType(EnglishItem.Type.SENTENCEDICTATE);
                    e.setCount(status.getSentenceDictateList().size());
                    e.setLessonId(status.getLessonId());
                    e.setTitleName(status.getUnitName() + " " + status.getLessonName());
                    if(isFinished(status.getSentenceDictateList())){
                        e.setAvgScore(status.getSentenceDictateAvgScore());
                    }else{
                        e.setAvgScore(-1);
                    }
                    items.add(e);
                }
            }
        }
        // The score and button state are refreshed, then a new adapter replaces the old one so the
        // list redraws from the new items.
        updateScoreView();
        adapter = new ContentAdapter();
        contentListView.setAdapter(adapter);
    }

    /**
     * True when no entry has a negative score; an empty list counts as finished. The scan does not
     * stop early.
     */
    public boolean isFinished(ArrayList<WordBean> beans){
        boolean finished = true;
        for(int i = 0; i < beans.size(); i++){
            if (beans.get(i).getScore() < 0) {
                finished = false;
            }
        }
        return finished;
    }

    /**
     * Requests the detail of the current homework again, by its id.
     */
    private void reloadHomework(String type) {
        homeworkRequests.getSpokenHomeworkDetail(2, studentUserId, homework.getHomeworkId(), null, null, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void startLesson(int index){
        // A row with a score (avgScore of 0 or more) opens the score review page, marked as redo.
        // An unscored row opens the practice screen. Type codes 1 to 4 select word, sentence,
        // dialog and extra sentence, and each has its own request code so onActivityResult can
        // tell the results apart.
        if (items.get(index).getType() == EnglishItem.Type.WORD) {
            if(items.get(index).getAvgScore() >= 0){
                ReadingScorePage.start(this, homework, studentUserId, items.get(index).getLessonId(), "1", "", 0, false, requestReadingScore);//重做
            }else {
                FollowReadSentenceList.start(this, studentUserId, items.get(index).getLessonId(), "1", "", homework, requestWord);//正常流程
            }
        } else if (items.get(index).getType() == EnglishItem.Type.SENTENCE) {
            if(items.get(index).getAvgScore() >= 0){
                ReadingScorePage.start(this, homework, studentUserId, items.get(index).getLessonId(), "2", "", 0, false, requestReadingScore);//重做
            }else {
                FollowReadSentenceList.start(this, studentUserId, items.get(index).getLessonId(), "2", "", homework, requestSentence);//正常流程
            }
        } else if (items.get(index).getType() == EnglishItem.Type.DIALOG) {
            if(items.get(index).getAvgScore() >= 0){
                ReadingScorePage.start(this, homework, studentUserId, items.get(index).getLessonId(), "3", "", 0, false, requestReadingScore);//重做
            }else {
                FollowReadSentenceList.start(this, studentUserId, items.get(index).getLessonId(), "3", "", homework, requestDialog);//正常流程
            }
        } else if (items.get(index).getType() == EnglishItem.Type.EXTRA_SENTENCE) {
            if(items.get(index).getAvgScore() >= 0){
                ReadingScorePage.start(this, homework, studentUserId, items.get(index).getLessonId(), "4", "", 0, false, requestReadingScore);//重做
            }else {
                FollowReadSentenceList.start(this, studentUserId, items.get(index).getLessonId(), "4", "", homework, requestExtraSentence);//正常流程
            }
        } else if (items.get(index).getType() == EnglishItem.Type.WORDFILL) {
            // Listening sections open ListeningScorePage when scored and the fill or dictation
            // screen otherwise. Word fill and word dictation share WordFillActivity and are told
            // apart by the Type passed in.
            if(items.get(index).getAvgScore() >= 0){
                ListeningScorePage.start(this, homework, EnglishItem.Type.WORDFILL, "", items.get(index).getLessonId(), requestListeningScore);//重做
            }else {
                WordFillActivity.start(this, studentUserId, 0L, items.get(index).getLessonId(), homework, EnglishItem.Type.WORDFILL, "", requestWordFill);//正常流程
            }
        } else if (items.get(index).getType() == EnglishItem.Type.WORDDICTATE) {
            if(items.get(index).getAvgScore() >= 0){
                ListeningScorePage.start(this, homework, EnglishItem.Type.WORDDICTATE, "", items.get(index).getLessonId(), requestListeningScore);//重做
            }else {
                WordFillActivity.start(this, studentUserId, 0L, items.get(index).getLessonId(), homework, EnglishItem.Type.WORDDICTATE, "", requestWordDictate);//正常流程
            }
        } else if (items.get(index).getType() == EnglishItem.Type.SENTENCEDICTATE) {
            if(items.get(index).getAvgScore() >= 0){
                ListeningScorePage.start(this, homework, EnglishItem.Type.SENTENCEDICTATE, "", items.get(index).getLessonId(), requestListeningScore);//重做
            }else {
                SentenceDictateActivity.start(this, studentUserId, 0L, items.get(index).getLessonId(), homework, "", requestSentenceDictate);//正常流程
            }
        }
    }

    private void onTypeSelected(String type) {

    }

    private void updateScoreView() {
        // Unscored rows are counted and scored rows are summed. For example, averages of 80, 75
        // and 90 with none unscored give 245 / 3 = 81.67, truncated to 81, which is shown in green
        // and stored with homework.setOverall. With no rows at all, the float division 0 / 0
        // yields NaN, and casting NaN to int gives 0.
        unfinishedCount = 0;
        float total = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAvgScore() < 0) {
                unfinishedCount++;
            } else {
                total = total + items.get(i).getAvgScore();
            }
        }
        int totalScore = -1;
        // Any unscored row greys out the commit button and shows how many rows remain instead of a
        // score.
        if (unfinishedCount > 0) {
            scoreView.setText(unfinishedCount + "项未完成");
            commitButton.setBackgroundColor(Color.parseColor("#dddddd"));
            commitButton.setTextColor(Color.parseColor("#999999"));
        } else {
            float ratio = total / items.size();
            totalScore = (int) ratio;
            scoreView.setText(Html.fromHtml("综合分：<font color=\"" + "#47cf5b" + "\">" +
                    totalScore + "</font>"));
            commitButton.setBackgroundColor(Color.parseColor("#47cf5b"));
            commitButton.setTextColor(Color.WHITE);
            homework.setOverall(totalScore);
        }

        // The bottom bar stays visible only while the status is the string "0". Nothing in this
        // class makes it visible again.
        if (!"0".equals(homework.getStatus())) {
            bottomLayout.setVisibility(View.GONE);
        }

    }

    public DebouncedClickListener commitClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.english_content_commit:
                    // Submission is refused while any row is unscored. Otherwise the integer
                    // average of all row scores picks the dialog. For example, 65 and 72 give 137
                    // / 2 = 68.5, truncated to 68, which is below 70, so the low-score dialog
                    // appears. Both dialogs submit the same way.
                    if (unfinishedCount > 0) {
                        ToastUtils.showToast(context, "还有" + unfinishedCount + "项未完成");
                    } else {
                        int total = 0;
                        for (int i = 0; i < items.size(); i++) {
                            total = total + items.get(i).getAvgScore();
                        }
                        float ratio = ((float) total) / items.size();
                        int average = (int) ratio;
                        if (average < 70) {
                            showLowScoreDialog();
                        }else {
                            showSubmitConfirmDialog();//全部完成，提交
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Caches the child views of one row. It is stored as the row view's tag so recycled views skip
     * findViewById.
     */
    public class ViewHolder {
        public View titleLayout;
        public View titleLine;
        public RelativeLayout contentLayout;
        public TextView titleText;
        public TextView nameText;
        public TextView numberText;
        public TextView scoreText;
        public TextView notDoneText;
        public View baseLine;
    }

    public class ContentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions out of range return null instead of throwing.
            if (items == null || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A null convertView means no recycled row is available, so one is inflated and its
            // holder attached. Otherwise the holder is taken from the tag, and every visibility
            // below must be set on both paths, because a recycled row keeps its last state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_english_content, null);
                holder.titleLayout = convertView.findViewById(R.id.english_content_title_layout);
                holder.titleLine = convertView.findViewById(R.id.english_content_title_line);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.english_content_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.english_content_title);
                holder.nameText = (TextView) convertView.findViewById(R.id.english_content_name);
                holder.numberText = (TextView) convertView.findViewById(R.id.english_content_number);
                holder.scoreText = (TextView) convertView.findViewById(R.id.english_content_score);
                holder.notDoneText = (TextView) convertView.findViewById(R.id.not_done);
                holder.baseLine = convertView.findViewById(R.id.base_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EnglishItem item = (EnglishItem) getItem(position);

            boolean showTitle = false;
            // A header appears on the first row and wherever the title differs from the previous
            // row's. Since buildItems writes a lesson's rows together, that is once per lesson,
            // unless two adjacent lessons have the same unit and lesson names.
            if (position == 0 || (position > 0 && !items.get(position - 1).getTitleName().equals(item.getTitleName()))) {
                showTitle = true;
            }

            // Only the last row shows the bottom line.
            if (position == items.size() - 1) {
                holder.baseLine.setVisibility(View.VISIBLE);
            } else {
                holder.baseLine.setVisibility(View.GONE);
            }

            // Reset first, because a recycled row may have had its title hidden by the empty-title
            // case below.
            holder.titleText.setVisibility(View.VISIBLE);

            if (showTitle) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleLine.setVisibility(View.GONE);
                holder.titleText.setText(item.getTitleName().trim());
                // A title that trims to empty, such as two empty names joined by a space, hides
                // the header text but keeps the header layout.
                if (TextUtils.isEmpty(item.getTitleName().trim())) {
                    holder.titleText.setVisibility(View.GONE);
                }
            } else {
                holder.titleLayout.setVisibility(View.GONE);
                holder.titleLine.setVisibility(View.VISIBLE);
            }

            holder.nameText.setText(item.getTypeName2());
            holder.numberText.setText("(" + item.getCount() + ")");

            // Scored rows show the score on a background that FontUtil.setScoreBackground picks
            // from the value. Unscored rows show the not-done label instead.
            if(item.getAvgScore() >= 0){
                holder.scoreText.setVisibility(View.VISIBLE);
                holder.scoreText.setTextColor(Color.WHITE);
                FontUtil.setScoreBackground(holder.scoreText, item.getAvgScore());
                holder.notDoneText.setVisibility(View.GONE);
            } else {
                holder.scoreText.setVisibility(View.GONE);
                holder.notDoneText.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so the captured position matches the row shown
            // now. A pending download for any row sends the tap through the popup first; otherwise
            // the row opens directly.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.size() > 0) {
                        audioDownloadView.start(list, position);
                    } else {
                        startLesson(position);
                    }
                }
            });

            return convertView;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each RESULT_OK from a practice screen replaces homework with the bean in the extras and
        // then requests the detail again. The assignment must come first because reloadHomework
        // reads the id from homework. Reading screens return the bean under homeworkBean, fill and
        // dictation screens under english_bean, and the reading score page under homework. data
        // and its extras must be non-null on these branches.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestWord) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("homeworkBean");
                reloadHomework("1");
            }
        } else if (requestCode == requestSentence) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("homeworkBean");
                reloadHomework("2");
            }
        } else if (requestCode == requestDialog) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("homeworkBean");
                reloadHomework("3");
            }
        } else if (requestCode == requestExtraSentence) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("homeworkBean");
                reloadHomework("4");
            }
        } else if (requestCode == requestWordFill) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("english_bean");
                reloadHomework("5");
            }
        } else if (requestCode == requestWordDictate) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("english_bean");
                reloadHomework("6");
            }
        } else if (requestCode == requestSentenceDictate) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("english_bean");
                reloadHomework("7");
            }
        } else if (requestCode == requestReadingScore) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                homework = (HomeworkBean) bundle.getSerializable("homework");
                reloadHomework(bundle.getString("type"));
            } else if(resultCode == Activity.RESULT_FIRST_USER){//再来一次
                Bundle bundle = data.getExtras();
                String type = bundle.getString("type");
                long lessonId = bundle.getLong("lessonId");

                int t = 0;

                if ("1".equals(type)) {
                    t = 1;
                } else if ("2".equals(type)) {
                    t = 2;
                } else if ("3".equals(type)) {
                    t = 3;
                }else if ("4".equals(type)) {
                    t = 7;
                }
                FollowReadSentenceList.start(this, studentUserId, lessonId, type, "", homework, t);
            }
        } else if (requestCode == requestListeningScore) {
            // The listening score page is acted on only for RESULT_FIRST_USER, which reopens the
            // matching fill or dictation screen with that screen's own request code.
            if (resultCode == Activity.RESULT_FIRST_USER) {
                Bundle bundle = data.getExtras();
                EnglishItem.Type type = (EnglishItem.Type) bundle.getSerializable("english_speaking_type");
                long lessonId = bundle.getLong("lessonId");
                if (type == EnglishItem.Type.WORDFILL) {
                    WordFillActivity.start(this, studentUserId, 0L, lessonId, homework, type, "", requestWordFill);//再来一次
                } else if (type == EnglishItem.Type.WORDDICTATE) {
                    WordFillActivity.start(this, studentUserId, 0L, lessonId, homework, type, "", requestWordDictate);
                } else if (type == EnglishItem.Type.SENTENCEDICTATE) {
                    SentenceDictateActivity.start(this, studentUserId, 0L, lessonId, homework, "", requestSentenceDictate);
                }
            }
        }

    }

    /**
     * The confirmation shown before submitting. The button labelled cancel only dismisses the
     * dialog. The submit button sends the homework id, the student id and the channel returned by
     * AppHelper.getEnChannel().
     */
    private void showSubmitConfirmDialog(){

        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setMessage(Html.fromHtml("<font color=\"#47cf5b\">" + "你确定要提交练习？" + "</font>"));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        builder.setNegativeButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                homeworkRequests.getEnglishHomeworkSubmit(homework.getHomeworkId(), studentUserId, AppHelper.getEnChannel());
            }
        }, 1);

        Dialog myDialog = builder.create();
        builder.setMessagePadding(0, DensityUtils
                        .dip2px(context, 65.5f), 0,
                DensityUtils.dip2px(context, 65.5f))
                .setMessageTextSize(20)
                .setButtonsTextSize(18).setButtonsPadding(0, DensityUtils
                .dip2px(context, 5f), 0, DensityUtils
                .dip2px(context, 5f));
        // Showing a dialog for a finishing or destroyed activity fails, so the dialog is dropped
        // in those states. isDestroyed exists only from API 17, hence the check for an SDK above
        // JELLY_BEAN (16).
        if (context.isFinishing()) {
            return;
        }
        //isDestroyed() requires API 17
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            if (context.isDestroyed()) {
                return;
            }
        }
        myDialog.show();
    }

    /**
     * Uses the same submit path as the confirm dialog. It is shown when the average is below 70,
     * with a title about the low score and a hint suggesting the low-scoring content be redone,
     * and cancel still leaves the choice to the user.
     */
    private void showLowScoreDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setTitle("分数较低");
        builder.setMessage(Html.fromHtml("<font color=\"#999999\">" + "建议你可重做评分低的内容" + "</font>"));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        builder.setNegativeButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                homeworkRequests.getEnglishHomeworkSubmit(homework.getHomeworkId(), studentUserId, AppHelper.getEnChannel());
            }
        }, 1);

        Dialog myDialog = builder.create();
        builder.setTitlePadding(0, DensityUtils
                .dip2px(context, 23), 0, 0).setTitleColor(0xff47cf5b).setTitleTextSize(20).setMessagePadding(0, DensityUtils
                .dip2px(context, 5f), 0,
                DensityUtils.dip2px(context, 59)).setMessageTextSize(15)
                .setButtonsTextSize(18).setButtonsPadding(0, DensityUtils
                .dip2px(context, 5f), 0, DensityUtils
                .dip2px(context, 5f));
        // Same lifecycle guard as in showSubmitConfirmDialog.
        if (context.isFinishing()) {
            return;
        }
        //isDestroyed() requires API 17
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            if (context.isDestroyed()) {
                return;
            }
        }
        myDialog.show();
    }

}
