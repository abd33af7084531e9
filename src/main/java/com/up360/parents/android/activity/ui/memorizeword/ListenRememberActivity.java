/*
 * Runs the listening round of a word-memorising drill. Each word in the list handed over by
 * start() is fetched in detail by id. Its type-2 question is shown as tappable options beside a
 * playable audio clip, and the pick is stored in the shared MemorizeWordUserAnswer singleton.
 * Control cycles through loadCurrentWord, the wordCallback reply, renderWord, a pick or a skip,
 * and advance, with currentIndex as the shared cursor. After the last word, the same list goes to
 * WriteRememberActivity and this screen finishes.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MemorizeWordUserAnswer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

/**
* 记忆单词听音选单词 2
*/
public class ListenRememberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only questions whose type equals this value become options, and every answer this screen
     * records is tagged with it; a word with no type-2 question shows no options at all.
     */
    public static final int QUESTION_TYPE_LISTEN = 2;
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
    @ViewInject(R.id.img_audio)
    public ImageView imgAudio;
    @ViewInject(R.id.radiogroup)
    public RadioGroup radioGroup;
    @ViewInject(R.id.analysisView)
    public AnalysisView analysisView;

    /**
     * Sends the per-word detail requests; each reply comes back through wordCallback rather than
     * as a return value.
     */
    public HomeworkRequests wordLoader;

    public long studentUserId;
    public long bookId;
    public long unitId;
    /**
     * Zero-based position in wordBeans of the word on screen; it starts at 0, moves only in
     * advance(), and the progress display shows it plus one.
     */
    public int currentIndex;
    /**
     * True while the play icon shows the animation; the player callback clears it on completion or
     * error, and advance() clears it when moving on.
     */
    public boolean audioPlaying;
    /**
     * Set true by renderWord and false by recordAnswer; option taps and the skip button are
     * ignored while it is false.
     */
    public boolean answering;// 是否正在答题的标识

    public AudioPlayer audioPlayer;

    public List<MemorizeWordBean> wordBeans;
    public MemorizeWordBean currentWord;

    /**
     * The extra keys must match the ones initData reads back. The list is cast to Serializable, so
     * the caller has to pass a List implementation that is serializable, such as ArrayList, or the
     * cast throws.
     */
    public static void start(Activity context, long studentId, long bookId, long unitId, List<MemorizeWordBean> words) {
        Intent intent = new Intent(context, ListenRememberActivity.class);
        intent.putExtra("studentUserId", studentId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("wordbeans", (Serializable) words);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_remember);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(this);
        tvImprobable.setOnClickListener(this);
        imgAudio.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts as an empty list so the size checks in loadCurrentWord and advance have something
        // to read when the intent carries no extras; the ids then keep their default of 0.
        wordBeans = new ArrayList<>();
        if (null != getIntent() && getIntent().hasExtra("studentUserId")) {
            // The -1 default cannot apply to the student id, since hasExtra has just confirmed the
            // key; the other keys fall back to -1 only if a caller left them out.
            studentUserId = getIntent().getLongExtra("studentUserId", -1L);
            bookId = getIntent().getLongExtra("bookId", -1L);
            unitId = getIntent().getLongExtra("unitId", -1L);
            wordBeans = (List<MemorizeWordBean>) getIntent().getSerializableExtra("wordbeans");
        }
        // The loader has to exist before loadCurrentWord runs, because that call sends the first
        // detail request through it.
        wordLoader = new HomeworkRequests(context, wordCallback);
        // Requests the word at index 0; nothing is drawn until its reply reaches wordCallback and
        // renderWord.
        loadCurrentWord();

        // After a wrong pick or a skip, the analysis panel's next action is the only way forward;
        // a correct pick calls advance() itself.
        analysisView.setCallBack(new AnalysisView.NextCallback() {
            @Override
            public void next() {
                advance();
            }
        });

        audioPlayer = new AudioPlayer(context);
        audioPlayer.setCallback(new AudioPlayer.Callback() {
            // Shared by completion and error, so the static icon and the flag are reset together
            // and the next tap starts playback again.
            private void doStop() {
                imgAudio.setBackgroundResource(R.drawable.mw_play_3);
                audioPlaying = false;
            }

            @Override
            public void onCompletion() {
                doStop();
            }

            @Override
            public void onProgress(int seconds) {
            }

            @Override
            public void onError(String msg) {
                doStop();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                showExitDialog();
                break;
            case R.id.tv_improbable:
                // A skip counts as a wrong answer: the panel opens and an empty string is stored.
                // The answering check stops a second skip or a later pick from adding another
                // answer for the same word.
                if (analysisView != null && answering) {
                    analysisView.setVisibility(View.VISIBLE);
                    // 记录用户答错的答案默认记为""
                    recordAnswer("");
                }
                break;
            case R.id.img_audio:
                if (currentWord != null) {
                    // The tap toggles: when idle it plays the current word's audio and starts the
                    // frame animation; when playing it restores the static icon and clears the
                    // flag.
                    if (!audioPlaying) {
                        audioPlayer.play(currentWord.getAudio());
                        imgAudio.setBackgroundResource(R.drawable.anim_mw_listenremember_play);
                        // 获得帧动画
                        AnimationDrawable ad = (AnimationDrawable) imgAudio.getBackground();
                        ad.start();
                        audioPlaying = true;
                    } else {
                        imgAudio.setBackgroundResource(R.drawable.mw_play_3);
                        audioPlaying = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guards leaving mid-round: the positive button only closes the dialog, while the negative one
     * finishes the activity. Answers already stored in the singleton are left as they are.
     */
    private void showExitDialog() {
        CustomDialog2.Builder builer = new CustomDialog2.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
        builer.setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.msg);
        content.setText("本次学习还没结束，确定要退出么？");

        builer.setPositiveButton("继续学习", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builer.setNegativeButton("狠心退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }, 1);
        builer.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true replaces the default finish with the exit
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives each word's detail; a null reply is ignored, leaving the previous word on screen
     * and the answering flag unchanged.
     */
    public HomeworkRequestsCallback wordCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetMemorizeWordDetail(MemorizeWordBean memorizeWordBean) {
            super.onGetMemorizeWordDetail(memorizeWordBean);
            if (memorizeWordBean != null) {
                renderWord(memorizeWordBean);
            }
        }
    };

    private void loadCurrentWord() {
        // Keeps get() within range; once the index is past the end, no request is sent.
        if (currentIndex < wordBeans.size()) {
            wordLoader.getMemorizeWordDetail(studentUserId, wordBeans.get(currentIndex).getWordId());
        }
    }

    /**
     * Audio is stopped and the icon reset before the cursor moves, so the clip and animation of
     * the answered word do not carry over. Example: with 5 words and currentIndex 4, the increment
     * gives 5, the size check fails, and the list goes to WriteRememberActivity.
     */
    private void advance() {
        audioPlayer.stop();
        imgAudio.setBackgroundResource(R.drawable.mw_play_3);
        audioPlaying = false;
        currentIndex++;
        if (currentIndex < wordBeans.size()) {
            loadCurrentWord();
        } else {
            WriteRememberActivity.start(this, studentUserId, bookId, unitId, wordBeans);
            finish();
        }
    }

    private void renderWord(MemorizeWordBean wordBean) {
        // Reopens answering for the new word; currentWord must be set before any option tap,
        // because recordAnswer reads it.
        answering = true;

        currentWord = wordBean;
        // The panel is hidden and refilled with the new word's data, so it appears only after a
        // wrong pick or a skip.
        analysisView.setVisibility(View.GONE);
        analysisView.setData(wordBean);

        radioGroup.removeAllViews();// 清除全部选项
        // Example: at index 2 of 10 words, the bar gets max 10 and progress 3, and the texts read
        // "3" and "/10".
        progressView.setMax(wordBeans.size());// 设置最大值
        progressView.setProgress(currentIndex + 1);
        tvProgress.setText((currentIndex + 1) + "");
        tvCount.setText("/" + wordBeans.size());

        for (int i = 0; i < wordBean.getQuestions().size(); i++) {
            if (wordBean.getQuestions().get(i).getQuestionType() == QUESTION_TYPE_LISTEN) {
                final MemorizeWordBean.QuestionsBean optionBean = wordBean.getQuestions().get(i);

                for (int j = 0; j < optionBean.getAnswerContent().size(); j++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.mw_view_option_remember, null);
                    final TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
                    final ImageView imgOption = (ImageView) view.findViewById(R.id.img_option);
                    tvOption.setText(optionBean.getAnswerContent().get(j).getValue());
                    // Each option view carries its isRight value as a tag. The value 1 marks a
                    // right option, and the wrong-pick branch scans these tags to highlight it.
                    view.setTag(optionBean.getAnswerContent().get(j).getIsRight());

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (answering) {
                                // Right pick: the tapped option gets a green outline and the round
                                // moves on at once, without opening the analysis panel.
                                if ((int) v.getTag() == 1) {
                                    tvOption.setBackground(getResources().getDrawable(R.drawable.round_corner_stroke_47cf5b_w_2_radius_10));
                                    advance();
                                } else {
                                    // Wrong pick: every option tagged 1 is filled green and shows
                                    // a tick. The tapped option then turns red with a cross, and
                                    // the panel opens so its next action can advance.
                                    for (int k = 0; k < radioGroup.getChildCount(); k++) {
                                        View childView = radioGroup.getChildAt(k);
                                        if ((int) childView.getTag() == 1) {
                                            TextView child_tvOption = (TextView) childView.findViewById(R.id.tv_option);
                                            ImageView child_imgOption = (ImageView) childView.findViewById(R.id.img_option);
                                            child_tvOption.setTextColor(Color.WHITE);
                                            child_tvOption.setBackground(getResources().getDrawable(R.drawable.round_corner_solid_47cf5b_radius_10));
                                            child_imgOption.setVisibility(View.VISIBLE);
                                            child_imgOption.setImageResource(R.drawable.mw_option_right);
                                        }
                                    }
                                    analysisView.setVisibility(View.VISIBLE);
                                    tvOption.setBackground(getResources().getDrawable(R.drawable.round_corner_solid_fd6f52_radius_10));
                                    tvOption.setTextColor(Color.WHITE);
                                    imgOption.setVisibility(View.VISIBLE);
                                    imgOption.setImageResource(R.drawable.mw_option_error);
                                }
                                // Recording only inside the answering check means one answer per
                                // word; the skip button checks the same flag.
                                recordAnswer(tvOption.getText().toString());
                            }
                        }
                    });
                    radioGroup.addView(view);
                }
            }
        }
    }

    // 记录用户的答题选项
    private void recordAnswer(String answer) {
        // Builds a one-answer entry for the current word. If the singleton already holds entries
        // with the same word id, such as one the picture round added for this word, the answer is
        // appended to each of them and the new entry is dropped. Example: word 7, answered once in
        // the picture round, ends with two answers, of types 1 and 2.
        if (currentWord != null) {
            MemorizeWordUserAnswer.Words words = new MemorizeWordUserAnswer.Words();
            words.setWordId(currentWord.getWordId());
            MemorizeWordUserAnswer.Answers answers = new MemorizeWordUserAnswer.Answers();
            answers.setAnswer(answer);
            answers.setQuestionType(QUESTION_TYPE_LISTEN);
            words.getAnswers().add(answers);
            boolean isExist = false;
            for (int i = 0; i < MemorizeWordUserAnswer.getInstance().getWords().size(); i++) {
                MemorizeWordUserAnswer.Words wo = MemorizeWordUserAnswer.getInstance().getWords().get(i);
                if (wo.getWordId() == currentWord.getWordId()) {
                    wo.getAnswers().add(answers);
                    isExist = true;
                }
            }
            if (!isExist) {
                MemorizeWordUserAnswer.getInstance().addAnswer(words);
            }
            // Closing the flag here blocks further picks and skips until renderWord shows the next
            // word.
            answering = false;
        }
    }
}
