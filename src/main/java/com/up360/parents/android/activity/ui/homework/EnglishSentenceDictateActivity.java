/*
 * Runs a listen-and-arrange exercise. Each homework sentence is split into words and punctuation,
 * and the words become a sorted bank in a grid. The learner fills blank slots by tapping bank
 * words after hearing the sentence audio. Three parallel per-sentence lists share one index: the
 * correct tokens, the slot contents (a single space marks an empty slot, punctuation stays fixed),
 * and the bank entries with used flags. sentenceIndex picks the sentence and wordIndex picks the
 * selected slot. Finishing scores each sentence 1 or 0, submits the percentage through the
 * presenter and shows a result list; a finished homework opens on that list directly.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.AutoNewlineLinearLayout;
import com.up360.parents.android.bean.AnswerBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.Margin;
import com.up360.parents.android.utils.UPMath;
import com.up360.parents.android.utils.UPMediaPlayerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * English SentenceDictate Dictate
 * 英语作业(连词成句)
 */
public class EnglishSentenceDictateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout; setBackground and addPromptView both use it, so it must be bound before either
     * runs.
     */
    protected RelativeLayout mainLayout;
    protected HomeworkBean mHomework;
    protected ArrayList<WordBean> sentenceDictateList;
    /**
     * Colour of the progress text drawn in the title's right area; protected so subclasses can
     * change it.
     */
    protected String titleIndexColor = "#ffffff";
    private AutoNewlineLinearLayout sentenceDictateLayout;
    private GridView wordGridView;
    private TextView prevBtn;
    private TextView nextBtn;
    private TextView redoBtn;
    private TextView backBtn;
    private TextView finishBtn;
    private ImageView listenBtn;
    private ImageView listenAnimView;
    private TextView cleanBtn;
    private TextView translateText;
    private View scoreLayout;
    private ListView sentenceListView;
    private TextView itemScore;
    // dictate sentence list array
    private ArrayList<ArrayList<String>> mSourceSentenceList = new ArrayList<ArrayList<String>>();
    /**
     * Per-sentence slot contents, index-aligned with mSourceSentenceList: a word slot holds SPACE
     * until it is filled, and a punctuation slot holds the mark itself.
     */
    private ArrayList<ArrayList<String>> mEditSentenceList = new ArrayList<ArrayList<String>>();
    // for select word list array
    private ArrayList<ArrayList<SentenceWordBean>> forSelectWordSentenceList = new ArrayList<ArrayList<SentenceWordBean>>();
    private WordGridAdapter wordGridAdapter;
    /**
     * Index of the sentence on screen; setDictateSentence reads this field for the button and
     * progress state, so it must be updated before that call.
     */
    private int sentenceIndex = 0;
    /**
     * Index into the current slot list of the selected blank, or -1 when no slot is selected; bank
     * taps are ignored while it is -1.
     */
    private int wordIndex = 0;
    private MediaPlayerListener mMediaPlayerListener;
    private UPMediaPlayerManager mMediaPlayerManager;
    private AnimationDrawable animationDrawable;
    protected Long studentUserId;
    private SentenceAdapter sentenceAdapter;
    protected Long unitId;
    /**
     * Per-sentence results, rebuilt on each finish and sent with the score.
     */
    protected ArrayList<AnswerBean> Answers = new ArrayList<AnswerBean>();
    protected HomeworkPresenterImpl homeworkPresenter;
    private final String regEx = "\\s+|:|\\.+|,|\"|\\!|\\?";// 定义空格,逗号,换行符等特殊字符和特殊英文标点符合的正则表达式
    /**
     * Compiled once. Whitespace runs and dot runs each match as one separator and every other mark
     * matches as a single character, so ", " gives two matches.
     */
    private Pattern pattern = Pattern.compile(regEx);
    /**
     * Content of an empty word slot; slot checks compare against this exact single space.
     */
    private final String SPACE = " ";
    private PowerManager.WakeLock wakeLock;
    private String operationType;
    /**
     * Set only by the presenter's success callback; back() returns the updated homework to the
     * caller only when this is true.
     */
    private boolean isScoreSubmitSuccess = false;
    private PopupPromptView promptView;
    /**
     * Receives submit results; only the success callback is overridden, and it just raises the
     * flag.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void onHomeworkSubmitScoreSuccess() {
            isScoreSubmitSuccess = true;
        }

    };


    /**
     * Subclasses may override this to use another layout; onCreate calls it right after the
     * superclass setup.
     */
    protected void setLayout() {
        setContentView(R.layout.activity_english_listening_and_reading_sentence_dictate);
    }

    protected void setBackground() {
        mainLayout.setBackgroundResource(R.drawable.bg_english_speak);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        // Screen-bright wake lock, acquired in onResume and released in onPause so the screen
        // stays on during the exercise.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");
        // The homework bean, student id, unit id and the launching screen's operation type all
        // come from the intent extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHomework = (HomeworkBean) bundle.getSerializable("english_bean");
            studentUserId = bundle.getLong("studentUserId");
            unitId = bundle.getLong("unit_id");
            operationType = bundle.getString("operationType");
        }
        init();
        addPromptView();
        // if sentenceDictate test finished
        if (mHomework.isSentenceDictateFinished()) {
            // Finished case: shows the score sheet built from the stored answers and hides the
            // prompt and the next button. Redo is offered unless operationType names the history
            // fragment.
            setTitleText("成绩单");
            showRightBtnHtml("");
            // Must run before the list is drawn, because SentenceAdapter reads each bean's content
            // word array.
            setContentData();
            Homework.showItemScore(mHomework.getSentenceDictateAvgScore(), itemScore);
            scoreLayout.setVisibility(View.VISIBLE);
            promptView.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            if (operationType != null && operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
                redoBtn.setVisibility(View.GONE);
            } else {
                redoBtn.setVisibility(View.VISIBLE);
            }
            backBtn.setVisibility(View.VISIBLE);
        } else {
            setTitleText("连词成句");
        }
    }

    /**
     * init sentenceDictate
     */
    private void initDictateSentence() {
        for (int i = 0; i < sentenceDictateList.size(); i++) {
            ArrayList<String> source_words = new ArrayList<String>();
            ArrayList<String> edit_words = new ArrayList<String>();
            ArrayList<SentenceWordBean> for_select_words = new ArrayList<SentenceWordBean>();
            String sentence = sentenceDictateList.get(i).getText().toString();
            Matcher matcher = pattern.matcher(sentence);
            // split drops trailing empty strings but keeps inner ones; "Hello, world" gives Hello,
            // "", world because the comma and the space match separately.
            String[] words = pattern.split(sentence);

            if (words.length > 0) {
                // Takes one separator match per split piece, so each word is followed by the
                // punctuation that ended it; empty pieces still consume a match, which keeps words
                // and matches paired.
                for (int count = 0; count < words.length; count++) {
                    // 单词都存入题目原单词列表中[判断是否为空字符窜]
                    if (!words[count].trim().equals("")) {
                        source_words.add(words[count]);// 把原文句子单词循环取出放入"原来句子"List中
                        // 把"原来句子"转换成空格进行填空用
                        edit_words.add(SPACE);
                    }
                    // 标点存入题目原单标点中
                    if (matcher.find()) {
                        // Whitespace matches are dropped, and only real punctuation becomes a
                        // token; it goes into both lists so the positions stay aligned.
                        if (!matcher.group().trim().equals("")) {
                            source_words.add(matcher.group());// 把原文句子标点循环取出放入"原来句子"List中
                            edit_words.add(matcher.group());// 展示标点
                        }
                    }
                }
            }
            // Both lists grow together, so for every sentence they have the same length and a
            // slot's index is the index of its correct token.
            mSourceSentenceList.add(source_words);
            mEditSentenceList.add(edit_words);

            // 选择框单词按照字母表顺序排列
            Arrays.sort(words);
            // words was sorted in place after the token loop. The bank is therefore in String
            // natural order (capitalised words before lower-case ones) rather than sentence order,
            // and each occurrence of a repeated word becomes its own bank entry.
            if (words.length > 0) {
                for (int count = 0; count < words.length; count++) {
                    if (!words[count].trim().equals("")) {
                        SentenceWordBean swb = new SentenceWordBean();
                        swb.setWord(words[count]);
                        swb.setUsed(false);
                        for_select_words.add(swb);
                    }
                }
            }
            forSelectWordSentenceList.add(for_select_words);
        }
    }

    /**
     * Rebuilds each bean's content word array from its stored content for the score sheet. It
     * splits the same way as the exercise text but trims words, and it needs sentenceDictateList
     * to be filled already.
     */
    private void setContentData() {
        for (int i = 0; i < sentenceDictateList.size(); i++) {
            String sentence = sentenceDictateList.get(i).getContent().toString();
            Matcher matcher = pattern.matcher(sentence);
            String[] words = pattern.split(sentence);
            ArrayList<String> contentArray = new ArrayList<String>();

            if (words.length > 0) {
                for (int count = 0; count < words.length; count++) {
                    // 单词都存入题目原单词列表中
                    if (!words[count].trim().equals("")) {
                        contentArray.add(words[count].trim());// 把原文句子单词循环取出放入"原来句子"List中
                    }
                    // 标点存入题目原单标点中
                    if (matcher.find()) {
                        if (!matcher.group().trim().equals("")) {
                            contentArray.add(matcher.group());// 把原文句子标点循环取出放入"原来句子"List中
                        }
                    }
                }
            }

            sentenceDictateList.get(i).setContentWordArray(contentArray);
        }
    }

    /**
     * The tokens here are the punctuation the pattern can produce; a run of dots of any length is
     * matched because "\\.+" makes one token of it. A word equal to one of these would be treated
     * as fixed text.
     */
    private boolean isPunctuation(String word) {
        return word.equals(":") || word.equals(".") || word.equals(",")
                || word.equals("\"") || word.equals("!") || word.equals("?")
                || word.matches("\\.+");
    }

    /**
     * Redraws the sentence as one TextView per slot, so a child's index equals its slot index,
     * which every getChildAt(wordIndex) call relies on. It then refreshes the clean button, the
     * word bank, the translation, the prev/next/finish buttons and the progress text.
     */
    private void setDictateSentence(int sentence_index) {
        sentenceDictateLayout.removeAllViews();

        // 渲染比较新的界面
        ArrayList<String> edit_words = mEditSentenceList.get(sentence_index);
        // Reset so that the first SPACE slot found below becomes the selection; it stays -1 when
        // every word slot is filled.
        wordIndex = -1;
        boolean isInputed = false;
        for (int i = 0; i < edit_words.size(); i++) {
            TextView tv = new TextView(context);
            tv.setTextSize(24);
            String word = edit_words.get(i);
            // Punctuation slots are plain text with no click handler, so they can never be
            // selected or cleared.
            if (isPunctuation(word)) {
                tv.setPadding(0, 0, 10, 0);
            } else {
                tv.setMinWidth((int) (45 * density));
                if (wordIndex == -1 && word.trim().equals("")) {
                    wordIndex = i;
                    tv.setBackgroundResource(R.drawable.underline_green);
                } else {
                    tv.setBackgroundResource(R.drawable.underline_gray);
                }

                Margin margin = new Margin();
                margin.setLeft((int) (5 * density));
                margin.setRight((int) (5 * density));
                // The tag carries the slot index, so the shared click handler knows which slot was
                // tapped.
                margin.setIndex(i);
                tv.setTag(margin);
                // Tapping a slot selects it and empties it. The old selection turns gray, the slot
                // becomes SPACE, and the first used bank entry with the same text is freed so it
                // can be picked again.
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 把当前选择下划线变成灰色
                        if (wordIndex >= 0) {
                            ((TextView) sentenceDictateLayout
                                    .getChildAt(wordIndex))
                                    .setBackgroundResource(R.drawable.underline_gray);
                        }
                        wordIndex = ((Margin) v.getTag()).getIndex();
                        ArrayList<String> edit_words = mEditSentenceList.get(sentenceIndex);
                        edit_words.set(wordIndex, SPACE);
                        // 如果在这个下划线当前选词一样的话
                        for (int k = 0; k < forSelectWordSentenceList
                                .get(sentenceIndex).size(); k++) {
                            if (((TextView) v)
                                    .getText()
                                    .toString()
                                    .equals(forSelectWordSentenceList
                                            .get(sentenceIndex).get(k)
                                            .getWord())
                                    && forSelectWordSentenceList
                                            .get(sentenceIndex).get(k)
                                            .isUsed()) {
                                forSelectWordSentenceList.get(sentenceIndex)
                                        .get(k).setUsed(false);
                                // gridview 处理颜色变成白色底黑色字体
                                wordGridAdapter
                                        .clearTo(forSelectWordSentenceList
                                                .get(sentenceIndex));
                                setListViewHeightBasedOnChildren(wordGridView,
                                        3);
                                break;
                            }
                        }
                        ((TextView) v)
                                .setBackgroundResource(R.drawable.underline_green);

                        // 下划线中此选择擦除
                        ((TextView) v).setText(SPACE);
                        // The clean button turns gray, then back to green if any bank word of this
                        // sentence is still used.
                        cleanBtn.setTextColor(context.getResources().getColor(
                                R.color.text_black));
                        cleanBtn.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
                        for (int z = 0; z < forSelectWordSentenceList.get(sentenceIndex).size(); z++) {
                            if (forSelectWordSentenceList.get(sentenceIndex).get(z).isUsed()) {
                                cleanBtn.setTextColor(Color.WHITE);
                                cleanBtn.setBackgroundResource(R.drawable.round_corner_green_solid);
                                break;
                            }
                        }
                    }
                });
                // Any filled word slot means there is something to clean, so the clean button
                // starts green.
                if (!word.equals(SPACE)) {
                    isInputed = true;
                }

            }
            tv.setText(word);
            sentenceDictateLayout.addView(tv);
        }
        if (isInputed) {
            cleanBtn.setBackgroundResource(R.drawable.round_corner_green_solid);
            cleanBtn.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cleanBtn.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
            cleanBtn.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        // gridview 处理颜色变成白色底黑色字体
        wordGridAdapter.clearTo(forSelectWordSentenceList.get(sentence_index));
        setListViewHeightBasedOnChildren(wordGridView, 3);

        // translate text
        translateText.setText(sentenceDictateList.get(sentence_index).getExplanation());
        // 改变按钮
        if (sentenceIndex == mEditSentenceList.size() - 1) {
            finishBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
            finishBtn.setVisibility(View.GONE);
        }
        if (sentenceIndex > 0) {
            prevBtn.setVisibility(View.VISIBLE);
        } else {
            prevBtn.setVisibility(View.GONE);
        }
        // Progress such as "2 / 5" for the second of five sentences, drawn in titleIndexColor.
        showRightBtnHtml("<font color=\"" + titleIndexColor + "\"><B>" + (sentenceIndex + 1) + "</B> / <small>"
                + sentenceDictateList.size() + "</small></font>");
    }

    /**
     * No messages are handled here; returning false leaves them unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Prev and next stop any playing audio before moving, then redraw and play the new
            // sentence's audio; the bounds checks make them no-ops at either end.
            case R.id.prev:
                if (sentenceIndex > 0) {
                    // 点击上一句后停止播放声音
                    if (mMediaPlayerManager.isPlaying()) {
                        mMediaPlayerManager.Stop();
                    }
                    sentenceIndex--;
                    setDictateSentence(sentenceIndex);
                    mMediaPlayerManager.playAsync(sentenceDictateList.get(sentenceIndex).getSysAudioMd5Local());
                }
                break;
            case R.id.next:
                if (sentenceIndex < sentenceDictateList.size() - 1) {
                    // 点击下一句后停止播放声音
                    if (mMediaPlayerManager.isPlaying()) {
                        mMediaPlayerManager.Stop();
                    }
                    sentenceIndex++;
                    setDictateSentence(sentenceIndex);
                    mMediaPlayerManager.playAsync(sentenceDictateList.get(sentenceIndex).getSysAudioMd5Local());
                }
                break;
            // Redo empties every word slot in every sentence, frees all bank words and returns to
            // the first sentence with the exercise controls and the prompt shown again.
            case R.id.redo:
                for (int i = 0; i < mEditSentenceList.size(); i++) {
                    for (int j = 0; j < mEditSentenceList.get(i).size(); j++) {
                        if (!isPunctuation(mEditSentenceList.get(i).get(j))) {
                            mEditSentenceList.get(i).set(j, SPACE);
                        }
                    }
                }
                sentenceIndex = 0;
                for (int i = 0; i < forSelectWordSentenceList.size(); i++) {
                    for (int j = 0; j < forSelectWordSentenceList.get(i).size(); j++) {
                        forSelectWordSentenceList.get(i).get(j).setUsed(false);
                    }
                }
                setDictateSentence(sentenceIndex);
                scoreLayout.setVisibility(View.GONE);
                redoBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                promptView.setVisibility(View.VISIBLE);
                setTitleText("连词成句");
                break;
            case R.id.finish:
                setTitleText("成绩单");
                // 点击完成也停止播放声音
                if (mMediaPlayerManager.isPlaying()) {
                    mMediaPlayerManager.Stop();
                }
                Answers.clear();
                int result = 1;
                String userAnswer = "";
                int totalCount = mSourceSentenceList.size();
                for (int i = 0; i < totalCount; i++) {
                    List<String> source_sentence = mSourceSentenceList.get(i);
                    ArrayList<String> edit_sentence = mEditSentenceList.get(i);
                    AnswerBean ab = new AnswerBean();
                    ab.setId(getsentenceDictateId(i));
                    result = 1;
                    userAnswer = "";
                    for (int j = 0; j < source_sentence.size(); j++) {
                        if (!source_sentence.get(j)
                                .equals(edit_sentence.get(j))) {
                            result = 0;
                        }
                        if (!isPunctuation(edit_sentence.get(j)) && j != 0) {
                            userAnswer += " " + edit_sentence.get(j);
                        } else {
                            userAnswer += edit_sentence.get(j);
                        }
                    }
                    ab.setResult(result);
                    ab.setUserAnswer(userAnswer.trim());
                    Answers.add(ab);

                    // The beans take this attempt's result, answer text and slot list, so the
                    // score sheet and the returned homework show it.
                    sentenceDictateList.get(i).setScore(result);
                    sentenceDictateList.get(i).setContent(userAnswer.trim());
                    sentenceDictateList.get(i).setContentWordArray(edit_sentence);
                }
                // 计算平均分
                int totalCorrect = 0;
                for (int i = 0; i < Answers.size(); i++) {
                    if (Answers.get(i).getResult() == 1) {
                        totalCorrect++;
                    }
                }
                // Percentage of fully correct sentences; for example, 2 of 3 gives 66.67 before
                // UPMath.round.
                int score = UPMath.round(totalCorrect * 100f / totalCount);
                mHomework.setSentenceDictateAvgScore(score);
                // The success flag that back() checks is set only by iHomeworkView's callback, not
                // here.
                submitWordAndSentenceScore(score);
                sentenceAdapter.notifyDataSetChanged();
                scoreLayout.setVisibility(View.VISIBLE);
                redoBtn.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);
                finishBtn.setVisibility(View.GONE);
                prevBtn.setVisibility(View.GONE);
                showRightBtnHtml("");
                Homework.showItemScore(score, itemScore);
                break;
            case R.id.back:
                back();
                break;
            case R.id.listen:
                mMediaPlayerManager.playAsync(sentenceDictateList.get(sentenceIndex).getSysAudioMd5Local());
                break;
            // Clean resets only the current sentence: it frees its bank words, blanks every word
            // slot and its view, and underlines the first word slot in green.
            case R.id.clean:
                for (int i = 0; i < forSelectWordSentenceList.get(sentenceIndex).size(); i++) {
                    forSelectWordSentenceList.get(sentenceIndex).get(i).setUsed(false);
                }
                int space_index = 0;
                for (int j = 0; j < mEditSentenceList.get(sentenceIndex).size(); j++) {
                    if (!isPunctuation(mEditSentenceList.get(sentenceIndex).get(j))) {
                        mEditSentenceList.get(sentenceIndex).set(j, " ");
                        TextView wordText = (TextView) sentenceDictateLayout.getChildAt(j);
                        if (wordText != null) {
                            wordText.setText(" ");
                            space_index++;
                            if (space_index == 1) {
                                wordText.setBackgroundResource(R.drawable.underline_green);
                            } else {
                                wordText.setBackgroundResource(R.drawable.underline_gray);
                            }
                        }
                    }
                }
                wordGridAdapter.clearTo(forSelectWordSentenceList.get(sentenceIndex));
                setListViewHeightBasedOnChildren(wordGridView, 3);
                // Selects the first blank slot, which after the reset is the first word slot.
                ArrayList<String> edit_words = mEditSentenceList.get(sentenceIndex);
                for (int i = 0; i < edit_words.size(); i++) {
                    if (edit_words.get(i).equals(SPACE)) {
                        wordIndex = i;
                        break;
                    }
                }
                cleanBtn.setTextColor(context.getResources().getColor(R.color.text_black));
                cleanBtn.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
                break;
            default:
                break;
        }
    }

    /**
     * 单词的ID 供子类使用
     */
    protected long getsentenceDictateId(int i) {
        return sentenceDictateList.get(i).getHomeworkEnglishId();
    }

    /**
     * 提交分数
     */
    protected void submitWordAndSentenceScore(int average) {
        // Sends the homework id, the student id, two fixed arguments and the average, along with
        // Answers, which finish has just rebuilt.
        homeworkPresenter.submitWordAndSentenceScore(mHomework.getHomeworkId(),
                studentUserId, 2, 13, average, Answers);
    }

    @Override
    protected void loadViewLayout() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // setBackground uses mainLayout, so it must come after the line above.
        setBackground();
        sentenceDictateLayout = (AutoNewlineLinearLayout) findViewById(R.id.sentence_dictate);
        wordGridView = (GridView) findViewById(R.id.word_grid);
        prevBtn = (TextView) findViewById(R.id.prev);
        nextBtn = (TextView) findViewById(R.id.next);
        redoBtn = (TextView) findViewById(R.id.redo);
        backBtn = (TextView) findViewById(R.id.back);
        finishBtn = (TextView) findViewById(R.id.finish);
        listenBtn = (ImageView) findViewById(R.id.listen);
        listenAnimView = (ImageView) findViewById(R.id.listen_anim);
        cleanBtn = (TextView) findViewById(R.id.clean);
        translateText = (TextView) findViewById(R.id.translate);
        scoreLayout = findViewById(R.id.score_layout);
        sentenceListView = (ListView) findViewById(R.id.sentence_list);
        itemScore = (TextView) findViewById(R.id.item_score);
    }

    @Override
    protected void setListener() {
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        listenBtn.setOnClickListener(this);
        cleanBtn.setOnClickListener(this);
        // A bank tap works only while a slot is selected. An unused word fills that slot and is
        // marked used, then the selection moves to the next blank after it, wrapping to the start;
        // if none is left, wordIndex becomes -1. Example: slots [I, ' ', ' ', .] with slot 1
        // selected move the selection to slot 2.
        wordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (wordIndex >= 0) {
                    SentenceWordBean swb = forSelectWordSentenceList.get(sentenceIndex).get(position);
                    // A used word is not placed again, but its cell is still restyled green below.
                    if (!swb.isUsed()) {
                        ((TextView) sentenceDictateLayout.getChildAt(wordIndex))
                                .setText(swb.getWord());
                        sentenceDictateLayout.getChildAt(wordIndex)
                                .setBackgroundResource(
                                        R.drawable.underline_gray);
                        sentenceDictateLayout.getChildAt(wordIndex).invalidate();

                        ArrayList<String> edit_words = mEditSentenceList.get(sentenceIndex);
                        edit_words.set(wordIndex, swb.getWord());
                        swb.setUsed(true);
                        // The search starts just after the filled slot, so the selection moves
                        // forward through the sentence.
                        int next_index = wordIndex + 1;
                        wordIndex = -1;
                        for (int i = next_index; i < edit_words.size(); i++) {
                            if (edit_words.get(i).equals(SPACE)) {
                                wordIndex = i;
                                sentenceDictateLayout.getChildAt(wordIndex).setBackgroundResource(R.drawable.underline_green);
                                break;
                            }
                        }
                        // No blank after it, so wrap around and take the first blank before it.
                        if (wordIndex == -1) {
                            for (int i = 0; i < next_index; i++) {
                                if (edit_words.get(i).equals(SPACE)) {
                                    wordIndex = i;
                                    sentenceDictateLayout.getChildAt(wordIndex).setBackgroundResource(R.drawable.underline_green);
                                    break;
                                }
                            }
                        }
                    }

                    // 按钮样式变化
                    TextView tv = (TextView) view.findViewById(R.id.word);
                    // The tapped cell is restyled directly to match the used look in
                    // WordGridAdapter, without waiting for the adapter to redraw.
                    tv.setTextColor(context
                            .getResources()
                            .getColor(
                                    R.color.up360_main_color));
                    tv.setBackgroundResource(R.drawable.round_corner_light_green);

                    cleanBtn.setTextColor(Color.WHITE);
                    cleanBtn.setBackgroundResource(R.drawable.round_corner_green_solid);
                }
            }

        });
    }

    /**
     * Creates the player and the adapters and builds the per-sentence lists. The exercise is drawn
     * only when no positive average score is stored.
     */
    @Override
    protected void initData() {
        mMediaPlayerManager = new UPMediaPlayerManager(context);
        mMediaPlayerListener = new MediaPlayerListener();
        mMediaPlayerManager.setUPPlayerListener(mMediaPlayerListener);

        wordGridAdapter = new WordGridAdapter(context);
        wordGridView.setAdapter(wordGridAdapter);

        // All later lookups index this list, so its order fixes the sentence order.
        sentenceDictateList = mHomework.getSentenceDictateList();
        initDictateSentence();
        sentenceIndex = 0;
        // if sentenceDictate test not finished
        if (mHomework.getSentenceDictateAvgScore() <= 0) {
            setDictateSentence(sentenceIndex);
        }
        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
        sentenceAdapter = new SentenceAdapter();
        sentenceListView.setAdapter(sentenceAdapter);
    }

    /**
     * Full-screen instruction overlay added on top of mainLayout; its OK button plays the current
     * sentence's audio.
     */
    private void addPromptView() {
        promptView = new PopupPromptView(context, null);
        promptView.setPrompt("答题方法", "听声音，把单词组成句子", "开始答题");
        promptView.setListener(new PopupPromptView.OnOkListener() {
            @Override
            public void onOk() {
                mMediaPlayerManager.playAsync(sentenceDictateList.get(sentenceIndex).getSysAudioMd5Local());
            }
        });
        mainLayout.addView(promptView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the homework as RESULT_OK only after a successful score submission; otherwise the
     * caller gets the default cancelled result.
     */
    private void back() {
        if (isScoreSubmitSuccess) {
            Intent intent = new Intent();
            intent.putExtra("english_bean", mHomework);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Title back and system back both go through back(), so the result rule there applies to each.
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
     * Swaps the listen button for a playing animation while audio plays: onPrepared starts it, and
     * onStop stops it and restores the button. Both cast listenAnimView's drawable to
     * AnimationDrawable, so the layout must give it one.
     */
    class MediaPlayerListener implements UPMediaPlayerManager.IUPPlayerListener {

        @Override
        public void onStop() {
            animationDrawable = (AnimationDrawable) listenAnimView.getDrawable();
            animationDrawable.stop();
            listenAnimView.setVisibility(View.GONE);
            listenBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPrepared() {
            listenAnimView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            listenBtn.setVisibility(View.INVISIBLE);
            animationDrawable = (AnimationDrawable) listenAnimView.getDrawable();
            animationDrawable.start();
        }

        @Override
        public void updateCurrentPosition(int millisecond) {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void updateSeekBarProgress(int cur, int total) {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }
    }

    /**
     * Grid cells for the word bank, styled green when the entry is used and gray otherwise; views
     * are reused through a ViewHolder.
     */
    class WordGridAdapter extends AdapterBase<SentenceWordBean> {

        public WordGridAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_gridview_listening_reading_word, null);
                holder = new ViewHolder();

                holder.word = (TextView) convertView
                        .findViewById(R.id.word);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SentenceWordBean word = getItem(position);
            holder.word.setText(word.getWord());

            if (word.isUsed()) {
                holder.word.setTextColor(context.getResources().getColor(
                        R.color.up360_main_color));
                holder.word.setBackgroundResource(R.drawable.round_corner_light_green);
            } else {
                holder.word.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
                holder.word.setTextColor(context.getResources().getColor(
                        R.color.text_black));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView word;
        }

    }

    /**
     * One bank entry: the word and whether it is currently placed in a slot.
     */
    class SentenceWordBean implements Serializable {

        private static final long serialVersionUID = 1L;
        private String word;
        private boolean used;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }
    }

    /**
     * Score sheet rows show the correct sentence and the learner's answer. Each answer token is
     * black when it matches the correct token at the same index and red otherwise. A row is wrong
     * if any token differs or the answer is shorter; extra answer tokens are ignored.
     */
    class SentenceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sentenceDictateList.size();
        }

        @Override
        public Object getItem(int position) {
            return sentenceDictateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_listview_listening_reading_sentence_score, null);
                holder = new ViewHolder();
                holder.index = (TextView) convertView.findViewById(R.id.index);
                holder.indexContent = (TextView) convertView.findViewById(R.id.index_content);
                holder.sentence = (TextView) convertView.findViewById(R.id.sentence);
                holder.sentenceContent = (TextView) convertView.findViewById(R.id.sentence_content);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.wrongLayout = convertView.findViewById(R.id.wrong_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row number is set in both the sentence line and the answer line, with different
            // colours.
            holder.index.setText(Html.fromHtml("<font color=\"#333333\">" + (position + 1) + ".</font> "));
            holder.indexContent.setText(Html.fromHtml("<font color=\"#f7f7f7\">" + (position + 1) + ".</font> "));
            String source = "";
            String content = "";
            ArrayList<String> source_sentence = mSourceSentenceList.get(position);
            ArrayList<String> content_words = sentenceDictateList.get(position).getContentWordArray();
            boolean isCorrect = true;
            for (int i = 0; i < source_sentence.size(); i++) {
                source += " " + source_sentence.get(i);
                // The answer is shorter than the correct tokens, so this position counts as wrong
                // and nothing is shown for it.
                if (i > content_words.size() - 1) {
                    isCorrect = false;
                } else if (source_sentence.get(i).equals(content_words.get(i))) {
                    content += " <font color=\"#333333\">" + content_words.get(i) + "</font>";
                } else {
                    content += " <font color=\"#fc6156\">" + content_words.get(i) + "</font>";
                    isCorrect = false;
                }
            }
            holder.sentence.setText(Html.fromHtml(source));
            holder.sentenceContent.setText(Html.fromHtml(content));
            if (isCorrect) {
                holder.state.setBackgroundResource(R.drawable.listening_reading_right);
                holder.wrongLayout.setVisibility(View.GONE);
            } else {
                holder.state.setBackgroundResource(R.drawable.listening_reading_wrong);
                holder.wrongLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView index;
            private TextView indexContent;
            private TextView sentence;
            private TextView sentenceContent;
            private TextView state;
            private View wrongLayout;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen bright while the activity is in the foreground; the println calls only
        // write to standard output.
        wakeLock.acquire();
        System.out.println("keep screen on");
    }

    @Override
    protected void onPause() {
        // Stops audio, then releases the lock only if it is held, since releasing an unheld wake
        // lock throws.
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.Stop();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
            System.out.println("do not keep screen on");
        }
        super.onPause();
    }

    /**
     * 根据GridView中的子元素的个数动态调整GridView的总高度
     *
     * @param gridView
     * @param numColumns
     */
    private void setListViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        // Sizes the grid by measuring the first item of each row and summing those heights, then
        // adding the vertical spacing times (count - 1). Example: 7 words in 3 columns measure
        // items 0, 3 and 6 and add 6 spacings.
        if (gridView == null) {
            return;
        }
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i+= numColumns) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
            listItem.measure(0, 0); // 计算子项view 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // params.height最后得到整个GridView完整显示需要的高度
        params.height = totalHeight + gridView.getVerticalSpacing() * (listAdapter.getCount() - 1);
        gridView.setLayoutParams(params);
    }
}
