/*
 * Runs a listening exercise in which the learner rebuilds each sentence of one lesson by tapping
 * sorted word tiles into blank slots, then grades every sentence and submits the score. onCreate
 * reads the homework, ids and lesson from the intent extras. initData splits each sentence into
 * answer tokens (originalWords), editable slots (wordSlots) and tiles (wordItems), three parallel
 * per-sentence lists indexed by currentIndex. showSentence redraws the slot row and tile grid from
 * that state, and the slot and tile click handlers keep slot text, tile used flags and
 * mSelectedSlotIndex in step. Finish compares every slot list with its answer, submits, and the
 * callback marks the work answered so leaving returns the homework bean.
 */
package com.up360.parents.android.activity.ui.english;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework.PopupPromptView;
import com.up360.parents.android.activity.view.AutoNewlineLinearLayout;
import com.up360.parents.android.bean.AnswerBean;
import com.up360.parents.android.bean.EnglishItem;
import com.up360.parents.android.bean.EnglishLessonBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.WordBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AudioPlayer;
import unnamed.BlankTag;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;

/**
 * 英语连词成句
 */
public class SentenceDictateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; a result arriving with this code can reset the
     * exercise or close the screen.
     */
    public final int requestCode = 1;

    public String highlightColor = "#ffffff";

    public AutoNewlineLinearLayout sentenceLayout;
    public GridView wordGrid;
    public TextView prevButton;
    public TextView nextButton;
    public TextView finishButton;
    public ImageView listenButton;
    public TextView cleanButton;
    public RelativeLayout mainLayout;
    public GreenProgressBarLayout progressBar;
    public TextView translateView;
    public ImageView listenAnim;
    public AnimationDrawable listenAnimation;
    public AudioPlayer audioPlayer;
    public AudioPlayerListener playerListener;
    /**
     * One list of tiles per sentence, in the sorted order the grid shows them, so a grid position
     * indexes straight into the list for currentIndex. A tile's used flag drives its colors and
     * the clean button's state.
     */
    public ArrayList<ArrayList<WordItem>> wordItems = new ArrayList<ArrayList<WordItem>>();
    public WordGridAdapter wordAdapter;

    /**
     * Sentence list of the chosen lesson; positions here match those in originalWords, wordSlots
     * and wordItems.
     */
    public ArrayList<WordBean> sentences;
    public Long studentUserId;
    public Long unitId;
    public HomeworkBean homeworkBean;
    public int currentIndex = 0;
    /**
     * Index into the current sentence's slots of the blank that the next tapped tile fills, or -1
     * when no blank is left. Next and finish read -1 as "sentence complete", and the grid ignores
     * taps while it is -1.
     */
    public int mSelectedSlotIndex = 0;
    public EnglishLessonBean lesson;
    public HomeworkRequestsCallback scoreCallback;
    public HomeworkRequests answerSubmitter;
    public ArrayList<AnswerBean> answers = new ArrayList<>();
    /**
     * "2" or "1" decide which id is submitted; onCreate falls back to "2" when the extra is
     * missing or empty.
     */
    public String appType = "2";

    /**
     * 原始句子中使用的单词与空
     */
    public ArrayList<ArrayList<String>> originalWords = new ArrayList<>();

    //保存单词与空的存储
    public ArrayList<ArrayList<String>> wordSlots = new ArrayList<ArrayList<String>>();

    /**
     * Separators that cut a sentence into tokens. The two-character forms "!)", ".)" and "?)" come
     * first in the alternation, so "Wow!)" yields one "!)" token rather than "!" and ")"; a run of
     * dots is one token; whitespace runs also match but are dropped later because they trim to
     * empty.
     */
    public Pattern pattern = Pattern.compile("\\!\\)|\\.\\)|\\?\\)|\\s+|:|\\.+|,|\"|!|\\?|\\)|\\(");
    public PopupPromptView promptView;
    /**
     * Value of a slot that still needs a word. A single space, so it is neither punctuation nor
     * equal to any nonblank tile word.
     */
    public final String blank = " ";
    /**
     * Set when the submit callback fires; exitWithResult reports RESULT_OK only after that.
     */
    public boolean answered = false;
    /**
     * Screen-bright wake lock created in onCreate, acquired in onResume and released in onPause,
     * so the screen is kept on only while this activity is in front.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Builds the submit callback up front; it reads homeworkBean, appType and lesson only when it
     * fires, which happens after finish and therefore after onCreate has set them.
     */
    public SentenceDictateActivity() {
        // 声明分析回调
        scoreCallback = new HomeworkRequestsCallback() {
            @Override
            public void onSpokenEnglishSubmitScore() {
                answered = true;
                // Hands the homework, the sentence-dictation type, appType and the lesson id to
                // the score page once the submit callback fires.
                ListeningScorePage.start(SentenceDictateActivity.this, homeworkBean, EnglishItem.Type.SENTENCEDICTATE, appType, lesson.getLessonId(), 1);
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Looks up every view the other methods use; it needs the content view that initLayout sets,
     * so it must run after setContentView.
     */
    @Override
    public void loadViewLayout() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initExtraViews();
        sentenceLayout = (AutoNewlineLinearLayout) findViewById(R.id.sentence_dictate);
        wordGrid = (GridView) findViewById(R.id.word_grid);
        prevButton = (TextView) findViewById(R.id.prev);
        nextButton = (TextView) findViewById(R.id.next);
        finishButton = (TextView) findViewById(R.id.finish);
        listenButton = (ImageView) findViewById(R.id.listen);
        listenAnim = (ImageView) findViewById(R.id.listen_anim);
        cleanButton = (TextView) findViewById(R.id.clean);
        translateView = (TextView) findViewById(R.id.translate);
        progressBar = (GreenProgressBarLayout) findViewById(R.id.progress);
    }

    private void initExtraViews() {

    }

    /**
     * Sets the content view and styles the title text and back icon; onCreate calls it before
     * init() so the views exist for any lookup that follows.
     */
    private void initLayout() {
        setContentView(R.layout.activity_ui_english_sentence_dictate);
        getTitleText().setTextColor(0xFF666666);
        getLeftBtn()
                .setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.back_english), null, null,
                        null);
    }

    /**
     * Creates the player and grid adapter, derives all per-sentence state, then shows the first
     * sentence. The order matters: showSentence reads wordSlots and wordItems and fills the
     * adapter, so initSentenceData and setAdapter must come first. The progress bar is given the
     * sentence count.
     */
    @Override
    public void initData() {
        audioPlayer = new AudioPlayer(context);
        playerListener = new AudioPlayerListener();
        audioPlayer.setPlayerListener(playerListener);
        wordAdapter = new WordGridAdapter(context);
        wordGrid.setAdapter(wordAdapter);
        initSentenceData();
        currentIndex = 0;
        showSentence(currentIndex);

        answerSubmitter = new HomeworkRequests(context, scoreCallback);
        progressBar.setGreenNumber(sentences.size());
    }

    private void initSentenceData() {
        for (int i = 0; i < sentences.size(); i++) {

            ArrayList<String> words = new ArrayList<>();
            ArrayList<String> slots = new ArrayList<>();
            ArrayList<WordItem> items = new ArrayList<>();

            String str = sentences.get(i).getText().toString();
            Matcher m = pattern.matcher(str);
            // split drops trailing empty strings, and the matcher walks the separators in the same
            // left-to-right order, so the separator found after piece j is the one that followed
            // it in the text.
            String[] split = pattern.split(str);

            if (split.length > 0) {
                for (int j = 0; j < split.length; j++) {
                    // A leading separator produces an empty first piece; it adds nothing, but the
                    // matcher still advances so the separator after it stays paired.
                    if (!TextUtils.isEmpty(split[j].trim())) {
                        words.add(split[j]);
                        slots.add(blank);
                    }

                    if (m.find()) {
                        // Whitespace separators trim to empty and are dropped; only punctuation
                        // becomes a fixed slot.
                        if (!TextUtils.isEmpty(m.group().trim())) {
                            words.add(m.group());
                            slots.add(m.group());
                        }
                    }
                }
            }

            originalWords.add(words);
            wordSlots.add(slots);

            // Sorting happens after the answer lists are built, so answer order is untouched.
            // Natural String order puts uppercase before lowercase: "she is here" gives tiles
            // here, is, she, while a word like "Tom" would sort ahead of all of them. Duplicate
            // words stay as separate tiles.
            Arrays.sort(split);
            if (split.length > 0) {
                for (int j = 0; j < split.length; j++) {
                    if (!split[j].trim().equals("")) {
                        WordItem item = new WordItem();
                        item.setWord(split[j]);
                        item.setUsed(false);
                        items.add(item);
                    }
                }
            }
            wordItems.add(items);
        }
    }

    /**
     * The blank value " " is not punctuation, so blank slots are treated as word slots wherever
     * this is checked.
     */
    private boolean isPunctuation(String str) {
        // This must accept every token that the pattern can emit and keep as a slot. A run of
        // dots of any length matches here, as the pattern can emit one.
        return str.equals(":") || str.matches("\\.+") || str.equals("!)") || str.equals(".)") || str.equals("?)") || str.equals(".")
                || str.equals(",") || str.equals("\"") || str.equals("!") || str.equals("?") || str.equals("(") || str.equals(")");
    }

    /**
     * Redraws the slot row and tile grid for one sentence from wordSlots and wordItems, so a
     * half-filled sentence reappears as left when the user moves back and forth. Slot view i is
     * child i of sentenceLayout, which the click handlers rely on when they call getChildAt with a
     * slot index. Nav buttons are hidden first and reshown for the current position.
     */
    private synchronized boolean showSentence(int index) {

        nextButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);

        sentenceLayout.removeAllViews();
        ArrayList<String> slots = wordSlots.get(index);

        // 预设选中第一个词位
        mSelectedSlotIndex = -1;

        // Becomes true when any word slot already holds a word, which lights the clean button.
        boolean isDiffFromSource = false;

        for (int i = 0; i < slots.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(24.0f);
            String str = slots.get(i);
            // Punctuation slots get no tag or click listener, so they can never be selected or
            // cleared.
            if (isPunctuation(str)) {
                textView.setPadding(0, 0, 10, 0);
            } else {
                textView.setMinWidth((int) (45 * density));
                // Only the first still-blank slot becomes selected; filled slots get a gray
                // underline. If every slot is filled, the index stays -1.
                if (mSelectedSlotIndex == -1 && str.trim().equals("")) {
                    mSelectedSlotIndex = i;
                    textView.setBackgroundResource(R.drawable.underline_green);
                } else {
                    textView.setBackgroundResource(R.drawable.underline_gray);
                }

                BlankTag tag = new BlankTag();
                tag.setLeftMargin((int) (5 * density));
                tag.setRightMargin((int) (5 * density));

                // The tag carries the slot's position so the listener knows which slot was tapped.
                tag.setIndex(i);
                textView.setTag(tag);

                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a slot moves the selection to it and empties it, whether or not
                        // it held a word. The old selection can be -1 when the sentence was
                        // complete, so it is only un-highlighted when valid.
                        if (mSelectedSlotIndex >= 0) {
                            sentenceLayout.getChildAt(mSelectedSlotIndex).setBackgroundResource(R.drawable.underline_gray);
                        }
                        BlankTag tag = (BlankTag) v.getTag();
                        mSelectedSlotIndex = tag.getIndex();

                        // The model slot is cleared first, but the view still shows the old word,
                        // which is read below to find its tile.
                        wordSlots.get(currentIndex).set(mSelectedSlotIndex, blank);
                        for (int i = 0; i < wordItems.get(currentIndex).size(); i++) {
                            // Frees the first used tile whose word matches the slot's text; with
                            // duplicate words only one tile is released, and an unused copy
                            // earlier in the list is passed over because break only follows a
                            // release. An empty slot's text matches no tile.
                            if (((TextView) v).getText().toString().equals(wordItems.get(currentIndex).get(i).getWord())) {
                                if (wordItems.get(currentIndex).get(i).isUsed()) {
                                    wordItems.get(currentIndex).get(i).setUsed(false);
                                    wordAdapter.clearTo(wordItems.get(currentIndex));
                                    resizeGridHeight(wordGrid, 3);
                                    break;
                                }
                            }
                        }
                        v.setBackgroundResource(R.drawable.underline_green);
                        ((TextView) v).setText(" ");

                        // Clean is shown inactive unless some tile is still in use.
                        cleanButton.setTextColor(context.getResources().getColor(R.color.text_black));
                        cleanButton.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
                        for (int i = 0; i < wordItems.get(currentIndex).size(); i++) {
                            if (wordItems.get(currentIndex).get(i).isUsed()) {
                                cleanButton.setTextColor(Color.WHITE);
                                cleanButton.setBackgroundResource(R.drawable.round_corner_green_solid);
                                break;
                            }
                        }
                    }
                });
                if (!str.equals(blank)) {
                    isDiffFromSource = true;
                }
            }

            textView.setText(str);
            sentenceLayout.addView(textView);
        }
        logDebug("setDictateSentence " + "wordIndex " + mSelectedSlotIndex);

        if (isDiffFromSource) {
            cleanButton.setBackgroundResource(R.drawable.round_corner_green_solid);
            cleanButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cleanButton.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
            cleanButton.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        // Refills the grid with this sentence's tiles; their used flags decide each tile's colors
        // in the adapter.
        wordAdapter.clearTo(wordItems.get(index));

        resizeGridHeight(wordGrid, 3);

        translateView.setText(sentences.get(index).getExplanation());

        // Compares currentIndex, not index; every caller passes currentIndex, so the two agree.
        if (currentIndex == wordSlots.size() - 1) {
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }
        logDebug("finishBtn is " + finishButton.getVisibility());

        if (currentIndex > 0) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void setListener() {
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);

        // A tile tap fills the selected slot and moves the selection to the next blank, searching
        // forward from the filled slot, then wrapping to the start. Example with slots [" ", "am",
        // " ", "."] and slot 2 selected: slot 2 is filled, the forward search from 3 finds only
        // ".", and the wrap search picks slot 0. With no blank left the index stays -1.
        wordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("resource")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                {
                    //如果当前没有值得存储位置, 则不可选择
                    if (mSelectedSlotIndex < 0) {
                        return;
                    }

                    WordItem wordItem = wordItems.get(currentIndex).get(position);
                    // A tile already in use is not placed again, so each tile fills at most one
                    // slot.
                    if (!wordItem.isUsed()) {
                        ((TextView) sentenceLayout.getChildAt(mSelectedSlotIndex)).setText(wordItem.getWord());
                        sentenceLayout.getChildAt(mSelectedSlotIndex).setBackgroundResource(R.drawable.underline_gray);
                        sentenceLayout.getChildAt(mSelectedSlotIndex).invalidate();
                        ArrayList<String> slots = wordSlots.get(currentIndex);
                        slots.set(mSelectedSlotIndex, wordItem.getWord());
                        wordItems.get(currentIndex).get(position).setUsed(true);

                        int start = mSelectedSlotIndex + 1;
                        // Reset before searching, so -1 remains when neither search finds a blank.
                        mSelectedSlotIndex = -1;

                        for (int i = start; i < slots.size(); i++) {
                            if (slots.get(i).equals(blank)) {
                                mSelectedSlotIndex = i;
                                sentenceLayout.getChildAt(mSelectedSlotIndex).setBackgroundResource(R.drawable.underline_green);
                                break;
                            }
                        }

                        if (mSelectedSlotIndex == -1) {
                            //后面没有了, 找前面的
                            for (int i = 0; i < start; i++) {
                                if (slots.get(i).equals(blank)) {
                                    mSelectedSlotIndex = i;
                                    sentenceLayout.getChildAt(mSelectedSlotIndex).setBackgroundResource(R.drawable.underline_green);
                                    break;
                                }
                            }
                        }
                    }

                    // Styles the tapped tile as used directly, without reloading the adapter;
                    // clean becomes active because at least one tile is now in use.
                    TextView textView = (TextView) view.findViewById(R.id.word);
                    textView.setTextColor(context.getResources().getColor(R.color.up360_main_color));
                    textView.setBackgroundResource(R.drawable.round_corner_light_green);
                    cleanButton.setTextColor(Color.WHITE);
                    cleanButton.setBackgroundResource(R.drawable.round_corner_green_solid);
                }
            }
        });
    }

    /**
     * Sets the grid's height so all rows show without scrolling. It measures one item per row with
     * an unspecified measure spec: with 7 tiles and 3 columns it measures items 0, 3 and 6. It
     * then adds the vertical spacing once for each item after the first; before Android 4.1, where
     * GridView lacks getVerticalSpacing, a fixed 8 pixels is used.
     */
    private void resizeGridHeight(GridView gridView, final int column) {
        if (gridView == null)
            return;

        final ListAdapter listAdapter = gridView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int i = 0;

        for (int len = listAdapter.getCount(); i < len; ) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

            i += column;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) //android 4.1
            params.height = totalHeight + gridView.getVerticalSpacing() * (listAdapter.getCount() - 1);
        else
            params.height = totalHeight + (listAdapter.getCount() - 1) * 8;

        gridView.setLayoutParams(params);
    }

    /**
     * Overlays a full-screen instruction popup on the main layout; the current sentence's audio
     * and the progress bar start only when the user confirms it, not at launch.
     */
    private void showPrompt() {
        promptView = new PopupPromptView(context, null);
        promptView.setPrompt("答题方法", "听声音，把单词组成句子", "开始答题");
        promptView.setListener(new PopupPromptView.OnOkListener() {
            @Override
            public void onOk() {
                audioPlayer.play(sentences.get(currentIndex).getSysAudioMd5Local());
                progressBar.start(0);
            }
        });

        mainLayout.addView(promptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The id sent depends on appType: the homework id for "2", the unit id for "1", and 0
     * otherwise. appType is sent as an integer, and answers must already hold one entry per
     * sentence, as the finish branch builds them.
     */
    public void submitResult(int score) {
        long appId = 0;
        if ("2".equals(appType)) {
            appId = homeworkBean.getHomeworkId();
        } else if ("1".equals(appType)) {
            appId = unitId;
        }

        logDebug("mAppType " + appType + " id = " + appId);

        answerSubmitter
                .submitEnglishDictation(appId, studentUserId, Integer.valueOf(appType), 13, score, answers, lesson.getLessonId());
    }

    @Override
    public void onClick(View v) {
        // Handles the buttons registered in setListener as well as the back and redo ids, which
        // are not registered there.
        switch (v.getId()) {
            case R.id.back:
                logDebug("back");
                exitWithResult();
                break;
            case R.id.listen:
                audioPlayer.play(sentences.get(currentIndex).getSysAudioMd5Local());
                break;
            case R.id.next:
                logDebug("next");
                // A selected slot means a blank is still open, so the sentence is incomplete: the
                // row shakes (ObjectAnimator needs Android 3.0) or a toast asks the user to finish
                // this question first.
                if (mSelectedSlotIndex != -1) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.animation.ObjectAnimator objAnimator = android.animation.ObjectAnimator.ofFloat(sentenceLayout,
                                "translationX", 10, -20, 20, -20, 20, 3).setDuration(500);
                        objAnimator.start();
                    } else {
                        ToastUtils.showToast(context, "请先完成本题");
                    }
                    return;
                }
                if (currentIndex < sentences.size() - 1) {
                    // Stopping before switching keeps the old sentence's audio from overlapping
                    // the new one.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    showSentence(++currentIndex);
                    audioPlayer.play(sentences.get(currentIndex).getSysAudioMd5Local());
                    progressBar.start(currentIndex);
                }
                break;
            case R.id.prev:
                // Finish is hidden here; showSentence shows it again only on the last sentence.
                finishButton.setVisibility(View.GONE);
                logDebug("prev");
                // Going back needs no completeness check; the earlier sentence redraws with the
                // words it already holds.
                if (currentIndex > 0) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    showSentence(--currentIndex);
                    audioPlayer.play(sentences.get(currentIndex).getSysAudioMd5Local());
                }
                break;
            // Resets only the current sentence: every tile becomes unused, every word slot returns
            // to blank in model and view, the first word slot is highlighted, and the selection
            // moves to the first blank slot.
            case R.id.clean:
                //清空全部单词
                for (int j = 0; j < wordItems.get(currentIndex).size(); j++) {
                    wordItems.get(currentIndex).get(j).setUsed(false);
                }

                { // 清空回退所有值
                    int nullWordOffset = 0;
                    ArrayList tmpWordSlots = wordSlots.get(currentIndex);
                    for (int j = 0; j < tmpWordSlots.size(); j++) {
                        String str = wordSlots.get(currentIndex).get(j).toString();
                        if (!isPunctuation(str)) {
                            wordSlots.get(currentIndex).set(j, blank);
                            TextView textView = (TextView) sentenceLayout.getChildAt(j);

                            // 清空所用显示空的position
                            if (textView != null) {
                                textView.setText(" ");
                                nullWordOffset++;
                                // Only the first cleared slot gets the green underline, matching
                                // the slot chosen as selected below.
                                if (nullWordOffset == 1) {
                                    textView.setBackgroundResource(R.drawable.underline_green);
                                } else {
                                    textView.setBackgroundResource(R.drawable.underline_gray);
                                }
                            }
                        }
                    }
                    wordAdapter.clearTo(wordItems.get(currentIndex));
                    resizeGridHeight(wordGrid, 3);

                    for (int i = 0; i < tmpWordSlots.size(); i++) {
                        if (tmpWordSlots.get(i).equals(blank)) {
                            mSelectedSlotIndex = i;
                            break;
                        }
                    }
                }

                cleanButton.setTextColor(context.getResources().getColor(R.color.text_black));
                cleanButton.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
                break;
            case R.id.finish:
                // Ignores the click unless finish is showing, which showSentence allows only on
                // the last sentence and which is hidden again after submitting.
                if (finishButton.getVisibility() == View.GONE || finishButton.getVisibility() == View.INVISIBLE) {
                    return;
                }

                logDebug("finish wordIndex " + mSelectedSlotIndex + " " + finishButton.getVisibility());
                if (mSelectedSlotIndex != -1) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.animation.ObjectAnimator objAnimator = android.animation.ObjectAnimator.ofFloat(sentenceLayout,
                                "translationX", 10, -20, 20, -20, 20, 3).setDuration(500);
                        objAnimator.start();
                    } else {
                        ToastUtils.showToast(context, "请先完成本题");
                    }
                    return;
                }

                //检查答案
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                // Cleared so a finish after redo does not send earlier entries along with the new
                // ones.
                answers.clear();
                int size = originalWords.size();
                // Grades every sentence, not just the current one, and stores each result, answer
                // text and slot list back on its WordBean.
                for (int j = 0; j < size; j++) {
                    ArrayList<String> correct = originalWords.get(j);
                    ArrayList<String> user = wordSlots.get(j);

                    AnswerBean answer = new AnswerBean();
                    //当做每个句子...
                    answer.setId(getWordId(j));
                    String userAnswer = "";
                    boolean result = true;

                    for (int k = 0; k < correct.size(); k++) {
                        if (!correct.get(k).equals(user.get(k))) {
                            result = false;
                        }
                        if (!isPunctuation(user.get(k)) && k != 0) {
                            userAnswer += " " + user.get(k);
                        } else {
                            userAnswer += user.get(k);
                        }
                    }

                    answer.setResult(result ? 1 : 0);
                    answer.setUserAnswer(userAnswer.trim());
                    answers.add(answer);

                    sentences.get(j).setIntScore(result ? 1 : 0);
                    sentences.get(j).setContent(userAnswer.trim());
                    sentences.get(j).setContentWordArray(user);
                }
                int count = 0;

                for (int i = 0; i < answers.size(); i++) {
                    if (answers.get(i).getResult() == 1) {
                        count++;
                    }
                }
                // Percentage of fully correct sentences, truncated: 2 of 3 gives 66.
                int score = (int) (count * 100.0f / size);
                lesson.setSentenceDictateAvgScore(score);
                submitResult(score);
                // Hiding finish and prev keeps a second submission from this screen until it is
                // reset.
                finishButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
                break;
            // Resets every sentence, not just the current one, to blank slots and unused tiles,
            // returns to the first sentence and shows the instruction popup again, whose OK
            // handler restarts the audio and progress.
            case R.id.redo:
                for (int i = 0; i < wordSlots.size(); i++) {
                    for (int j = 0; j < wordSlots.get(i).size(); j++) {
                        String str = wordSlots.get(i).get(j).toString();
                        if (!isPunctuation(str)) {
                            wordSlots.get(i).set(j, blank);
                        }
                    }
                }
                currentIndex = 0;

                for (int i = 0; i < wordItems.size(); i++) {
                    for (int j = 0; j < wordItems.get(i).size(); j++) {
                        wordItems.get(i).get(j).setUsed(false);
                    }
                }
                showSentence(currentIndex);
                promptView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the homework bean with RESULT_OK only after a score was submitted; otherwise the
     * caller gets the default result.
     */
    private void exitWithResult() {
        if (answered) {
            Intent intent = new Intent();
            intent.putExtra("english_bean", homeworkBean);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void backBtnOnclick(View v) {
        exitWithResult();
    }

    /**
     * Order matters: the layout is set before init(), and the extras are read before init()
     * because initData uses sentences. The lesson is the one in the homework whose id equals the
     * lessonId extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initLayout();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            homeworkBean = (HomeworkBean) extras.getSerializable("homework");
            studentUserId = extras.getLong("studentUserId");
            unitId = extras.getLong("unitId");
            long lessonId = extras.getLong("lessonId");

            for (int i = 0; i < homeworkBean.getLessons().size(); i++) {
                if (homeworkBean.getLessons().get(i).getLessonId() == lessonId) {
                    lesson = homeworkBean.getLessons().get(i);
                    sentences = lesson.getSentenceDictateList();
                    break;
                }
            }
            logDebug("unitId " + unitId);
            appType = extras.getString("appType");
        }
        if (TextUtils.isEmpty(appType)) {
            appType = "2";
        }
        init();
        showPrompt();
        setTitleText("连词成句");
    }

    /**
     * Id of the sentence at the given position, chosen by appType; used as each answer's id.
     */
    public long getWordId(int sequence) {
        return sentences.get(sequence).getId(appType);
    }

    /**
     * Stops audio and releases the wake lock when the screen leaves the foreground; isHeld guards
     * against releasing a lock that is not held.
     */
    @Override
    public void onPause() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acquired on every resume and paired with the release in onPause.
        wakeLock.acquire();
    }

    /**
     * Launches the screen for a result; the extra keys set here are the ones onCreate reads back.
     */
    public static void start(Activity context, long studentUserId, long unitId, long lessonId, HomeworkBean homeworkBean, String appType,
                             int requestCode) {
        Intent intent = new Intent(context, SentenceDictateActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("homework", homeworkBean);
        intent.putExtra("appType", appType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // Result code 1 restarts every sentence from scratch. RESULT_CANCELED leaves this screen
            // with whatever result has been recorded.
            if (resultCode == 1) {
                // Also resets the progress bar to the sentence count, which the redo branch does
                // not.
                progressBar.setGreenNumber(sentences.size());
                for (int i = 0; i < wordSlots.size(); i++) {
                    for (int j = 0; j < wordSlots.get(i).size(); j++) {
                        String str = wordSlots.get(i).get(j).toString();
                        if (!isPunctuation(str)) {
                            wordSlots.get(i).set(j, blank);
                        }
                    }
                }
                currentIndex = 0;

                for (int i = 0; i < wordItems.size(); i++) {
                    for (int j = 0; j < wordItems.get(i).size(); j++) {
                        wordItems.get(i).get(j).setUsed(false);
                    }
                }
                showSentence(currentIndex);
                promptView.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_CANCELED) {
                exitWithResult();
            }
        }
    }

    /**
     * Swaps the listen button for a running animation while audio plays and swaps it back on stop;
     * the remaining callbacks do nothing.
     */
    public class AudioPlayerListener implements AudioPlayer.PlayerListener {
        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void onPrepared(View memo) {

        }

        @Override
        public void onPrepared() {
            listenAnim.setVisibility(View.VISIBLE);
            listenButton.setVisibility(View.INVISIBLE);
            // The drawable is read from the view each time, so the animation image must hold an
            // AnimationDrawable.
            listenAnimation = (AnimationDrawable) listenAnim.getDrawable();
            listenAnimation.start();
        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onStop(View memo) {

        }

        @Override
        public void onStop() {
            listenAnimation = (AnimationDrawable) listenAnim.getDrawable();
            listenAnimation.stop();
            listenAnim.setVisibility(View.GONE);
            listenButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateSeekBarProgress(int currentPosition, int duration) {

        }

        @Override
        public void updateCurrentPosition(int index) {

        }

    }

    /**
     * Shows one tile per WordItem, reusing views through a holder. Colors are set in both branches
     * so a recycled view never keeps another tile's used look.
     */
    public class WordGridAdapter extends AdapterBase<WordItem> {
        public class WordViewHolder {
            public TextView textView;
        }

        public WordGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            WordViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gridview_listening_reading_word, null);
                holder = new WordViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.word);
                convertView.setTag(holder);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }

            WordItem item = getItem(position);
            holder.textView.setText(item.getWord());
            if (item.isUsed()) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.up360_main_color));
                holder.textView.setBackgroundResource(R.drawable.round_corner_light_green);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.textView.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
            }

            return convertView;
        }

    }

    /**
     * A tile: the word text and whether it currently fills a slot. Equal words stay separate
     * items, so each copy can be placed once.
     */
    public class WordItem implements Serializable {
        public static final long serialVersionUID = 1L;
        public String word;
        public boolean used;

        public WordItem() {
        }

        public String getWord() {
            return word;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    private void logDebug(String msg) {
    }
}
