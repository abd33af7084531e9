/*
 * Shows one filtered word list for a unit and drives continuous read-aloud and the memorize flow
 * for it. onCreate reads the arguments and asks AnswerQuestionPresenter for the list. loadListener
 * fills the words list, pushes it into the adapter and presenter, and shows either the word count
 * or the empty layout. WordListPresenter reports status changes that lock or unlock scrolling,
 * relabel the two buttons, and take or release a screen-bright wake lock. The memorize button goes
 * through VipOpenManager, whose open callback marks the host's result OK and starts
 * PictureRememberActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.MemorizeWordWordListBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.VipOpenManager;
import com.lidroid.xutils.ViewUtils;
import unnamed.WordListPresenter;

public class WordListFragment extends BaseFragment implements View.OnClickListener {
    long bookId, unitId, studentUserId;
    /**
     * btnType is passed unchanged to the list request and to PictureRememberActivity; the host
     * uses 3, 4 and 5.
     */
    int btnType;
    private AnswerQuestionPresenter wordLoader;
    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.word_count)
    TextView wordCountView;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(R.id.continuation_or_pause)
    View continueOrPauseView;
    @ViewInject(R.id.tv_cop)
    TextView copTextView;
    @ViewInject(R.id.settings)
    TextView settingsView;
    @ViewInject(R.id.linear_remember)
    LinearLayout rememberLayout;
    /**
     * Read by the layout manager's canScrollVertically; it is false during continuous reading and
     * pause, so the list cannot be dragged then.
     */
    private boolean scrollable = true;
    private PowerManager.WakeLock wakeLock;
    private VipOpenManager rememberPresenter;
    /**
     * Holds the loaded words; its size gates the continuous-play and memorize buttons.
     */
    ArrayList<MemorizeWordWordListBean.WordBean> words = new ArrayList<>();
    WordListAdapter adapter;
    WordListPresenter wordListPresenter;


    public static WordListFragment newInstance(long bookId, long unitId, long studentUserId, int btnType) {
        WordListFragment fragment = new WordListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bookId", bookId);
        bundle.putLong("unitId", unitId);
        bundle.putLong("studentUserId", studentUserId);
        bundle.putInt("btnType", btnType);
        fragment.setArguments(bundle);
        return fragment;
    }

    AnswerQuestionCallback loadListener = new AnswerQuestionCallback() {
        @Override
        public void onMemorizeWordWordListLoaded(MemorizeWordWordListBean bean) {
            words.clear();
            words.addAll(bean.getWords());
            // Relies on initData having created the adapter and given it its presenter before the
            // load returns.
            adapter.setWords(words);
            // Example: 12 words give the text "12个单词" (12 words) and hide the empty layout, while
            // 0 words show it.
            wordCountView.setText(words.size() + "个单词");
            if (words.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The request is made in onCreate, before any view exists; without arguments nothing is
        // requested and the list stays empty.
        wordLoader = new AnswerQuestionPresenter(context, loadListener);
        if (args != null) {
            studentUserId = args.getLong("studentUserId");
            bookId = args.getLong("bookId");
            unitId = args.getLong("unitId");
            btnType = args.getInt("btnType");
            wordLoader.getMemorizeWordWordList(bookId, unitId, btnType, studentUserId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.memorize_word_wordlist_fragment, container, false);
        // Injection comes before init() so the annotated view fields are already filled when setup
        // code uses them.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        rememberPresenter = new VipOpenManager(getActivity());
        rememberPresenter.setOpenCallback(new VipOpenManager.OpenCallback() {
            @Override
            public void open() {
                // Leaving for the memorize screen sets RESULT_OK, which tells the opener
                // that something may have changed.
                getActivity().setResult(Activity.RESULT_OK);
                PictureRememberActivity.start(getActivity(), studentUserId, bookId, unitId, btnType);
            }
        });
    }

    @Override
    public void setListener() {
        continueOrPauseView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        rememberLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        adapter = new WordListAdapter(context);
        // Wraps the default vertical-scroll check so the scrollable flag can stop dragging without
        // touching the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                if (scrollable) {
                    return super.canScrollVertically();
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        wordListPresenter = new WordListPresenter(getActivity(), recyclerView, adapter);
        wordListPresenter.setStatusListener(new WordListPresenter.OnStatusChangeListener() {
            // 1: idle, 2: continuous reading, 3: paused
            @Override
            public void onStatusChanged(int status) {
                // Status 1 restores scrolling, restores the labels "设置" (settings) and "连读"
                // (continuous reading), and lets the screen sleep again.
                if (status == 1) {
                    scrollable = true;
                    settingsView.setText("设置");
                    copTextView.setText("连读");
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } else if (status == 2) {
                    // Status 2 labels the buttons "退出" (exit) and "暂停" (pause) and keeps the
                    // screen bright while reading runs; the isHeld checks keep the
                    // reference-counted lock at one acquire and avoid releasing an unheld lock,
                    // which throws.
                    scrollable = false;
                    settingsView.setText("退出");
                    copTextView.setText("暂停");
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                } else if (status == 3) {
                    // Status 3 labels the button "播放" (play) and releases the lock, so a paused
                    // session does not keep the screen on.
                    scrollable = false;
                    settingsView.setText("退出");
                    copTextView.setText("播放");
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }
        });
        adapter.setPresenter(wordListPresenter);
        // The status callbacks use this lock, so they must not arrive before initData finishes;
        // the tag only names the lock.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "studyapp:memorizeword");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 连读 暂停 播放
            case R.id.continuation_or_pause:
                // With no words, continuous play is never started.
                if (words.size() == 0) {
                    return;
                }
                wordListPresenter.toggleContinuousPlay();
                break;
            // 设置
            case R.id.settings:
                // The label doubles as the state: "设置" is set only by status 1, so when idle the
                // host's settings popup opens, and in any other state continuous play stops; the
                // cast requires the host to be WordListActivity.
                if ("设置".equals(settingsView.getText().toString())) {
                    ((WordListActivity) getActivity()).show();
                } else {
                    wordListPresenter.stopContinuousPlay();
                }
                break;
            // 记忆
            case R.id.linear_remember:
                startRemember();
                break;
        }

    }

    private void startRemember() {
        // Example: 0 or 9 words bind the study parameters at once, while 10 or more first show a
        // dialog saying at most 10 words are studied per session, and only its "开始" (start) button
        // binds them.
        if (words.size() == 0) {
            rememberPresenter.bindParams(studentUserId, "memorize_word", "memorize_word_study", "" + unitId);
        } else if (words.size() < 10) {
            rememberPresenter.bindParams(studentUserId, "memorize_word", "memorize_word_study", "" + unitId);
        } else {
            CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
            builder.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_prompt_content_memorize_word, null));
            builder.setLayoutType(31);
            builder.setMessage("为保障学习效果，每次最多学习10个单词");
            builder.setPositiveButton("开始", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    rememberPresenter.bindParams(studentUserId, "memorize_word", "memorize_word_study", "" + unitId);
                    dialog.dismiss();
                }
            }, 1);
            Dialog dialog = builder.create();
            // context is used as the host Activity here; the dialog is skipped once that activity
            // is finishing or, on API 17 and up where isDestroyed exists, already destroyed.
            if (context.isFinishing())
                return;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                return;
            }
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host forwards results here, and an OK result for request 1001 becomes the host's own
        // result too.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onPause() {
        // Leaving the page ends continuous play, restores scrolling and releases the wake lock so
        // the screen is not kept on in the background; this needs initData to have run.
        scrollable = true;
        wordListPresenter.stopContinuousPlay();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    public void refresh() {
        // Null until initData runs, since the host can call refresh on a page change before this
        // fragment's view exists.
        if (wordListPresenter != null) {
            wordListPresenter.reset();
        }
    }
}
