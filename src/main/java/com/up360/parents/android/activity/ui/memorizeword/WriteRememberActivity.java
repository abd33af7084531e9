/*
 * Runs a spelling drill over a list of words passed in through the launching Intent, one word at a
 * time. For each word, loadCurrentWord asks HomeworkRequests for its details, and wordCallback
 * passes the result to showWord, which builds one underlined TextView blank per letter. A
 * VirtualKeyboard fills the blanks from inputPosition onward. Submitting or giving up records the
 * attempt in the shared MemorizeWordUserAnswer singleton. A correct spelling moves on at once,
 * while a wrong one shows the AnalysisView, whose next callback moves on. After the last word,
 * ResultActivity is started and this screen finishes; isAnswering gates every input handler in
 * between.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.AutoNewlineLinearLayout;
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MemorizeWordUserAnswer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.BlankTag;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;
import unnamed.VirtualKeyboard;

/**
 * Screen where the child spells the word that matches the shown explanation by tapping letters on
 * a virtual keyboard.
 */
public class WriteRememberActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.img_back)
    public ImageView imgBack;
    @ViewInject(R.id.tv_progress)
    public TextView tvProgress;
    @ViewInject(R.id.tv_count)
    public TextView tvCount;
    @ViewInject(R.id.tv_improbable)
    public TextView tvImprobable;
    @ViewInject(R.id.progressview)
    public ProgressBar progressView;
    @ViewInject(R.id.linear_word)
    public AutoNewlineLinearLayout linearWord;
    @ViewInject(R.id.tv_clear)
    public TextView tvClear;
    @ViewInject(R.id.tv_submit)
    public TextView tvSubmit;
    @ViewInject(R.id.analysisView)
    public AnalysisView analysisView;
    @ViewInject(R.id.tv_word)
    public TextView tvWord;
    @ViewInject(R.id.linear_submit)
    public LinearLayout linearSubmit;
    /**
     * Words to practise in order, taken from the Intent; wordIndex points into it and its size
     * drives the progress display and the end check.
     */
    public List<MemorizeWordBean> wordBeans;
    public HomeworkRequests wordLoader;
    public MemorizeWordBean currentWord;
    public VirtualKeyboard keyboard;
    /**
     * inputPosition is the index of the blank the next key press writes into; wordIndex is the
     * position in wordBeans of the word on screen.
     */
    public int inputPosition, wordIndex;
    public long bookId, unitId, studentUserId;
    /**
     * Read only by onKeyDown's delete handling, together with editIndex.
     */
    public ArrayList<EditText> answerEdits;
    public int editIndex;
    /**
     * Current word split into one-character strings; its size is the number of blanks, and the
     * clear, submit and give-up loops iterate over it.
     */
    public ArrayList<String> charList;
    /**
     * True from showWord until a submit or give-up; key presses, blank taps, clear, submit and
     * give-up are all ignored while it is false.
     */
    public boolean isAnswering;
    /**
     * Question type stamped on every answer this screen saves.
     */
    public static final int QUESTION_TYPE_WRITE = 3;

    /**
     * The list is cast to Serializable before it is put in the Intent, so the caller must pass a
     * list class that implements it, or the cast throws ClassCastException.
     */
    public static void start(Activity act, long studentUserId, long bookId, long unitId, List<MemorizeWordBean> memorizeWordBeans) {
        Intent intent = new Intent(act, WriteRememberActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("wordbeans", (Serializable) memorizeWordBeans);
        act.startActivity(intent);
    }

    /**
     * Receives the detail for the requested word; a null detail is ignored, so the screen keeps
     * whatever it showed before.
     */
    public HomeworkRequestsCallback wordCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetMemorizeWordDetail(MemorizeWordBean memorizeWordBean) {
            super.onGetMemorizeWordDetail(memorizeWordBean);
            if (memorizeWordBean != null) {
                showWord(memorizeWordBean);
            }
        }
    };

    @Override
    public void initData() {
        // Empty default, so without Intent extras loadCurrentWord finds index 0 out of range and
        // requests nothing.
        wordBeans = new ArrayList<>();
        if (getIntent() != null ) {
            if (getIntent().hasExtra("studentUserId")) {
                // Missing ids fall back to -1.
                studentUserId = getIntent().getLongExtra("studentUserId", -1);
                bookId = getIntent().getLongExtra("bookId", -1);
                unitId = getIntent().getLongExtra("unitId", -1);
                wordBeans = (List<MemorizeWordBean>) getIntent().getSerializableExtra("wordbeans");
            }
        }
        wordLoader = new HomeworkRequests(context, wordCallback);
        // Requests the first word (wordIndex starts at 0); the screen is filled only when
        // wordCallback delivers it.
        loadCurrentWord();

        analysisView.setCallBack(new AnalysisView.NextCallback() {
            @Override
            public void next() {
                nextWord();
            }
        });
        answerEdits = new ArrayList<EditText>();
        keyboard = new VirtualKeyboard(context);
        keyboard.setKeyListener(new VirtualKeyboard.OnKeyClickListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // The key whose value is 清除 wipes every blank, turns it green again and sends
                // input back to the first blank, the same as the clear button.
                if (isAnswering) {
                    if (value.equals("清除")) {
                        for (int i = 0; i < charList.size(); i++) {
                            linearWord.getChildAt(i).setBackgroundResource(R.drawable.underline_green);
                            ((TextView) linearWord.getChildAt(i)).setText("");
                        }
                        inputPosition = 0;
                        linearWord.invalidate();
                    } else {

                        // Presses past the last blank are dropped until the child clears the
                        // blanks or taps one.
                        if (inputPosition < linearWord.getChildCount()) {
                            // The letter expected at this blank, used only to pick the case of the
                            // typed letter.
                            char standwords = currentWord.getWordName().charAt(inputPosition);
                            Character character = value.charAt(0);
                            // match the case of the expected letter
                            if (character >= 'a' && character <= 'z' && standwords >= 65 && standwords <= 90) {
                                character = (char) (character - 32);
                            }
                            ((TextView) linearWord.getChildAt(inputPosition)).setText(String.valueOf(character));
                            linearWord.getChildAt(inputPosition).setBackgroundResource(R.drawable.underline_gray);
                            linearWord.getChildAt(inputPosition).invalidate();
                            // Moves to the next blank; after the last letter inputPosition equals
                            // the child count, so the guard above blocks further input.
                            inputPosition++;
                        }
                    }
                }
            }

        });
    }

    @Override
    public void loadViewLayout() {

    }

    /**
     * "Continue" only dismisses the dialog; "exit" finishes the activity and abandons the rest of
     * the list.
     */
    private void confirmExit() {
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        final View layout = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
        builder.setContentView(layout);
        TextView msg = (TextView) layout.findViewById(R.id.msg);
        msg.setText("本次学习还没结束，确定要退出么？");
        builder.setPositiveButton("继续学习",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }, 2);
        builder.setNegativeButton("狠心退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                dialogInterface.dismiss();
            }
        }, 1);
        builder.create().show();
    }

    /**
     * Does nothing when the index is past the end; otherwise the word is shown asynchronously
     * through wordCallback.
     */
    private void loadCurrentWord() {
        if (wordIndex >= wordBeans.size()) {
            return;
        }
        wordLoader.getMemorizeWordDetail(studentUserId, wordBeans.get(wordIndex).getWordId());
    }

    /**
     * With 3 words, leaving index 2 makes wordIndex 3, which is at least the size of 3, so
     * ResultActivity gets the same list and this screen closes.
     */
    private void nextWord() {
        wordIndex += 1;
        if (wordIndex >= wordBeans.size()) {
            ResultActivity.start(WriteRememberActivity.this, studentUserId, bookId, unitId, wordBeans);
            finish();
        } else {
            loadCurrentWord();
        }
    }

    /**
     * Resets the screen for a new attempt: answering is on, the submit bar is shown and the
     * analysis is hidden but already loaded with this word.
     */
    private void showWord(MemorizeWordBean memorizeWordBean) {
        currentWord = memorizeWordBean;
        isAnswering = true;
        linearSubmit.setVisibility(View.VISIBLE);
        analysisView.setVisibility(View.GONE);
        analysisView.setData(memorizeWordBean);
        // Progress is shown 1-based: wordIndex 0 of 5 words gives a bar at 1 of 5 and the text "1"
        // "/5".
        progressView.setMax(wordBeans.size());
        progressView.setProgress(wordIndex + 1);
        tvProgress.setText((wordIndex + 1) + "");
        tvCount.setText("/" + wordBeans.size());

        tvWord.setText(memorizeWordBean.getExplanation());
        linearWord.removeAllViews();
        // each word is typed from its first blank
        inputPosition = 0;
        charList = new ArrayList<String>();
        char[] charArray = memorizeWordBean.getWordName().toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            charList.add(String.valueOf(charArray[i]));
        }
        for (int i = 0; i < charList.size(); i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 0, 0, (int) (2 * density));
            text.setTextSize(32f);
            text.setTextColor(getResources().getColor(R.color.text_black));
            // inputPosition was just reset to 0 and the loop never changes it, so every blank
            // starts with the green underline.
            if (inputPosition == 0) {
                text.setBackgroundResource(R.drawable.underline_green);
            } else {
                text.setBackgroundResource(R.drawable.underline_gray);
            }
            text.setMinWidth((int) (25 * density));
            // The tag records the blank's index so the click handler knows which blank was tapped;
            // the margins are 5 on each side.
            BlankTag blankTag = new BlankTag();
            blankTag.setLeftMargin(5);
            blankTag.setRightMargin(5);
            blankTag.setPosition(i);
            text.setTag(blankTag);
            // Tapping a blank opens the keyboard if it is hidden, moves the cursor to that blank
            // and empties it, so the next key overwrites it.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnswering) {
                        if (!keyboard.isShowing()) {
                            keyboard.showAtBottom(WriteRememberActivity.this.getWindow().getDecorView());
                        }
                        inputPosition = ((BlankTag) v.getTag()).getPosition();
                        linearWord.getChildAt(inputPosition).setBackgroundResource(R.drawable.underline_green);
                        ((TextView) linearWord.getChildAt(inputPosition)).setText("");
                    }
                }
            });
            linearWord.addView(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are injected before init() so the @ViewInject fields are set when later code
        // touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_remember);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(this);
        tvImprobable.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // A tap anywhere on the window background hides the keyboard.
        getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyboard.isShowing()) {
                    keyboard.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                confirmExit();
                break;
            // Same reset as the keyboard's clear key.
            case R.id.tv_clear:
                if (!isAnswering) {
                    break;
                }
                for (int i = 0; i < charList.size(); i++) {
                    linearWord.getChildAt(i).setBackgroundResource(R.drawable.underline_green);
                    ((TextView) linearWord.getChildAt(i)).setText("");
                    // 输入位置回到第一个框
                }
                inputPosition = 0;
                linearWord.invalidate();
                break;
            // Give up: paints every blank red, shows the analysis in place of the submit bar and
            // records an empty answer; moving on then depends on the analysis view's next
            // callback.
            case R.id.tv_improbable:
                if (!isAnswering) {
                    break;
                }
                if (analysisView != null) {
                    for (int i = 0; i < charList.size(); i++) {
                        ((TextView) linearWord.getChildAt(i)).setTextColor(Color.RED);
                        ((TextView) linearWord.getChildAt(i)).setBackgroundResource(R.drawable.underline_red);
                    }
                    analysisView.setVisibility(View.VISIBLE);
                    linearSubmit.setVisibility(View.GONE);
                    saveAnswer("");
                }
                isAnswering = false;
                break;
            case R.id.tv_submit:
                if (!isAnswering) {
                    break;
                }
                if (keyboard.isShowing()) {
                    keyboard.dismiss();
                }
                // Joins the text of all blanks; an empty blank adds nothing, so "ca" typed into
                // "cat" yields "ca".
                StringBuilder text=new StringBuilder();
                for (int i = 0; i < charList.size(); i++) {
                    text.append(((TextView) linearWord.getChildAt(i)).getText());
                }
                // The attempt is recorded whether or not it is right.
                saveAnswer(text.toString());
                // Exact, case-sensitive match; only a full correct spelling advances immediately.
                if (text.toString().equals(currentWord.getWordName())) {
                    nextWord();
                } else {
                    // A wrong spelling turns every blank red and shows the analysis, as giving up
                    // does.
                    for (int i = 0; i < charList.size(); i++) {
                        ((TextView) linearWord.getChildAt(i)).setTextColor(Color.RED);
                        ((TextView) linearWord.getChildAt(i)).setBackgroundResource(R.drawable.underline_red);
                    }
                    linearSubmit.setVisibility(View.GONE);
                    analysisView.setVisibility(View.VISIBLE);
                }
                isAnswering = false;
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps editIndex back and clears that field only when editIndex is between 1 and the list
        // size, so get() stays in range.
        if (keyCode == KeyEvent.KEYCODE_DEL) { // 当按下的是“退格”键的时候，调用删除方法
            if (editIndex > 0 && editIndex < answerEdits.size() + 1) {
                editIndex--;
                answerEdits.get(editIndex).setText("");
                answerEdits.get(editIndex).setFocusable(true);
                answerEdits.get(editIndex).requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back asks for confirmation instead of closing and consumes the event.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds an entry holding one answer of the write type for the current word, then looks for
     * this word in the singleton's list.
     */
    private void saveAnswer(String result) {
        MemorizeWordUserAnswer.Words wordAnswer = new MemorizeWordUserAnswer.Words();
        wordAnswer.setWordId(currentWord.getWordId());
        MemorizeWordUserAnswer.Answers answer = new MemorizeWordUserAnswer.Answers();
        answer.setAnswer(result);
        answer.setQuestionType(QUESTION_TYPE_WRITE);
        wordAnswer.getAnswers().add(answer);
        boolean isFinded = false;
        // Each existing entry with the same word id gets the answer appended, so repeated attempts
        // build up under one word, and the freshly built entry is dropped.
        for (int j = 0; j < MemorizeWordUserAnswer.getInstance().getWords().size(); j++) {
            MemorizeWordUserAnswer.Words checkWord = MemorizeWordUserAnswer.getInstance().getWords().get(j);
            if (checkWord.getWordId() == currentWord.getWordId()) {
                isFinded = true;
                checkWord.getAnswers().add(answer);
            }
        }
        // Only a word seen for the first time adds a new entry to the singleton.
        if (!isFinded) {
            MemorizeWordUserAnswer.getInstance().addAnswer(wordAnswer);
        }
    }


}
