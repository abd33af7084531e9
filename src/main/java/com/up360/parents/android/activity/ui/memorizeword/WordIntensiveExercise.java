/*
 * Shows a unit's words in a RecyclerView and reads them aloud in sequence through
 * WordListPresenter, holding a screen wake lock while reading plays. initData loads the words
 * through AnswerQuestionPresenter and wires up the adapter, the read controller and its status
 * listener. wordListListener fills the shared words list and the count and empty views. The status
 * listener drives the button labels, the scroll lock and the wake lock, and onPause stops reading
 * and releases the lock. The remember button goes straight to PictureRememberActivity for fewer
 * than 10 words, and otherwise through a prompt and VipOpenManager.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.readingmachine.WordListSettingsPopup;
import com.up360.parents.android.bean.MemorizeWordWordListBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.WordListPresenter;
import unnamed.VipOpenManager;
import com.lidroid.xutils.ViewUtils;

/**
 * A word list with continuous read-aloud. btnType 7 loads the list through getMemorizeWordWordListNext, and
 * every other value uses getMemorizeWordWordList.
 */
public class WordIntensiveExercise extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.main_layout) public View mainLayout;
    @ViewInject(R.id.empty_layout) public View emptyLayout;
    @ViewInject(R.id.recyclerview) public RecyclerView recyclerView;
    @ViewInject(R.id.continuation_or_pause) public View continuationOrPauseButton;
    @ViewInject(R.id.tv_cop) public TextView continuationOrPauseText;
    @ViewInject(R.id.settings) public TextView settingsText;
    @ViewInject(R.id.word_count) public TextView wordCountText;
    @ViewInject(R.id.linear_remember) public LinearLayout rememberLayout;

    public PowerManager.WakeLock wakeLock;
    public WordListPresenter readController;
    /**
     * Scrolling is disabled while reading is playing or paused, so the user cannot scroll the list
     * away from what the WordListPresenter is doing.
     */
    public boolean scrollEnabled = true;

    public long studentUserId;
    public long bookId;
    public long unitId;
    public WordListAdapter adapter;
    /**
     * Shared by the adapter, the play button and startRememberFlow; its size gates playback and
     * chooses between the direct and the prompted remember path.
     */
    public ArrayList<MemorizeWordWordListBean.WordBean> words = new ArrayList<>();
    public AnswerQuestionPresenter presenter;
    public int btnType;
    public AnswerQuestionCallback wordListListener = new AnswerQuestionCallback() {
        @Override
        public void onMemorizeWordWordListLoaded(MemorizeWordWordListBean bean) {
            // Cleared before adding, so a reload replaces the list instead of appending to it.
            words.clear();
            words.addAll(bean.getWords());
            adapter.setWords(words);
            wordCountText.setText(words.size() + "个单词");
            // The empty view is switched in both directions, so a later non-empty load hides it
            // again.
            if (words.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    };
    public WordListSettingsPopup settingsPopup;
    public VipOpenManager rememberDialog;

    public static void start(Activity context, long bookId, long unitId, int btnType, long studentUserId, int requestCode) {
        Intent intent = new Intent(context, WordIntensiveExercise.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("btnType", btnType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("单词列表");
    }

    @Override
    public void setListener() {
        continuationOrPauseButton.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        rememberLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new AnswerQuestionPresenter(context, wordListListener);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getLong("bookId");
            unitId = bundle.getLong("unitId");
            studentUserId = bundle.getLong("studentUserId");

            btnType = bundle.getInt("btnType");
            // The list loads only when extras are present; without them words stays empty and the
            // play button does nothing.
            if (7 == btnType) {
                presenter.getMemorizeWordWordListNext(bookId, unitId, btnType, studentUserId);
            } else {
                presenter.getMemorizeWordWordList(bookId, unitId, btnType, studentUserId);
            }
        }

        adapter = new WordListAdapter(context);

        // This layout manager reads scrollEnabled on every vertical-scroll check, so flipping the
        // flag takes effect without replacing the manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                if (scrollEnabled) {
                    return super.canScrollVertically();
                } else {
                    return false;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // setPresenter below gives the adapter a reference back to this same controller.
        readController = new WordListPresenter(this, recyclerView, adapter);
        readController.setStatusListener(new WordListPresenter.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(int state) {
                // 1：停止，2：播放中，3：暂停
                if (state == 1) {
                    // Stopped: scrolling returns and the labels go back to 设置 and 连读; the settings
                    // click handler relies on that 设置 label.
                    scrollEnabled = true;
                    settingsText.setText("设置");
                    continuationOrPauseText.setText("连读");
                } else if (state == 2) {
                    // Playing: the isHeld check keeps the lock from being acquired twice, since a
                    // wake lock is reference-counted by default and each acquire would need its
                    // own release.
                    scrollEnabled = false;
                    settingsText.setText("退出");
                    continuationOrPauseText.setText("暂停");
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                } else if (state == 3) {
                    // Paused: scrolling stays locked, but the wake lock is released, so the screen
                    // is free to turn off.
                    scrollEnabled = false;
                    settingsText.setText("退出");
                    continuationOrPauseText.setText("播放");
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }
        });
        adapter.setPresenter(readController);

        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the lock is held.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sampleapp:memorizeword");
        rememberDialog = new VipOpenManager(this);
        rememberDialog.setOpenCallback(new VipOpenManager.OpenCallback() {
            @Override
            public void open() {
                // setResult comes after the start call here, while the direct path sets RESULT_OK
                // first; either way the caller sees OK when this screen finishes.
                PictureRememberActivity.start(WordIntensiveExercise.this, studentUserId, bookId, unitId, btnType);
                setResult(RESULT_OK);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorize_word_intensive_exercise);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onPause() {
        // Leaving the screen ends reading and drops the wake lock, so neither outlives the visible
        // activity; scrolling is unlocked directly here rather than left to the status listener.
        scrollEnabled = true;
        readController.stopContinuousPlay();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continuation_or_pause:
                // There is nothing to read in an empty list, so the click is ignored.
                if (words.size() == 0) {
                    return;
                }
                readController.toggleContinuousPlay();
                break;
            case R.id.settings:
                // The label doubles as the play state: 设置 is set on stop and 退出 on play and pause,
                // so the same button either opens settings or ends reading.
                if ("设置".equals(settingsText.getText().toString())) {
                    show();
                } else {
                    readController.stopContinuousPlay();
                }
                break;
            case R.id.linear_remember:
                startRememberFlow();
                break;
        }
    }

    private void startRememberFlow() {
        // With 9 words this branch starts PictureRememberActivity at once; with 10 or more, a
        // prompt is shown first.
        if (words.size() < 10) { //单词少于10个，直接进入
            setResult(RESULT_OK);
            PictureRememberActivity.start(this, studentUserId, bookId, unitId, btnType);
            return;
        }
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setContentView(inflater.inflate(R.layout.dialog_prompt_content_memorize_word, null));
        builder.setLayoutType(31);
        builder.setBottomNote("为保障学习效果，每次最多学习10个单词");
        builder.setBigButton("开始", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The start button hands over to rememberDialog, whose open callback set in
                // initData starts PictureRememberActivity.
                rememberDialog.bindParams(studentUserId, "memorize_word", "memorize_word_study", unitId + "");
                dialog.dismiss();
            }
        }, 1);
        Dialog builderDialog = builder.create();
        // Showing a dialog on a finishing or destroyed activity raises a BadTokenException, so the
        // dialog is dropped in those cases.
        if (context.isFinishing()){
            return;
        }

        // isDestroyed exists from API 17, the first level above JELLY_BEAN, so older devices get
        // only the isFinishing check.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        builderDialog.show();
    }

    public void show() {
        // The popup is created on first use and then reused, keeping the listener set here.
        if (settingsPopup == null) {
            settingsPopup = new WordListSettingsPopup(context, studentUserId, 1);
            settingsPopup.setOnSaveListener(new WordListSettingsPopup.SaveListener() {
                @Override
                public void onSave(int readWordCount, int readSentenceCount) {
                }
            });
        }
        // Centered over mainLayout, whose window the popup attaches to.
        settingsPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
