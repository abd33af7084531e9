/*
 * Runs an English spelling exercise in one of two modes chosen by the launching intent: completing
 * a word with a few letters hidden, or spelling a whole word after hearing its audio. The per-word
 * rows in answers (and, for completion, the hidden positions in blankPositions) are the shared
 * state. The render methods rebuild one TextView per character from those rows, and the on-screen
 * keyboard writes at selectedIndex and moves the selection to the next empty slot; the clean,
 * prev, next and redo handlers reset rows or switch between them. Finish is accepted only when
 * selectedIndex is -1, meaning no empty slot is left, and then each row is joined into a string,
 * compared with the word, scored and sent through HomeworkRequests. A successful submit opens the
 * score page with request code 1: result code 1 restarts the exercise, and RESULT_CANCELED closes
 * the screen, returning the homework bean when results changed.
 */
package com.up360.parents.android.activity.ui.english;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import unnamed.AudioPlayer;
import unnamed.BlankTag;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;

/**
 * 单词补全/听音拼词
 */
public class WordFillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one TextView per character of the current completion word, added in order by
     * renderFillBlanks, so getChildAt(i) is the view for character i; the keyboard and clean
     * handlers depend on that match.
     */
    public AutoNewlineLinearLayout fillContainer;
    public View dictateLayout, fillLayout;
    public TextView prevButton, nextButton, backButton, finishButton, cleanButton, translateText;
    public ImageView listenButton, listenAnimView;
    public GridView keyboard;
    public RelativeLayout mainLayout;
    public PowerManager.WakeLock wakeLock;
    public PopupPromptView promptView;
    /**
     * Same layout rule as fillContainer, for dictation: child i shows
     * answers.get(currentIndex).get(i), including invisible children at whitespace positions.
     */
    public AutoNewlineLinearLayout dictateContainer;
    public GreenProgressBarLayout progressLayout;
    public KeyboardAdapter keyboardAdapter;
    public AnimationDrawable listenAnimation;

    public HomeworkBean homework;
    public HomeworkRequests submitPresenter;
    public Long studentUserId;
    public Long unitId;
    public EnglishLessonBean lesson;
    /**
     * Index of the word on screen; it selects the row in answers and blankPositions and the word
     * in dictateWords or fillWords.
     */
    public int currentIndex;
    public AudioPlayer audioPlayer;

    //听音拼词列表
    public ArrayList<WordBean> dictateWords;
    /**
     * Sizes in pixels computed in loadViewLayout; cellWidth also sets the size of each key in
     * KeyboardAdapter.
     */
    public int contentWidth;
    public int cellWidth;
    public int blankSpacing;
    //填空单词列表
    public ArrayList<WordBean> fillWords;
    //存放每个单词各位置的作答内容
    @SuppressWarnings("unchecked")
    public ArrayList<ArrayList<String>> answers = new ArrayList<ArrayList<String>>();
    //存放空格位置信息
    public ArrayList<ArrayList<Integer>> blankPositions = new ArrayList<ArrayList<Integer>>();
    //键盘数据源 用于生成键盘上的字母
    public ArrayList<Character> keyChars = new ArrayList<Character>();
    //听音拼词中单词本身空格位置的标记
    public final String blankMarker = "_";
    //答案空格占位符
    public final String spaceMarker = " ";
    //被选中准备填写的blank在数组中的下标
    public int selectedIndex;
    //提交后为true，返回时需要回传数据刷新
    public boolean resultChanged = false;
    /**
     * Replaced by the intent's "type" extra when extras exist; the branches in this class only
     * handle WORDFILL and WORDDICTATE.
     */
    public EnglishItem.Type type = EnglishItem.Type.WORDDICTATE;

    public final int singleMode = 1;
    public String appType = "2";
    public ArrayList<AnswerBean> answerBeans = new ArrayList<AnswerBean>();

    /**
     * Launches the screen for a result. The extra keys are the ones onCreate reads back, and
     * requestCode comes back to the caller's onActivityResult, where RESULT_OK carries the updated
     * homework under "english_bean".
     */
    public static void start(Activity context, long studentUserId, long unitId, long lessonId, HomeworkBean homeworkBean, EnglishItem.Type type
            , String appType, int requestCode) {
        Intent intent = new Intent(context, WordFillActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("homework", homeworkBean);
        intent.putExtra("type", type);
        intent.putExtra("appType", appType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the layout, then restyles the inherited title text and the drawable on the left button.
     */
    public void setupContentView() {
        setContentView(R.layout.activity_ui_english_word_fill);
        getTitleText().setTextColor(0xFF666666);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.back_english),
                null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag is set before the content view is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupContentView();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen bright while the exercise is open; it is acquired in
        // onResume and released in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homework = (HomeworkBean) bundle.getSerializable("homework");
            studentUserId = bundle.getLong("studentUserId");
            unitId = bundle.getLong("unitId");
            long lessonId = bundle.getLong("lessonId");
            // Picks the lesson whose id matches the lessonId extra. If none matches, lesson stays
            // null, and initData and submitAnswers both dereference it.
            for (int i = 0; i < homework.getLessons().size(); i++) {
                if (homework.getLessons().get(i).getLessonId() == lessonId) {
                    lesson = homework.getLessons().get(i);
                    break;
                }
            }
            type = (EnglishItem.Type) bundle.getSerializable("type");
            appType = bundle.getString("appType");
        }

        // Falls back to "2" when the extra is missing or empty. submitAnswers uses the value both
        // to choose bizId and, through Integer.valueOf, as a number.
        if (TextUtils.isEmpty(appType)) {
            appType = "2";
        }

        // showPrompt needs mainLayout already assigned, and its OK handlers use progressLayout
        // and, for dictation, audioPlayer and dictateWords, so it is called after init().
        this.init();
        showPrompt();
        if (type == EnglishItem.Type.WORDFILL) {
            setTitleText("单词补全");
            fillLayout.setVisibility(View.VISIBLE);
        } else if (type == EnglishItem.Type.WORDDICTATE) {
            setTitleText("听音拼词");
            dictateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示提示信息
     */
    private void showPrompt() {
        // Overlays a full-screen instruction popup on mainLayout. Pressing its OK button starts
        // the progress bar at word 0; in dictation it also plays the current word's audio, so
        // listening begins with the first word. Redo and a restart from the score page show this
        // same view again.
        promptView = new PopupPromptView(context, null);
        if (type == EnglishItem.Type.WORDFILL) {
            promptView.setPrompt("答题方法", "根据词义，把单词补完整", "开始答题");
            promptView.setListener(new PopupPromptView.OnOkListener() {
                @Override
                public void onOk() {
                    progressLayout.start(0);
                }
            });
        } else if (type == EnglishItem.Type.WORDDICTATE) {
            promptView.setPrompt("答题方法", "听读音，拼出单词", "开始答题");
            promptView.setListener(new PopupPromptView.OnOkListener() {
                @Override
                public void onOk() {
                    audioPlayer.play(dictateWords.get(currentIndex).getSysAudioMd5Local());
                    progressLayout.start(0);
                }
            });
        }
        this.mainLayout.addView(promptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the score page. Result 1 means redo from the first word with the same
        // blank positions, and RESULT_CANCELED means leave this screen.
        if (requestCode == 1)
            if (resultCode == 1) {
                // A restart keeps blankPositions, so the same letters are hidden again. Only the
                // hidden slots are reset to a single space; the fixed letters stay in the rows.
                if (type == EnglishItem.Type.WORDFILL) {
                    progressLayout.setGreenNumber(fillWords.size());
                    //单词填空
                    currentIndex = 0;
                    for (int i = 0; i < blankPositions.size(); i++) {
                        for (int j = 0; j < blankPositions.get(i).size(); j++) {
                            answers.get(i).set(blankPositions.get(i).get(j), " ");
                        }
                    }
                    // renderFillBlanks recalculates selectedIndex as the first empty blank. After
                    // the reset that is the first entry of row 0 in blankPositions.
                    selectedIndex = blankPositions.get(currentIndex).get(0);
                    renderFillBlanks();
                    promptView.setVisibility(View.VISIBLE);
                } else if (type == EnglishItem.Type.WORDDICTATE) {
                    //听音拼词
                    progressLayout.setGreenNumber(dictateWords.size());
                    // Dictation rebuilds every row from the words, which also sets currentIndex
                    // and selectedIndex to 0 and redraws.
                    initDictateBlanks();
                    promptView.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == RESULT_CANCELED) {
                finishWithResult();
            }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Creates the request helper and the audio player, fills the keyboard, then prepares the
        // first word for the chosen mode. Everything after this reads the word lists loaded here.
        submitPresenter = new HomeworkRequests(context, submitCallback);
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setPlayerListener(new AudioStateListener());
        //初始化a~z,不包含大写字母
        for (int i = 97; i < 123; i++) {
            keyChars.add((char) i);
        }
        //添加其它键盘要显示的字符
        keyChars.add((char) 39);
        keyChars.add((char) 46);
        keyChars.add((char) 45);
        // keyChars now has 29 entries, the 26 lowercase letters followed by three other
        // characters. A keyboard item position indexes straight into this list in the click
        // handler.
        keyboardAdapter = new KeyboardAdapter(context);
        keyboard.setAdapter(keyboardAdapter);
        keyboardAdapter.clearTo(keyChars);
        if (type == EnglishItem.Type.WORDDICTATE) {
            dictateWords = lesson.getWordDictateList();
            if (dictateWords.size() > 1) { // 列表大于一情况下显示next
                nextButton.setVisibility(View.VISIBLE);
            }
            // Dictation builds rows for all words at once, unlike completion, which builds each
            // row on its first visit.
            initDictateBlanks();
            progressLayout.setGreenNumber(dictateWords.size());
        } else if (type == EnglishItem.Type.WORDFILL) {
            fillWords = lesson.getWordFillList();
            if (fillWords.size() > 1) { // 列表大于一情况下显示next
                nextButton.setVisibility(View.VISIBLE);
            }
            // Completion starts on word 0 and builds only that row here; later rows are created
            // when next reaches them.
            currentIndex = 0;
            prepareFillBlanks(currentIndex);
            prevButton.setVisibility(View.GONE);
            renderFillBlanks();
            progressLayout.setGreenNumber(fillWords.size());
        }
    }

    /**
     * Builds the hidden-letter positions and the answer row for word index on its first visit. In
     * completion mode blankPositions and answers grow together, so when index is already below
     * blankPositions.size() the row exists and is kept. This lets prev and redo revisit a word
     * without drawing new random blanks. next passes the index one past the last built row, and
     * prev passes an index that is already built.
     */
    private void prepareFillBlanks(int index) {
        if (index < blankPositions.size()) {
            return;
        }
        char[] cs = fillWords.get(index).getText().toString().toCharArray();
        ArrayList<Integer> list = new ArrayList<Integer>();
        // list collects the candidate positions: every character except space, period, hyphen and
        // apostrophe, so those are never hidden.
        for (int j = 0; j < cs.length; j++) { // 默认隐藏 空格 单引号 短划线 点
            if (cs[j] != ' ' && cs[j] != '.' && cs[j] != '-' && cs[j] !='\'') {
                list.add(j);
            }
        }

        int wordLength = list.size();

        // The blank count depends on the candidate count: up to 5 gives 1, 6 to 10 gives 2, and
        // more than 10 gives 3. For example, "ice-cream" has 8 candidates (the hyphen is
        // excluded), so 2 letters are hidden.
        int num = 0;
        if (wordLength <= 5) {
            num = 1;
        } else if (wordLength > 5 && wordLength <= 10) {
            num = 2;
        } else if (wordLength > 10) {
            num = 3;
        }
        Random r = new Random();
        ArrayList<Integer> realList = new ArrayList<Integer>();
        int cc = 0, bLen = wordLength;
        // Draws num distinct positions. Each draw picks a random index into the shrinking
        // candidate list and removes it, so no position repeats; with 8 candidates and num 2, the
        // first draw uses nextInt(8) and the second nextInt(7).
        while (cc < num) {
            int temp = r.nextInt(bLen);
            realList.add(list.get(temp));
            list.remove(temp);
            bLen--;
            cc ++;
        }
        // Sorted ascending so the first entry is the leftmost blank. The keyboard handler's
        // wrap-around search and the clean handler's default selection rely on this order.
        Collections.sort(realList);

        blankPositions.add(realList);

        ArrayList<String> row = new ArrayList<String>();
        String word = fillWords.get(index).getText().toString();
        // The row has one entry per character of the word: hidden positions get spaceMarker and
        // the rest get the original character. Joined in order, a finished row can therefore equal
        // the word.
        for (int j = 0; j < word.length(); j++) {
            boolean match = false;  // 标记该位置是否显示空格
            for (int k = 0; k < realList.size(); k++) {
                if (realList.get(k) == j) match = true;
            }
            if (match) {
                row.add(spaceMarker); // 作答空格
            } else {
                row.add(String.valueOf(fillWords.get(index).getText().charAt(j)));
            }
        }
        // Inserted at index, which equals answers.size() here because rows are only added in word
        // order.
        answers.add(index, row);
        // Preselects the first blank; renderFillBlanks recomputes the same value when it draws.
        selectedIndex = blankPositions.get(index).get(0);
    }


    /**
     * 填空单词空格刷新
     */
    private void renderFillBlanks() {
        // Redraws the current completion word from its answer row, one TextView per character, so
        // child positions match character positions. selectedIndex is reset to -1 and then set to
        // the first blank whose content is empty. If every blank is filled it stays -1, which is
        // the state that next and finish require.
        fillContainer.removeAllViews();
        ArrayList<String> currentRow = answers.get(currentIndex);
        ArrayList<Integer> currentBlankRow = blankPositions.get(currentIndex);
        selectedIndex = -1;
        boolean hasFilledResult = false;
        for (int i = 0; i < currentRow.size(); i++) {
            TextView blankView = new TextView(context);
            blankView.setGravity(Gravity.CENTER);
            blankView.setPadding(0, 0, 0, (int) (2 * density));
            blankView.setTextSize(44);
            boolean isBlank = false;
            for (int j = 0; j < currentBlankRow.size(); j++) {
                if (currentBlankRow.get(j) == i) isBlank = true;
            }

            // Only blank positions get the underline, a tag holding their position and a click
            // handler; fixed letters are plain text.
            if (isBlank) {
                blankView.setTextColor(context.getResources().getColor(R.color.up360_main_color));
                blankView.setMinWidth((int) (25 * density));
                //找到第一个空的地方
                if (selectedIndex == -1 && currentRow.get(i).trim().equals("")) {
                    blankView.setBackgroundResource(R.drawable.underline_green);
                    selectedIndex = i;
                } else {
                    blankView.setBackgroundResource(R.drawable.underline_gray);
                }

                BlankTag blankTag = new BlankTag();
                blankTag.setMarginLeft(5);
                blankTag.setMarginRight(5);
                blankTag.setPosition(i);
                blankView.setTag(blankTag);
                blankView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a blank grays the previous selection, then clears the clicked
                        // blank in both the view and the answer row and selects it, so that blank
                        // must be refilled before next or finish will act.
                        if (selectedIndex >= 0) {
                            fillContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_gray);
                        }

                        selectedIndex = ((BlankTag) v.getTag()).getPosition();
                        ((TextView)fillContainer.getChildAt(selectedIndex)).setText("");
                        answers.get(currentIndex).set(selectedIndex, spaceMarker);
                        fillContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_green);
                    }
                });

                // Any non-empty blank switches the clean button to its green style.
                if (!currentRow.get(i).trim().equals("")) { //该位置已填好
                    hasFilledResult = true;
                }

            }
            blankView.setText(currentRow.get(i));
            fillContainer.addView(blankView);
        }

        if (hasFilledResult) {
            cleanButton.setBackgroundResource(R.drawable.round_corner_green_solid);
            cleanButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cleanButton.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
            cleanButton.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        translateText.setText(fillWords.get(currentIndex).getExplanation());
        // The last word shows finish instead of next, and prev is hidden on the first word.
        if (currentIndex == fillWords.size() - 1) {
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }

        if (currentIndex > 0) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化听音拼词的空格
     */
    private void initDictateBlanks() {
        // Rebuilds every dictation row from scratch and discards earlier input. Whitespace
        // characters in a word become blankMarker, and every other character becomes an empty slot
        // holding spaceMarker. For "ice cream" the row is eight spaceMarker entries, with
        // blankMarker at index 3.
        answers.clear();
        for (int i = 0; i < dictateWords.size(); i++) {
            ArrayList<String> row = new ArrayList<String>();
            String word = dictateWords.get(i).getText().toString();
            for (int j = 0; j < word.length(); j++) {
                if (String.valueOf(word.charAt(j)).trim().equals("")) {
                    row.add(blankMarker);
                } else {
                    row.add(spaceMarker);
                }
            }
            answers.add(row);
        }

        // Always restarts from word 0 with slot 0 selected, then redraws.
        currentIndex = 0;
        selectedIndex = 0;
        renderDictateBlanks();
    }

    /**
     * 听音拼词单词空格刷新
     */
    private void renderDictateBlanks() {
        // Redraws the current dictation word from its row. Slots holding blankMarker are drawn as
        // invisible views, which keeps the gap in a multi-word answer and keeps child indexes
        // equal to character indexes. selectedIndex becomes the first empty slot, or -1 when all
        // slots are filled.
        dictateContainer.removeAllViews();
        ArrayList<String> currentRow = answers.get(currentIndex);
        selectedIndex = -1;
        boolean hasFilledResult = false;
        for (int i = 0; i < currentRow.size(); i++) {
            TextView blankView = new TextView(context);
            blankView.setGravity(Gravity.CENTER);
            blankView.setPadding(0, 0, 0, (int) (2 * density));
            blankView.setTextSize(32);


            if (!currentRow.get(i).equals(blankMarker)) {
                //找到第一个空的地方
                if (selectedIndex == -1 && currentRow.get(i).trim().equals("")) {
                    blankView.setBackgroundResource(R.drawable.underline_green);
                    selectedIndex = i;
                } else {
                    blankView.setBackgroundResource(R.drawable.underline_gray);
                }
                blankView.setMinWidth((int) (25 * density));

                BlankTag blankTag = new BlankTag();
                blankTag.setMarginLeft(5);
                blankTag.setMarginRight(5);
                blankTag.setPosition(i);
                blankView.setTag(blankTag);
                blankView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in completion mode, clicking a slot moves the selection to it and
                        // clears its letter in both the view and the row.
                        if (selectedIndex >= 0) {
                            dictateContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_gray);
                        }

                        selectedIndex = ((BlankTag) v.getTag()).getPosition();
                        dictateContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_green);
                        ((TextView)dictateContainer.getChildAt(selectedIndex)).setText("");
                        answers.get(currentIndex).set(selectedIndex, spaceMarker);
                    }
                });

                if (!currentRow.get(i).trim().equals("")) { //该位置已填好
                    hasFilledResult = true;
                }
            } else if (currentRow.get(i).equals(blankMarker)) {
                blankView.setVisibility(View.INVISIBLE);
            }
            blankView.setText(currentRow.get(i));
            dictateContainer.addView(blankView);
        }

        if (hasFilledResult) {
            cleanButton.setBackgroundResource(R.drawable.round_corner_green_solid);
            cleanButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cleanButton.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
            cleanButton.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        // Same next/finish/prev visibility rule as in renderFillBlanks.
        if (currentIndex == dictateWords.size() - 1) {
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }

        if (currentIndex > 0) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void backBtnOnclick(View view) {
        finishWithResult();
    }

    /**
     * Called by HomeworkRequests after a submit. It marks the results as changed, so
     * finishWithResult returns the homework bean, then opens the score page with request code 1,
     * which onActivityResult handles.
     */
    public HomeworkRequestsCallback submitCallback = new HomeworkRequestsCallback(){
        @Override
        public void onSpokenEnglishSubmitScore(){
            resultChanged = true;
            ListeningScorePage.start(WordFillActivity.this, homework, type,appType,lesson.getLessonId(),1);
        }
    };

    /**
     * The word's answer id is looked up with appType passed through; used when building each
     * AnswerBean.
     */
    public long getFillAnswerId(int index){
        return fillWords.get(index).getId(appType);
    }
    public long getDictateAnswerId(int index){
        return dictateWords.get(index).getId(appType);
    }


    /**
     * Returns RESULT_OK with the homework bean only after a successful submit; otherwise the
     * caller gets the default result.
     */
    private void finishWithResult() {
        if (resultChanged) {
            Intent intent = new Intent();
            intent.putExtra("english_bean", homework);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    public void loadViewLayout() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        dictateLayout = findViewById(R.id.dictate_layout);
        fillLayout = findViewById(R.id.fill_layout);
        dictateContainer = (AutoNewlineLinearLayout) findViewById(R.id.word_dictate);
        keyboard = (GridView) findViewById(R.id.keyboard);
        cleanButton = (TextView) findViewById(R.id.clean);
        prevButton = (TextView) findViewById(R.id.prev);
        nextButton = (TextView) findViewById(R.id.next);
        backButton = (TextView) findViewById(R.id.back);
        finishButton = (TextView) findViewById(R.id.finish);
        listenButton = (ImageView) findViewById(R.id.listen);
        listenAnimView = (ImageView) findViewById(R.id.listen_anim);
        translateText = (TextView) findViewById(R.id.translate);
        fillContainer = (AutoNewlineLinearLayout) findViewById(R.id.word_fill);
        // Key layout: eight keys per row with blankSpacing between them, across contentWidth (the
        // screen width minus 15dp on each side). With a 1080px screen and density 3, contentWidth
        // is 990, blankSpacing is 24 and cellWidth is (990 + 24) / 8 - 24 = 102.
        contentWidth = widthScreen - (int) (15 * density * 2);
        blankSpacing = (int) (8 * density);  // 按键之间的间距
        cellWidth = (contentWidth + blankSpacing) / 8 - blankSpacing; // 每个按键键宽度
        // In that example clean is 2 * 24 + 3 * 102 = 354px wide and 102 * 4 / 3 = 136px tall, the
        // same height as a key.
        cleanButton.setWidth(blankSpacing * 2 + cellWidth * 3); // 清除按钮宽=3倍普通按键宽+2倍间距
        cleanButton.setHeight(cellWidth * 4 / 3);
        progressLayout = (GreenProgressBarLayout) findViewById(R.id.progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acquired on every resume and released in onPause, so the screen is only held bright
        // while this activity is in front.
        wakeLock.acquire();
        System.out.println("keep screen on");
    }

    @Override
    public void onPause() {
        // Audio is stopped when the screen leaves the foreground.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }

        if (wakeLock.isHeld()) {
            wakeLock.release();
            System.out.println("do not keep screen on");
        }
        super.onPause();
    }

    @Override
    public void setListener() {
        //键盘点击事件
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex is -1 when every slot is filled; typed keys are then ignored until
                // a slot is clicked or cleared.
                if (selectedIndex < 0) return; // 如果没有位置可填空则退出

                if (type == EnglishItem.Type.WORDDICTATE) {
                    // The target character at the selected position decides the case of the typed
                    // letter.
                    char currentChar = dictateWords.get(currentIndex).getText().charAt(selectedIndex); // 获取当前单词选中字符
                    Character clickChar = keyChars.get(position);
                    if (clickChar >= 97 && clickChar <= 122 && currentChar >= 65 && currentChar <= 90) { // 如果点击的是小写字母且单词中字符是大写则转大写
                        // Lowercase and uppercase letters differ by 32; for example, 'a' (97)
                        // becomes 'A' (65).
                        clickChar = (char) (keyChars.get(position) - 32);
                    }

                    TextView textView = (TextView)dictateContainer.getChildAt(selectedIndex);
                    textView.setText(String.valueOf(clickChar));
                    textView.setBackgroundResource(R.drawable.underline_gray);
                    //在输入的结果里进行设置
                    answers.get(currentIndex).set(selectedIndex, String.valueOf(clickChar));
                    textView.invalidate();
                    // This local currentIndex shadows the field and holds the position just after
                    // the filled slot, while WordFillActivity.this.currentIndex still names the
                    // word. The search first looks rightwards for a slot holding a space and skips
                    // blankMarker.
                    int currentIndex = selectedIndex + 1;
                    selectedIndex = -1;

                    //从已选择的后面开始遍历
                    for (int j = currentIndex; j < answers.get(WordFillActivity.this.currentIndex).size(); j++) {
                        if (answers.get(WordFillActivity.this.currentIndex).get(j).equals(blankMarker)) { // 大空标记
                            continue;
                        } else if (answers.get(WordFillActivity.this.currentIndex).get(j).equals(" ")) { // 作答用的小空 空格
                            //当前答案的j为空 用以记录空
                            selectedIndex = j;
                            dictateContainer.getChildAt(selectedIndex)
                                    .setBackgroundResource(R.drawable.underline_green);
                            break;
                        }
                    }

                    //当前已经值输入下一个字母了，但是这个下一个字母后面没有空可以输入了
                    if (selectedIndex == -1) {//把前面的空输入下一个
                        //从头开始遍历到已输入的位置
                        for (int k = 0; k < currentIndex; k++) {
                            // Wrap-around: if nothing empty follows, the search runs from the
                            // start up to the filled slot. If that also finds nothing,
                            // selectedIndex stays -1 and the word counts as complete. With slots 0
                            // and 2 empty, typing at 1 selects 2; if only slot 0 is empty, it
                            // selects 0.
                            if (answers.get(WordFillActivity.this.currentIndex).get(k).equals(blankMarker))
                                continue;
                            if (answers.get(WordFillActivity.this.currentIndex).get(k).equals(" ")) {
                                selectedIndex = k;
                                dictateContainer.getChildAt(selectedIndex)
                                        .setBackgroundResource(R.drawable.underline_green);
                                break;
                            }
                        }
                    }

                } else if (type == EnglishItem.Type.WORDFILL) {
                    // Same case rule as dictation. The target comes from the word itself, so a
                    // hidden capital is entered as a capital.
                    char currentChar = fillWords.get(currentIndex).getText().charAt(selectedIndex); // 获取当前单词选中字符
                    Character clickChar = keyChars.get(position);
                    if (clickChar >= 97 && clickChar <= 122 && currentChar >= 65 && currentChar <= 90) { // 如果点击的是小写字母且单词中字符是大写则转大写
                        clickChar = (char) (keyChars.get(position) - 32);
                    }

                    ((TextView) fillContainer.getChildAt(selectedIndex)).setText(String.valueOf(clickChar));
                    fillContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_gray);
                    ArrayList currentAnswer = answers.get(currentIndex);
                    //更新当前单词的作答内容
                    currentAnswer.set(selectedIndex, String.valueOf(clickChar));
                    fillContainer.getChildAt(selectedIndex).invalidate();

                    // endIndex is the selected blank's rank in the sorted blank list. The next
                    // selection is searched among later blanks first, then earlier ones: with
                    // blanks [1, 4, 6] and 4 just filled, 6 is chosen if empty, otherwise 1 if
                    // empty, otherwise nothing.
                    ArrayList<Integer> currentBlankRow = blankPositions.get(currentIndex);
                    int endIndex = -1;
                    for (int j = 0; j < currentBlankRow.size(); j++) {
                        //找到当前选中位置在空格列表中的序号
                        if (selectedIndex == currentBlankRow.get(j)) {
                            endIndex = j;
                            break;
                        }
                    }
                    //当前位置已经设置值
                    selectedIndex = -1;
                    //向下空位搜索有没有没有值的
                    for (int k = endIndex + 1; k < currentBlankRow.size(); k++) {
                        if (currentAnswer.get(currentBlankRow.get(k)).equals(spaceMarker)) { // 碰到的第一个空作为下次选中位置
                            selectedIndex = currentBlankRow.get(k);
                            break;
                        }
                    }
                    //如果目前没下一个空
                    if (selectedIndex == -1) { // 搜索如果没有就从头再开始到当前
                        for (int k = 0; k < endIndex; k++) {
                            //如果没有值
                            if (currentAnswer.get(currentBlankRow.get(k)).equals(spaceMarker)) {
                                selectedIndex = currentBlankRow.get(k);
                                break;
                            }
                        }
                    }
                    //设置当前选中
                    if (selectedIndex >= 0) {
                        fillContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_green);
                    }
                }

                // A character was just typed, so clean gets the active style.
                cleanButton.setBackgroundResource(R.drawable.round_corner_green_solid);
                cleanButton.setTextColor(context.getResources().getColor(R.color.white));
            }
        });
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Next only acts before the last word. If any slot is still empty (selectedIndex
                // is not -1), the word container shakes, or on devices before Honeycomb a toast
                // asks the user to finish first.
                if (type == EnglishItem.Type.WORDDICTATE) {
                    //currentIndex:当前的答案句标
                    //dictateWords：总的个数
                    if (currentIndex < dictateWords.size() - 1) {
                        if (selectedIndex != -1) { // 没有点完
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ObjectAnimator.ofFloat(dictateContainer, "translationX",
                                        10f, -20f, 20f, -20f, 20f, 3).setDuration(500).start();
                            } else {
                                ToastUtils.showToast(context, "请先完成本题");
                            }
                        } else {
                            // Stops the current audio before moving on, then plays the new word's
                            // audio and advances the progress bar.
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                            }

                            currentIndex++;
                            renderDictateBlanks();
                            audioPlayer.play(dictateWords.get(currentIndex).getSysAudioMd5Local());
                            progressLayout.start(currentIndex);
                        }
                    }
                } else if (type == EnglishItem.Type.WORDFILL) {
                    if (currentIndex < fillWords.size() - 1) {
                        if (selectedIndex != -1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ObjectAnimator.ofFloat(fillContainer, "translationX",
                                        10f, -20f, 20f, -20f, 20f, 3).setDuration(500).start();
                            } else {
                                ToastUtils.showToast(context, "请先完成本题");
                            }
                        } else {
                            // prepareFillBlanks builds the next row on its first visit; returning
                            // to a word already seen keeps its blanks and answers.
                            currentIndex++;
                            prepareFillBlanks(currentIndex);
                            renderFillBlanks();
                            progressLayout.start(currentIndex);
                        }
                    }
                }
                break;
            case R.id.prev:
                // Prev hides finish first, and the render call then sets finish/next for the
                // earlier word. Unlike next, going back does not require the word to be complete.
                finishButton.setVisibility(View.GONE);
                if (type == EnglishItem.Type.WORDDICTATE) {
                    if (currentIndex > 0) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }

                        currentIndex--;
                        renderDictateBlanks();
                        audioPlayer.play(dictateWords.get(currentIndex).getSysAudioMd5Local());
                    }
                } else if (type == EnglishItem.Type.WORDFILL) {
                    if (currentIndex > 0) {
                        currentIndex--;
                        // The row already exists, so this call returns without changes.
                        prepareFillBlanks(currentIndex);
                        renderFillBlanks();
                    }
                }
                break;
            case R.id.back:
                this.finishWithResult();
                break;

            case R.id.finish:
                // Finish only acts while its button is visible, which is on the last word.
                if (finishButton.getVisibility() == View.GONE || finishButton.getVisibility() == View.INVISIBLE)
                    return;

                if (this.type.equals(EnglishItem.Type.WORDFILL)) {
                    // Only the current word is checked here; each earlier word was checked when
                    // next left it.
                    if (selectedIndex != -1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ObjectAnimator.ofFloat(fillContainer, "translationX",
                                    10f, -20f, 20f, -20f, 20f, 3).setDuration(500).start();
                        } else {
                            ToastUtils.showToast(context, "请先完成本题");
                        }
                    } else {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }
                        answerBeans.clear();
                        int correctCount = 0;
                        // Each row is joined in order. In completion the fixed letters are already
                        // in the row, so the result is the full typed word. A word scores 1 only
                        // if it equals the original text exactly, including case.
                        for (int i = 0; i < answers.size(); i++) {
                            String realAnswer = "";
                            for (int j = 0; j < answers.get(i).size(); j++) {
                                realAnswer += answers.get(i).get(j);
                            }
                            fillWords.get(i).setContent(realAnswer);

                            AnswerBean answerBean = new AnswerBean();
                            answerBean.setId(getFillAnswerId(i));
                            answerBean.setUserAnswer(fillWords.get(i).getContent());

                            if (fillWords.get(i).getText().equals(fillWords.get(i).getContent())) {
                                correctCount++;
                                fillWords.get(i).setIntScore(1);
                                answerBean.setResult(1);
                            } else {
                                fillWords.get(i).setIntScore(0);
                                answerBean.setResult(0);
                            }
                            answerBeans.add(answerBean);
                        }
                        // Percentage of correct words, truncated: 2 of 3 correct gives (int) 66.67
                        // = 66.
                        int avgScore = (int) (correctCount * 100f / fillWords.size());
                        lesson.setWordFillAvgScore(avgScore);
                        //提交单词补全结果，在成功回调中显示结果。
                        submitAnswers(avgScore,11);
                    }
                } else if(this.type.equals(EnglishItem.Type.WORDDICTATE)){
                    if (selectedIndex != -1) { // 没有点完
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ObjectAnimator.ofFloat(dictateContainer, "translationX",
                                    10f, -20f, 20f, -20f, 20f, 3).setDuration(500).start();
                        } else {
                            ToastUtils.showToast(context, "请先完成本题");
                        }
                    } else {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        }
                        answerBeans.clear();
                        int correctCount = 0; //全部答对数
                        for (int i = 0; i < answers.size(); i++) {
                            String realAnswer = ""; // 根据位置将答案组装成字符串
                            for (int j = 0; j < answers.get(i).size(); j++) {
                                // blankMarker slots become a space again, so a correct multi-word
                                // answer matches the original text.
                                if (answers.get(i).get(j).equals(blankMarker)) {
                                    realAnswer += " ";
                                } else {
                                    realAnswer += answers.get(i).get(j);
                                }
                            }
                            dictateWords.get(i).setContent(realAnswer);

                            AnswerBean answerBean = new AnswerBean();
                            answerBean.setId(getDictateAnswerId(i));
                            answerBean.setUserAnswer(dictateWords.get(i).getContent());

                            if (dictateWords.get(i).getText().equals(dictateWords.get(i).getContent())) {
                                correctCount++;
                                dictateWords.get(i).setIntScore(1);
                                answerBean.setResult(1);
                            } else {
                                dictateWords.get(i).setIntScore(0);
                                answerBean.setResult(0);
                            }
                            answerBeans.add(answerBean);
                        }
                        // Same truncated percentage as in completion; category 12 is sent here
                        // instead of 11.
                        int avgScore = (int) (correctCount * 100f / dictateWords.size());
                        lesson.setWordDictateAvgScore((int) (correctCount * 100f / dictateWords.size()));
                        //提交听音拼词结果，在成功回调中显示结果。
                        submitAnswers(avgScore,12);
                    }
                }

                break;
            case R.id.listen:
                // Replay is only wired to dictation; in completion a press does nothing.
                if(type == EnglishItem.Type.WORDDICTATE)
                audioPlayer.play(dictateWords.get(currentIndex).getSysAudioMd5Local());
                break;
            case R.id.clean:
                // Clean in dictation empties every non-whitespace slot of the current word,
                // underlines the first one green and the rest gray.
                if (type == EnglishItem.Type.WORDDICTATE) {
                    ArrayList<String> row = answers.get(currentIndex);
                    int nums = 0;
                    for (int j = 0; j < row.size(); j++) {
                        if (!row.get(j).equals(blankMarker)) {
                            if(++ nums == 1) {
                                dictateContainer.getChildAt(j).setBackgroundResource(R.drawable.underline_green);
                            } else {
                                dictateContainer.getChildAt(j).setBackgroundResource(R.drawable.underline_gray);
                            }
                            row.set(j, " ");
                            ((TextView)dictateContainer.getChildAt(j)).setText("");
                        }
                    }
                    selectedIndex = 0;
                    dictateContainer.invalidate();
                } else if (type == EnglishItem.Type.WORDFILL) {
                    // Clean in completion resets only the hidden positions, so fixed letters stay.
                    // The first hidden position is selected, and it is the leftmost because the
                    // list is sorted.
                    for (int i = 0; i < blankPositions.get(currentIndex).size(); i++) {
                        answers.get(currentIndex).set(blankPositions.get(currentIndex).get(i), " ");
                        ((TextView) fillContainer.getChildAt(blankPositions.get(currentIndex).get(i))).setText("");
                        ((TextView) fillContainer.getChildAt(blankPositions.get(currentIndex).get(i))).setBackgroundResource(R.drawable.underline_gray);
                    }
                    selectedIndex = blankPositions.get(currentIndex).get(0); // 默认选中新题第一个位置
                    fillContainer.getChildAt(selectedIndex).setBackgroundResource(R.drawable.underline_green);
                }
                cleanButton.setBackgroundResource(R.drawable.round_corner_e7_gray_solid);
                cleanButton.setTextColor(context.getResources().getColor(R.color.text_black));
                break;
            // Redo resets the title and hides back, then restarts the same way as result code 1
            // from the score page. Completion keeps its blank positions and clears them, dictation
            // rebuilds every row, and the prompt is shown again.
            case R.id.redo:
                if (type == EnglishItem.Type.WORDFILL) {
                    setTitleText("单词补全");
                } else if (type == EnglishItem.Type.WORDDICTATE) {
                    setTitleText("听音拼词");
                }
                backButton.setVisibility(View.GONE);
                if (type == EnglishItem.Type.WORDFILL) {
                    currentIndex = 0;
                    for (int i = 0; i < blankPositions.size(); i++) {
                        for (int j = 0; j < blankPositions.get(i).size(); j++) {
                            answers.get(i).set(blankPositions.get(i).get(j), " ");
                        }
                    }
                    selectedIndex = blankPositions.get(currentIndex).get(0);
                    renderFillBlanks();
                    promptView.setVisibility(View.VISIBLE);
                } else if (type == EnglishItem.Type.WORDDICTATE) {
                    initDictateBlanks();
                    promptView.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Chooses bizId from appType: the homework id for "2", the unit id for "1", and 0 otherwise.
     * It then sends the score, the category and the prepared answerBeans for this lesson; the
     * reply arrives in submitCallback.
     */
    public void submitAnswers(int score,int categorgy){
        long bizId = 0l;
        if("2".equals(appType)){//如果是作业
            bizId = homework.getHomeworkId();
        }else if("1".equals(appType)){//如果是ket 或者pet
            bizId = unitId;
        }
        submitPresenter.submitEnglishDictation(bizId,studentUserId, Integer.valueOf(appType),categorgy,score,answerBeans,lesson.getLessonId());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here.
        return false;
    }


    @Override
    public void onBackPressed() {
        this.finishWithResult();
    }

    /**
     * Grid adapter over keyChars. Each key is sized cellWidth by cellWidth * 4 / 3, matching the
     * clean button's height.
     */
    public class KeyboardAdapter extends AdapterBase<Character> {

        public class KeyHolder {
            public TextView keyView;
        }

        public KeyboardAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            // load view
            KeyHolder holder = null;
            // Recycled views reuse their KeyHolder, so findViewById runs only when a key view is
            // first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gridview_keyboard, null);
                holder = new KeyHolder();
                holder.keyView = (TextView) convertView.findViewById(R.id.key);
                convertView.setTag(holder);
            } else {
                holder = (KeyHolder) convertView.getTag();
            }

            holder.keyView.setText(getItem(position).toString());
            holder.keyView.setWidth(cellWidth);
            holder.keyView.setHeight(cellWidth * 4 / 3);

            return convertView;
        }

    }

    /**
     * Only onPrepared and onStop act: playback swaps the listen button for its animation, and
     * stopping restores the button.
     */
    public class AudioStateListener implements AudioPlayer.PlayerListener {

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onPrepared() {
            listenAnimView.setVisibility(View.VISIBLE);
            listenButton.setVisibility(View.INVISIBLE);
            listenAnimation = (AnimationDrawable) listenAnimView.getDrawable();
            listenAnimation.start();
        }

        @Override
        public void onPrepared(View view) {

        }

        @Override
        public void updateCurrentPosition(int currentPosition) {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void updateSeekBarProgress(int totalTime, int currentTime) {

        }

        @Override
        public void onStop() {
            // Reads the drawable from the view again, so stopping does not depend on
            // listenAnimation having been set by onPrepared.
            listenAnimation = (AnimationDrawable) listenAnimView.getDrawable();
            listenAnimation.stop();
            listenAnimView.setVisibility(View.GONE);
            listenButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop(View view) {

        }
    }
}
