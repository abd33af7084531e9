/*
 * Shows one English-bar unit as a list of practice rows and opens the matching practice or score
 * page when a row is tapped. It runs in one of two modes taken from the launching intent: reading
 * (words, sentences, dialogs) or listening-and-spelling (word fill, word dictation, sentence
 * dictation). initData asks HomeworkPresenterImpl for the unit's homework detail, and the
 * iHomeworkView callback stores the result, rebuilds the rows through initFromEnglishBeanDetail
 * and writes a summed score back into the unit bean. While building the rows it also fills
 * waitDownloadlist with audio that has no local copy, so a tap first downloads through
 * AudioDownloadView and only then opens the page. When a child page returns, onActivityResult
 * either fetches the detail again or launches a follow-up page, and back() hands the updated unit
 * to the caller.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.dubbing.AudioDownloadView;
import com.up360.parents.android.activity.ui.english.FollowReadSentenceList;
import com.up360.parents.android.activity.ui.english.ListeningScorePage;
import com.up360.parents.android.activity.ui.english.ReadingScorePage;
import com.up360.parents.android.activity.ui.english.SentenceDictateActivity;
import com.up360.parents.android.activity.ui.english.WordFillActivity;
import com.up360.parents.android.bean.EnglishItem;
import com.up360.parents.android.bean.EnglishBarUnitBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;

import java.util.ArrayList;

/**
 * 英语吧练习页面
 */
public class EnglishBarUnitHome extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the practice rows; it is emptied and refilled each time a homework detail arrives.
     */
    @ViewInject(R.id.unit_content)
    private LinearLayout unitContent;

    /**
     * 页面类型：
     * 1为读，
     * 2为听读词
     */
    private int mPageType = PAGE_TYPE_READ;
    /**
     * The page type comes from the "page_type" extra. Its value matches the last argument passed
     * to getHomeworkSpokenEnglishDetail: 1 for the reading rows and 2 for the listening and
     * spelling rows.
     */
    public static final int PAGE_TYPE_READ = 1;
    public static final int PAGE_TYPE_LISTEN_AND_WORD = 2;

    /**
     * Request codes for startActivityForResult. onActivityResult sends 1, 2, 3 and 8 to a mode-1
     * refetch and 4 to 7 to a mode-2 refetch, so a new code has to be added to the right group.
     */
    private final int REQUEST_LEARN_WORD = 1;
    private final int REQUEST_LEARN_SENTENCE = 2;
    private final int REQUEST_DIALOG_LIST = 3;
    private final int REQUEST_LEARN_WORD_FILL = 4;
    private final int REQUEST_LEARN_WORD_DICTATE = 5;
    private final int REQUEST_LEARN_SENTENCE_DICTATE = 6;
    private final int REQUEST_SCORE = 7;

    /**
     * Used when a reading row opens ReadingScorePage. A result code of 1 from that page leads on
     * to the follow-read list.
     */
    private final int REQUEST_READ_SCORE = 8;

    /**
     * Parent layout given to AudioDownloadView, which shows its download popup over this layout.
     */
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;

    /**
     * Created in addPopupDownloadView. readyOpenReadPage needs it to exist before any row can be
     * tapped.
     */
    private AudioDownloadView mAudioDownloadView;
    /**
     * Row type codes. readyOpenReadPage receives them, AudioDownloadView carries them as the
     * "position" of onDownloadFinish, and openReadPage switches on them. TYPE_WORD and
     * TYPE_SENTENCE are also sent as the string "type" extra and compared again when a result
     * comes back.
     */
    private final int TYPE_WORD = 1;
    private final int TYPE_SENTENCE = 2;
    private final int TYPE_DIALOG = 3;

    /**
     * Type codes for the listening and spelling rows. They share the openReadPage switch with the
     * reading types, so all six values must stay distinct.
     */
    private final int TYPE_WORD_FILL = 4;
    private final int TYPE_WORD_DICTATE = 5;
    private final int TYPE_SENTENCE_DICTATE = 6;


    /**
     * Filled from mHomework by initFromEnglishBeanDetail only when the page is in reading mode. In
     * listening mode they are never assigned.
     */
    private ArrayList<WordBean> wordList;
    private ArrayList<WordBean> sentenceList;
    private ArrayList<HomeworkConversationBean> dialogList;

    /**
     * Filled only when the page is in listening-and-spelling mode, in the same way as the reading
     * lists.
     */
    private ArrayList<WordBean> wordFillList;
    private ArrayList<WordBean> wordDictateList;
    private ArrayList<WordBean> sentenceDictateList;

    /**
     * Each flag stays true only while every item in its group has a non-empty recording path.
     * openReadPage uses it to choose ReadingScorePage (all read) or FollowReadSentenceList
     * (something unread). The flags are set back to true at the start of every reading-mode
     * rebuild.
     */
    private boolean isWordsReaded = true;
    private boolean isSentenceReaded = true;
    private boolean isDialogReaded = true;

    /**
     * Created in initData and used again in onActivityResult to reload the detail, so it must
     * exist before any child page returns.
     */
    private HomeworkPresenterImpl homeworkPresenter;
    /**
     * Read from the "studentId" extra and passed on as "studentUserId" to the presenter and to
     * every child page.
     */
    private long studentUserId;

    /**
     * Latest detail from the presenter. It is serialised into every child page's bundle and
     * checked for the finished state that chooses between score pages and practice pages.
     */
    private HomeworkBean mHomework;

    /**
     * Added to each MD5 hash to make the local audio file name, and to the key checked in
     * EnglishSpeakDbHelper.
     */
    private final String AUDIO_SUFFIX = ".mp3";

    /**
     * Starting values only. onCreate replaces them with pixel values scaled by the inherited
     * density.
     */
    private float sideSpace = 10;
    private float topSpace = 10;

    /**
     * Deserialised from the "unit" extra. It gives the unit id and title here, receives the summed
     * bar or listen score, and is returned in back().
     */
    private EnglishBarUnitBean unit;
    /**
     * One params object is shared by every row. Its margins are set once in onCreate, before any
     * row is added.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);;

    /**
     * Presenter callback. It is the only place where mHomework is set and the rows are rebuilt.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void setHomeworkSpokenDetail(HomeworkBean homework) {
            // Stored before the rebuild, because initFromEnglishBeanDetail reads mHomework for its
            // lists, finished states and scores.
            mHomework = homework;
            initFromEnglishBeanDetail();
            // Adds up the group averages for groups that have items and a positive average. A
            // group with no items or a zero score adds nothing.
            float totalScore = 0;
            if(mPageType==PAGE_TYPE_READ){

            // Example: words 85.5, sentences 0, dialogs 90 gives 175.5. The sentence group is
            // skipped because its average is not above 0.
            if(wordList.size()>0 && mHomework.getWordAvgScore() >0){
                totalScore += mHomework.getWordAvgScore();
            }
            if(sentenceList.size()>0 && mHomework.getSentenceAvgScore() > 0) {
                totalScore += mHomework.getSentenceAvgScore();
            }
            if(dialogList.size()>0 && mHomework.getDialogAvgScore()>0){
                totalScore += mHomework.getDialogAvgScore();
            }
            // The int cast truncates, so 175.5 is stored as a bar score of 175.
            unit.setBarScore((int) totalScore);
            } else if(mPageType==PAGE_TYPE_LISTEN_AND_WORD){
                // In listening mode the three exercise averages are added under the same rules,
                // and the total goes to the listen score instead.
                if(wordFillList.size()>0 && mHomework.getWordFillAvgScore()>0){
                    totalScore += mHomework.getWordFillAvgScore();
                }
                if(wordDictateList.size()>0 && mHomework.getWordDictateAvgScore()>0){
                    totalScore += mHomework.getWordDictateAvgScore();
                }
                if(sentenceDictateList.size()>0 && mHomework.getSentenceDictateAvgScore()>0){
                    totalScore += mHomework.getSentenceDictateAvgScore();
                }
                // Written into the unit bean so that back() can return the new score to the
                // caller.
                unit.setListenScore((int)totalScore);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_english_bar_unit_home);
        ViewUtils.inject(this);
        // The studentId, unit and page_type extras are all expected. If there are no extras at all
        // the activity finishes.
        if (getIntent().getExtras() != null) {
            studentUserId = getIntent().getExtras().getLong("studentId");
            unit = (EnglishBarUnitBean) getIntent().getExtras().getSerializable("unit");
            // getInt returns 0 when the key is missing. That matches neither page type, so no rows
            // are built and no detail is requested.
            mPageType = getIntent().getExtras().getInt("page_type");
        } else {
            finish();
        }

        // Example: with a density of 2, the rows get 20 px side margins and 10 px top and bottom
        // margins.
        sideSpace = 10 * density;
        topSpace = 5 * density;

        // Margins go on the shared params, so every row added later picks them up.
        layoutParams.setMargins((int) sideSpace, (int) topSpace, (int) sideSpace, (int) topSpace);
        init();
    }

    /**
     * Rebuilds the rows for the current mode from mHomework. It sets each audio item's local file
     * name and path, queues any audio that is not yet local into waitDownloadlist, and marks the
     * reading groups as read or unread. A group gets a row only if its list is non-empty.
     */
    private void initFromEnglishBeanDetail() {
        // Clearing first stops rows from repeating when the detail is loaded again after a child
        // page returns.
        unitContent.removeAllViews();
        if(mPageType ==PAGE_TYPE_READ) {

            // the lesson's words and sentences, which the follow-read reads: their readings are named on them
            this. wordList = mHomework.getLessons().get(0).getWordList();
            this. sentenceList = mHomework.getLessons().get(0).getSentenceList();
            // Dialogs come from the top level of the homework, while words and sentences come from
            // its first lesson.
            this. dialogList = mHomework.getDialogList();

            // Reset before the loops below, which can only turn these flags to false.
            isWordsReaded = true;
            isSentenceReaded = true;
            isDialogReaded = true;
        } else if(mPageType ==PAGE_TYPE_LISTEN_AND_WORD){
            wordFillList = mHomework.getWordFillList();
            wordDictateList = mHomework.getWordDictateList();
            sentenceDictateList = mHomework.getSentenceDictateList();
        }
        // The download queue is rebuilt from scratch on every load, so it lists only the audio
        // still missing for the current detail.
        waitDownloadlist.clear();
        if (mPageType == PAGE_TYPE_READ) {
            if (wordList.size() > 0) {
                // Each row uses the same item layout. It shows a title, an item count and either a
                // score badge or a plain icon.
                View view = inflater.inflate(R.layout.item_listview_english_bar, null);
                ((TextView) view.findViewById(R.id.title)).setText("读单词");
                ((TextView) view.findViewById(R.id.note)).setText("共" + wordList.size() + "个单词");
                // When the group is finished, the note and a score badge are shown, with the badge
                // background chosen by EnglishBar.getScoreResId from the average. Otherwise the
                // note is hidden and icon_image is shown.
                if(mHomework.isFinishWordHomework(mHomework.getWordList())){
                    view.findViewById(R.id.icon_note).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getWordAvgScore()));
                    ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getWordAvgScore());
                } else {
                    view.findViewById(R.id.icon_note).setVisibility(View.GONE);
                    view.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
                }
                // The tap goes through readyOpenReadPage, so missing audio is downloaded before
                // the page opens.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log("word click");
                        readyOpenReadPage(TYPE_WORD);
                    }
                });
                view.setLayoutParams(layoutParams);
                // Rows are added in a fixed order (words, sentences, dialogs), and only for groups
                // that have items.
                unitContent.addView(view,layoutParams);
                // For each word, the local name of its reference audio is derived and queued for
                // download if missing. The student's recording is checked the same way.
                for (int i = 0; i < wordList.size(); i++) {
                    WordBean wordBean = wordList.get(i);
                    // The local name is the MD5 hash of the remote audio path plus ".mp3". It is
                    // stored under the app's files directory as an absolute path.
                    String md5_audio_string = MD5Util.stringToMD5(wordBean.getSysAudioApp()) + AUDIO_SUFFIX;
                    wordBean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
                    wordBean.setSysAudioMd5LocalName(md5_audio_string);
                    // Presence is checked through EnglishSpeakDbHelper by file name, not by
                    // looking at the file system. Missing audio is queued under its remote path.
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
                        waitDownloadlist.add(wordBean.getSysAudioApp());
                    }
                    // 判断录音文件是否存在
                    if (null != wordBean.getAudioPath() && !wordBean.getAudioPath().equals("")) {
                        // Recordings are named with the same MD5-plus-suffix scheme as the
                        // reference audio.
                        String md5_record_string = MD5Util.stringToMD5(wordBean.getAudioPath()) + AUDIO_SUFFIX;
                        wordBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
                        wordBean.setAudioMd5LocalName(md5_record_string);

                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
                            waitDownloadlist.add(wordBean.getAudioPath());
                        }
                    } else {
                        // A word with no recording path marks the whole word group as unread.
                        isWordsReaded = false;
                    }
                }
            }
            // Sentences follow the same row, naming and download steps as words, and use
            // isSentenceReaded.
            if (sentenceList.size() > 0) {
                View view = inflater.inflate(R.layout.item_listview_english_bar, null);
                ((TextView) view.findViewById(R.id.title)).setText("读句子");
                ((TextView) view.findViewById(R.id.note)).setText("共" + sentenceList.size() + "个句子");
                if(mHomework.isFinishWordHomework(mHomework.getSentenceList())){
                    view.findViewById(R.id.icon_note).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getSentenceAvgScore()));
                    ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getSentenceAvgScore());
                } else {
                    view.findViewById(R.id.icon_note).setVisibility(View.GONE);
                    view.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyOpenReadPage(TYPE_SENTENCE);
                    }
                });
                view.setLayoutParams(layoutParams);
                unitContent.addView(view,layoutParams);

                for (int i = 0; i < sentenceList.size(); i++) {
                    WordBean wordBean = sentenceList.get(i);
                    String md5_audio_string = MD5Util.stringToMD5(wordBean.getSysAudioApp()) + AUDIO_SUFFIX;
                    wordBean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
                    wordBean.setSysAudioMd5LocalName(md5_audio_string);
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
                        waitDownloadlist.add(wordBean.getSysAudioApp());
                    }
                    // 判断录音文件是否存在
                    if (null != wordBean.getAudioPath() && !wordBean.getAudioPath().equals("")) {
                        String md5_record_string = MD5Util.stringToMD5(wordBean.getAudioPath()) + AUDIO_SUFFIX;
                        wordBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
                        wordBean.setAudioMd5LocalName(md5_record_string);
                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
                            waitDownloadlist.add(wordBean.getAudioPath());
                        }
                    } else {
                        isSentenceReaded = false;
                    }
                }
            }
            // The dialog row counts conversations. Its audio loop goes one level deeper, into each
            // conversation's sentences.
            if (dialogList.size() > 0) {
                View view = inflater.inflate(R.layout.item_listview_english_bar, null);
                ((TextView) view.findViewById(R.id.title)).setText("读对话");
                ((TextView) view.findViewById(R.id.note)).setText("共" + dialogList.size() + "个对话");
                // Dialog completion is checked with isFinishDialogHomework, unlike the word and
                // sentence groups, which pass a list to isFinishWordHomework.
                if(mHomework.isFinishDialogHomework()){
                    view.findViewById(R.id.icon_note).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getDialogAvgScore()));
                    ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getDialogAvgScore());
                } else {
                    view.findViewById(R.id.icon_note).setVisibility(View.GONE);
                    view.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyOpenReadPage(TYPE_DIALOG);
                    }
                });
                view.setLayoutParams(layoutParams);
                // Added without params, but the view already has the shared layoutParams set just
                // above.
                unitContent.addView(view);
                for (int i = 0; i < dialogList.size(); i++) {
                    HomeworkConversationBean conversation = dialogList.get(i);
                    // Read state for each conversation. It starts true and turns false at the
                    // first sentence without a recording.
                    boolean isReaded = true;
                    ArrayList<WordBean> sentences = conversation.getSentenceList();
                    for (int j = 0; j < sentences.size(); j++) {
                        WordBean wordBean = sentences.get(j);
                        String md5_audio_string = MD5Util.stringToMD5(wordBean.getSysAudioApp()) + AUDIO_SUFFIX;
                        wordBean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
                        wordBean.setSysAudioMd5LocalName(md5_audio_string);
                        if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
                            waitDownloadlist.add(wordBean.getSysAudioApp());
                        }
                        // 判断录音文件是否存在
                        if (null != wordBean.getAudioPath() && !wordBean.getAudioPath().equals("")) {
                            String md5_record_string = MD5Util.stringToMD5(wordBean.getAudioPath()) + AUDIO_SUFFIX;
                            wordBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
                            wordBean.setAudioMd5LocalName(md5_record_string);
                            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
                                waitDownloadlist.add(wordBean.getAudioPath());
                            }
                        } else {
                            isReaded = false;
                            // One unread sentence also marks the whole dialog group as unread.
                            isDialogReaded = false;
                        }
                    }
                    // The per-conversation flag is stored on the bean, which is passed on inside
                    // mHomework.
                    conversation.setReaded(isReaded);
                }
            }
        } else if (mPageType == PAGE_TYPE_LISTEN_AND_WORD) {

            // One view variable is reused for each listening row.
            View view;
            if (wordFillList.size() > 0) {
                view = inflater.inflate(R.layout.item_listview_english_bar, null);
                ((TextView) view.findViewById(R.id.title)).setText("单词补全");
                ((TextView) view.findViewById(R.id.note)).setText("共" + wordFillList.size() + "个单词");
                // The badge is set here, and then set again or replaced by the plain icon
                // depending on isWordFillFinished.
                view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getWordFillAvgScore()));
                ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getWordFillAvgScore());
                if (mHomework.isWordFillFinished()) {
                    view.findViewById(R.id.icon_note).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getWordFillAvgScore()));
                    ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getWordFillAvgScore());
                } else {
                    view.findViewById(R.id.icon_note).setVisibility(View.GONE);
                    view.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyOpenReadPage(TYPE_WORD_FILL);
                    }
                });
                view.setLayoutParams(layoutParams);
                unitContent.addView(view, layoutParams);
            }
            // The word-dictation row also queues each word's reference audio when it has no local
            // copy.
            if (wordDictateList.size() > 0) {
                view = inflater.inflate(R.layout.item_listview_english_bar, null);
                ((TextView) view.findViewById(R.id.title)).setText("听音拼词");
                ((TextView) view.findViewById(R.id.note)).setText("共" + wordDictateList.size() + "个单词");
                if(mHomework.isWordDictateFinished()){
                    view.findViewById(R.id.icon_note).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getWordDictateAvgScore()));
                    ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getWordDictateAvgScore());
                } else {
                    view.findViewById(R.id.icon_note).setVisibility(View.GONE);
                    view.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyOpenReadPage(TYPE_WORD_DICTATE);
                    }
                });
                view.setLayoutParams(layoutParams);
                unitContent.addView(view, layoutParams);

                // Only the reference audio is handled here. No recording path is checked for
                // dictation items.
                for (int i = 0; i < wordDictateList.size(); i++) {
                    WordBean wordBean = wordDictateList.get(i);
                    String md5_audio_string = MD5Util.stringToMD5(wordBean.getSysAudioApp()) + AUDIO_SUFFIX;
                    wordBean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
                    wordBean.setSysAudioMd5LocalName(md5_audio_string);
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
                        waitDownloadlist.add(wordBean.getSysAudioApp());
                    }
                }
            }

            // Sentence dictation has its own row and also queues reference audio.
            if (sentenceDictateList.size() > 0) {
                view = inflater.inflate(R.layout.item_listview_english_bar, null);
                ((TextView) view.findViewById(R.id.title)).setText("连词成句");
                ((TextView) view.findViewById(R.id.note)).setText("共" + sentenceDictateList.size() + "个句子");
                // Finished state and badge work the same way as in the other listening rows.
                if (mHomework.isSentenceDictateFinished()) {
                    view.findViewById(R.id.icon).setBackgroundResource(EnglishBar.getScoreResId(mHomework.getSentenceDictateAvgScore()));
                    ((TextView)view.findViewById(R.id.icon)).setText(""+mHomework.getSentenceDictateAvgScore());
                    view.findViewById(R.id.icon_note).setVisibility(View.VISIBLE);
                } else {

                    view.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.icon_note).setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readyOpenReadPage(TYPE_SENTENCE_DICTATE);
                    }
                });
                view.setLayoutParams(layoutParams);
                unitContent.addView(view, layoutParams);

                for (int i = 0; i < sentenceDictateList.size(); i++) {
                    WordBean wordBean = sentenceDictateList.get(i);
                    String md5_audio_string = MD5Util.stringToMD5(wordBean.getSysAudioApp()) + AUDIO_SUFFIX;
                    wordBean.setSysAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_audio_string);
                    wordBean.setSysAudioMd5LocalName(md5_audio_string);
                    if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_audio_string)) {
                        waitDownloadlist.add(wordBean.getSysAudioApp());
                    }
                }
            }
        }
    }


    /**
     * Downloads any queued audio before opening the page. The type is passed to the download view
     * and comes back through onDownloadFinish.
     */
    private void readyOpenReadPage(int type) {
        if (waitDownloadlist.size() > 0) {
            // AudioDownloadView gets the shared queue itself. onIndexChanged and onDownloadFinish
            // then change that same list.
            mAudioDownloadView.start(waitDownloadlist, type);
        } else {
            openReadPage(type);
        }
    }

    /**
     * Opens the page for a row type and chooses a result page or a practice page from the read
     * flags or the finished state. Each page gets its own request code for onActivityResult.
     */
    private void openReadPage(int type) {
        // Skipped while the activity is finishing. This call can arrive from the download callback
        // after the user has already left.
        if (!isFinishing()) {
        switch (type) {
            case TYPE_WORD:
                // If every word has a recording, the score page opens. Otherwise the follow-read
                // list opens for the unread words.
                if(isWordsReaded) {
                    Intent intent = new Intent(context, ReadingScorePage.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("lessonId", unit.getUnitId());
                    bundle.putString("type", TYPE_WORD + "");
                    // Every child page gets "appType" "1", and the unit id is passed as
                    // "lessonId".
                    bundle.putString("appType", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_READ_SCORE);
                }else {
                    Intent intent = new Intent(context, FollowReadSentenceList.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("lessonId", unit.getUnitId());
                    bundle.putString("type", TYPE_WORD + "");
                    bundle.putString("appType", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_LEARN_WORD);
                }
                break;
            // Sentences use the same split as words, with TYPE_SENTENCE as the "type" string and
            // REQUEST_LEARN_SENTENCE for the practice path.
            case TYPE_SENTENCE:
                if(isSentenceReaded) {
                    Intent intent = new Intent(context, ReadingScorePage.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("lessonId", unit.getUnitId());
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putString("type", TYPE_SENTENCE + "");
                    bundle.putString("appType", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_READ_SCORE);
                }else {
                    Intent intent = new Intent(context, FollowReadSentenceList.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("lessonId", unit.getUnitId());
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putString("type", TYPE_SENTENCE + "");
                    bundle.putString("appType", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_LEARN_SENTENCE);
                }
                break;
            // Dialogs always open the dialog list. It gets the homework under the key
            // "homeworkBean" instead of "homework".
            case TYPE_DIALOG:
                Intent intent = new Intent(context, EnglishBarDialogList.class);
                Bundle bundle = new Bundle();
                bundle.putLong("studentUserId", studentUserId);
                bundle.putSerializable("homeworkBean", mHomework);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_DIALOG_LIST);
                break;
            // A finished exercise opens ListeningScorePage with REQUEST_SCORE. An unfinished one
            // opens the practice page with its own request code.
            case TYPE_WORD_FILL:
                if (mHomework.isWordFillFinished()) {
                    Intent intentScore = new Intent(context, ListeningScorePage.class);
                    Bundle bundleScore = new Bundle();
                    bundleScore.putLong("studentUserId", studentUserId);
                    bundleScore.putSerializable("homework", mHomework);
                    bundleScore.putLong("lessonId", unit.getUnitId());
                    // The listening pages get the exercise as an EnglishItem.Type enum, while the
                    // reading pages get a numeric string.
                    bundleScore.putSerializable("type", EnglishItem.Type.WORDFILL);
                    bundleScore.putString("appType", "1");
                    intentScore.putExtras(bundleScore);
                    startActivityForResult(intentScore, REQUEST_SCORE);
                }else {
                    Intent intentWordFill = new Intent(context, WordFillActivity.class);
                    Bundle bundleWordFill = new Bundle();
                    bundleWordFill.putLong("studentUserId", studentUserId);
                    bundleWordFill.putSerializable("homework", mHomework);
                    bundleWordFill.putLong("lessonId", unit.getUnitId());
                    bundleWordFill.putSerializable("type", EnglishItem.Type.WORDFILL);
                    bundleWordFill.putString("appType", "1");
                    // Practice pages also get the unit id under "unitId", in addition to
                    // "lessonId".
                    bundleWordFill.putLong("unitId",unit.getUnitId());
                    intentWordFill.putExtras(bundleWordFill);
                    startActivityForResult(intentWordFill, REQUEST_LEARN_WORD_FILL);
                }
                break;
            case TYPE_WORD_DICTATE:
                if (mHomework.isWordDictateFinished()) {
                    Intent intentScore = new Intent(context, ListeningScorePage.class);
                    Bundle bundleScore = new Bundle();
                    bundleScore.putLong("studentUserId", studentUserId);
                    bundleScore.putSerializable("homework", mHomework);
                    bundleScore.putLong("lessonId", unit.getUnitId());
                    bundleScore.putSerializable("type", EnglishItem.Type.WORDDICTATE);
                    bundleScore.putString("appType", "1");
                    intentScore.putExtras(bundleScore);
                    startActivityForResult(intentScore, REQUEST_SCORE);
                }else {
                    // Word dictation uses the same WordFillActivity as word fill. The WORDDICTATE
                    // type value tells them apart.
                    Intent intentWordDictate = new Intent(context, WordFillActivity.class);
                    Bundle bundleWordDictate = new Bundle();
                    bundleWordDictate.putLong("studentUserId", studentUserId);
                    bundleWordDictate.putSerializable("homework", mHomework);
                    bundleWordDictate.putLong("lessonId", unit.getUnitId());
                    bundleWordDictate.putSerializable("type", EnglishItem.Type.WORDDICTATE);
                    bundleWordDictate.putString("appType", "1");
                    bundleWordDictate.putLong("unitId",unit.getUnitId());
                    intentWordDictate.putExtras(bundleWordDictate);
                    startActivityForResult(intentWordDictate, REQUEST_LEARN_WORD_DICTATE);
                }
                break;
            // Sentence dictation opens SentenceDictateActivity when unfinished, and
            // ListeningScorePage when finished.
            case TYPE_SENTENCE_DICTATE:
                if (mHomework.isSentenceDictateFinished()) {
                    Intent intentScore = new Intent(context, ListeningScorePage.class);
                    Bundle bundleScore = new Bundle();
                    bundleScore.putLong("studentUserId", studentUserId);
                    bundleScore.putSerializable("homework", mHomework);
                    bundleScore.putLong("lessonId", unit.getUnitId());
                    bundleScore.putSerializable("type", EnglishItem.Type.SENTENCEDICTATE);
                    bundleScore.putString("appType", "1");
                    intentScore.putExtras(bundleScore);
                    startActivityForResult(intentScore, REQUEST_SCORE);
                }else {
                    Intent intentSentenceDictate = new Intent(context, SentenceDictateActivity.class);
                    Bundle bundleSentenceDictate = new Bundle();
                    bundleSentenceDictate.putLong("studentUserId", studentUserId);
                    bundleSentenceDictate.putSerializable("homework", mHomework);
                    bundleSentenceDictate.putLong("lessonId", unit.getUnitId());
                    // No "type" extra is added for SentenceDictateActivity.
                    bundleSentenceDictate.putString("appType", "1");
                    bundleSentenceDictate.putLong("unitId",unit.getUnitId());
                    intentSentenceDictate.putExtras(bundleSentenceDictate);
                    startActivityForResult(intentSentenceDictate, REQUEST_LEARN_SENTENCE_DICTATE);
                }
                break;

            default:
                break;
        }
        }
    }

    /**
     * Returns false, so no message is handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Row taps use their own listeners, so this class-level listener does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Uses unit for the title, so unit must already be read from the extras. It also creates the
     * download view that readyOpenReadPage relies on.
     */
    @Override
    protected void loadViewLayout() {
        setTitleText(unit.getDisplayName() + " " + unit.getUnitName());
        // The title colour is a fixed ARGB value, and the back button gets the english_bar_arrow
        // drawable.
        getTitleText().setTextColor(0xff075a80);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().
                getDrawable(R.drawable.english_bar_arrow), null, null, null);
        addPopupDownloadView();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Creates the download popup and connects it to the shared queue and to openReadPage.
     */
    private void addPopupDownloadView() {
        mAudioDownloadView = new AudioDownloadView(context, mainLayout);
        mAudioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onDownloadFinish(int position) {
                if (mAudioDownloadView.isShowing()) {
                    mAudioDownloadView.dismiss();
                }
                // The page opens first and the queue is cleared afterwards. A later tap then finds
                // nothing left to download, until the next rebuild fills the queue again.
                openReadPage(position);
                waitDownloadlist.clear();
            }

            @Override
            public void onIndexChanged(int failedIndex) {
                // Example: with four queued paths and failedIndex 2, the first two are removed and
                // two remain. This call assumes failedIndex is no larger than the queue size, or
                // remove(0) throws.
                for (int i = 0; i < failedIndex; i++) {
                    waitDownloadlist.remove(0);
                }
            }
        });
    }

    /**
     * Sends the first detail request, in mode 1 or 2 to match the page type. The result arrives
     * later through iHomeworkView.
     */
    @Override
    protected void initData() {
        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
        if (mPageType == PAGE_TYPE_READ) {
            // The 1, null and null arguments stay the same in every call in this class. Only the
            // final mode value changes.
            homeworkPresenter.getHomeworkSpokenEnglishDetail(1, studentUserId,
                    null, unit.getUnitId(), null, 1);
        } else if (mPageType == PAGE_TYPE_LISTEN_AND_WORD) {
            homeworkPresenter.getHomeworkSpokenEnglishDetail(1, studentUserId,
                    null, unit.getUnitId(), null, 2);
        }

    }

    /**
     * The toolbar back button and the system back key both go through back(), so the unit is
     * always returned.
     */
    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Returns the unit bean, with any updated score, under "unit_bean" with RESULT_OK, then
     * closes.
     */
    protected void back(){
        Intent intent = new Intent();
        intent.putExtra("unit_bean",unit);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Does nothing, so the log call in the word row listener has no effect.
     */
    private void log(String msg) {
    }

    /**
     * Remote paths of audio still to be fetched. Filled by initFromEnglishBeanDetail, handed to
     * AudioDownloadView, trimmed by onIndexChanged and cleared after onDownloadFinish.
     */
    private ArrayList<String> waitDownloadlist = new ArrayList<String>();

    /**
     * RESULT_OK (-1) reloads the detail in the right mode, which rebuilds the rows and updates the
     * scores. A result code of 1 from a score page starts the practice page of the type the score
     * page returns.
     */
    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other code apart from 1, such as a cancel, changes
        // nothing.
        if (-1 == resultCode) {
            switch (req) {
                case REQUEST_LEARN_WORD:
                case REQUEST_LEARN_SENTENCE:
                case REQUEST_DIALOG_LIST:
                case REQUEST_READ_SCORE:
                    //重新拿数据结果  计分数
                    homeworkPresenter.getHomeworkSpokenEnglishDetail(1, studentUserId, null, unit.getUnitId(), null, 1);
                    break;
                case REQUEST_LEARN_WORD_FILL:
                case REQUEST_LEARN_WORD_DICTATE:
                case REQUEST_LEARN_SENTENCE_DICTATE:
                case REQUEST_SCORE:
                    // The listening requests reload in mode 2 to match PAGE_TYPE_LISTEN_AND_WORD.
                    homeworkPresenter.getHomeworkSpokenEnglishDetail(1, studentUserId, null, unit.getUnitId(), null, 2);
                    break;
                default:
                    break;
            }

        } else if (1 == resultCode){
            // A result of 1 from ListeningScorePage carries the exercise under
            // "english_speaking_type". The matching practice page is launched with the same extras
            // that openReadPage uses.
            if(req==REQUEST_SCORE) {
                // This path expects the returning page to put its extras in the intent. Without
                // them, data.getExtras() would give null here.
                EnglishItem.Type type = (EnglishItem.Type) data.getExtras().getSerializable("english_speaking_type");
                if (EnglishItem.Type.WORDFILL == type) {
                    Intent intentWordFill = new Intent(context, WordFillActivity.class);
                    Bundle bundleWordFill = new Bundle();
                    bundleWordFill.putSerializable("homework", mHomework);
                    bundleWordFill.putLong("lessonId", unit.getUnitId());
                    bundleWordFill.putSerializable("type", type);
                    bundleWordFill.putString("appType", "1");
                    bundleWordFill.putLong("studentUserId", studentUserId);
                    bundleWordFill.putLong("unitId",unit.getUnitId());
                    intentWordFill.putExtras(bundleWordFill);
                    startActivityForResult(intentWordFill, REQUEST_LEARN_WORD_FILL);
                }else if(EnglishItem.Type.WORDDICTATE == type) {
                    Intent intentWordDictate = new Intent(context, WordFillActivity.class);
                    Bundle bundleWordDictate = new Bundle();
                    bundleWordDictate.putSerializable("homework", mHomework);
                    bundleWordDictate.putLong("lessonId", unit.getUnitId());
                    bundleWordDictate.putSerializable("type", type);
                    bundleWordDictate.putLong("studentUserId", studentUserId);
                    bundleWordDictate.putLong("unitId",unit.getUnitId());
                    bundleWordDictate.putString("appType", "1");
                    intentWordDictate.putExtras(bundleWordDictate);
                    startActivityForResult(intentWordDictate, REQUEST_LEARN_WORD_DICTATE);
                }else if(EnglishItem.Type.SENTENCEDICTATE == type) {
                    Intent intentSentenceDictate = new Intent(context, SentenceDictateActivity.class);
                    Bundle bundleSentenceDictate = new Bundle();
                    bundleSentenceDictate.putLong("studentUserId", studentUserId);
                    bundleSentenceDictate.putSerializable("homework", mHomework);
                    bundleSentenceDictate.putLong("lessonId", unit.getUnitId());
                    bundleSentenceDictate.putString("appType", "1");
                    bundleSentenceDictate.putLong("unitId",unit.getUnitId());
                    intentSentenceDictate.putExtras(bundleSentenceDictate);
                    startActivityForResult(intentSentenceDictate, REQUEST_LEARN_SENTENCE_DICTATE);
                }

            } else if(req==REQUEST_READ_SCORE) {
                // The reading score page returns a numeric string type. "1" restarts word
                // follow-reading and "2" restarts sentence follow-reading.
                String type = data.getExtras().getString("type");
                // TYPE_WORD + "" is "1", the same string that openReadPage sent as the "type"
                // extra.
                if ((TYPE_WORD + "").equals(type)) {
                    Intent intent = new Intent(context, FollowReadSentenceList.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("lessonId", unit.getUnitId());
                    bundle.putString("type", type);
                    bundle.putString("appType", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_LEARN_WORD);
                } else if ((TYPE_SENTENCE + "").equals(type)) {
                    Intent intent = new Intent(context, FollowReadSentenceList.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("lessonId", unit.getUnitId());
                    bundle.putString("type", type);
                    bundle.putString("appType", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_LEARN_SENTENCE);
                }

            }
        }
    }
}
