/*
 * Runs the picture round of the word-memorising drill and starts the chain of rounds by clearing
 * the shared MemorizeWordUserAnswer singleton. The word list comes either from the intent or from
 * a getMemorizeWordNext request. Each word's detail is then fetched, and its picture is shown with
 * its type-1 question as tappable options. currentIndex is the cursor shared by loadCurrentWord,
 * advance and showWord, and the answering flag limits each word to one recorded answer. When the
 * list runs out, it starts ListenRememberActivity with the same list and finishes.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MemorizeWordUserAnswer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

/**
* 记忆单词看图选单词 1
*/
public class PictureRememberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filters the word's questions down to this type, and tags each answer this screen records; a
     * word without a type-1 question shows only its picture.
     */
    public static final int QUESTION_TYPE_PICTURE = 1;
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
    @ViewInject(R.id.radiogroup)
    public RadioGroup radioGroup;
    @ViewInject(R.id.img)
    public RoundAngleImageView pictureView;
    @ViewInject(R.id.analysisView)
    public AnalysisView analysisView;

    public HomeworkRequests wordLoader;

    public long studentUserId;
    public long bookId;
    public long unitId;
    /**
     * Passed unchanged into the word-list request; it is -1 if the intent has the student id but
     * no btnType.
     */
    public int btnType;
    /**
     * Zero-based position of the word on screen; it changes only in advance(), and the progress
     * display shows it plus one.
     */
    public int currentIndex;
    /**
     * Set true by showWord and false by recordAnswer; option taps and the skip button are ignored
     * while it is false.
     */
    public boolean answering;// 是否正在答题的标识

    public List<MemorizeWordBean> wordBeans;
    public MemorizeWordBean currentWord;

    /**
     * This overload sends no list, so initData finds none and asks the server for the words
     * instead.
     */
    public static void start(Activity context, long studentId, long bookId, long unitId, int btnType) {
        Intent intent = new Intent(context, PictureRememberActivity.class);
        intent.putExtra("studentUserId", studentId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("btnType", btnType);
        context.startActivity(intent);
    }

    /**
     * With a list supplied, initData skips the list request and starts fetching details from index
     * 0.
     */
    public static void start(Activity context, long studentId, long bookId, long unitId,int btnType, List<MemorizeWordBean> words) {
        Intent intent = new Intent(context, PictureRememberActivity.class);
        intent.putExtra("studentUserId", studentId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("btnType", btnType);
        intent.putExtra("wordbeans", (Serializable) words);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_remember);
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
    }

    @Override
    public void initData() {
        // Stays an empty list when no extras are sent, which sends initData down the list-request
        // branch with ids left at 0.
        wordBeans = new ArrayList<>();
        if (null != getIntent() && getIntent().hasExtra("studentUserId")) {
            studentUserId = getIntent().getLongExtra("studentUserId", -1L);
            bookId = getIntent().getLongExtra("bookId", -1L);
            unitId = getIntent().getLongExtra("unitId", -1L);
            btnType = getIntent().getIntExtra("btnType", -1);
            wordBeans = (List<MemorizeWordBean>) getIntent().getSerializableExtra("wordbeans");
        }
        // Clearing happens here, at the first round, so answers from an earlier session do not mix
        // with this one; the later rounds only add to the singleton.
        MemorizeWordUserAnswer.getInstance().clearAnsWer();
        wordLoader = new HomeworkRequests(context, wordCallback);
        // The list is null when the intent has ids but no list. Both null and empty trigger the
        // server request, whose reply arrives in onGetMemorizeWordNext.
        if(null != wordBeans && wordBeans.size() > 0){
            loadCurrentWord();
        }else {
            wordLoader.getMemorizeWordNext(studentUserId,bookId,unitId,btnType);
        }

        // After a wrong pick or a skip, the panel's next action is the only way on; a right pick
        // calls advance() directly.
        analysisView.setCallBack(new AnalysisView.NextCallback() {
            @Override
            public void next() {
                advance();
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
                // A skip is stored as an empty-string answer and opens the panel. The answering
                // check keeps the skip from being recorded twice or followed by a pick.
                if (analysisView != null && answering) {
                    analysisView.setVisibility(View.VISIBLE);
                    // 记录用户答错的答案默认记为""
                    recordAnswer("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The positive button only closes the dialog; the negative one finishes the activity without
     * starting the next round.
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
        // Returning true consumes back, so leaving always goes through the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles two replies: the word list, which starts the loop, and each word's detail, which
     * shows it.
     */
    public HomeworkRequestsCallback wordCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetMemorizeWordDetail(MemorizeWordBean memorizeWordBean) {
            super.onGetMemorizeWordDetail(memorizeWordBean);
            if (memorizeWordBean != null) {
                showWord(memorizeWordBean);
            }
        }

        @Override
        public void onGetMemorizeWordNext(String json) {
            super.onGetMemorizeWordNext(json);
            // An empty reply or one without a "words" key leaves the list as it was, so no word is
            // requested or shown.
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = JSON.parseObject(json);
                if(jsonObject.containsKey("words")){
                    JSONArray jsonArray = jsonObject.getJSONArray("words");
                    // Replaces the list wholesale and then requests the first word; currentIndex
                    // is still 0 at this point.
                    wordBeans = JSON.parseArray(jsonArray.toJSONString(), MemorizeWordBean.class);

                    loadCurrentWord();
                }

            }
        }
    };

    private void loadCurrentWord() {
        // Keeps get() in range; past the end, no request is sent.
        if (currentIndex < wordBeans.size()) {
            wordLoader.getMemorizeWordDetail(studentUserId, wordBeans.get(currentIndex).getWordId());
        }
    }

    /**
     * Example: with 3 words and currentIndex 2, the increment gives 3, the check fails, and the
     * same list moves on to ListenRememberActivity.
     */
    private void advance() {
        currentIndex++;
        if (currentIndex < wordBeans.size()) {
            loadCurrentWord();
        } else {
            ListenRememberActivity.start(this, studentUserId, bookId, unitId, wordBeans);
            finish();
        }
    }

    private void showWord(MemorizeWordBean wordBean) {
        // currentWord must be set before any tap, since recordAnswer files the answer under its
        // id.
        currentWord = wordBean;
        answering = true;
        // The panel is hidden and refilled so it shows only after a wrong pick or a skip.
        analysisView.setVisibility(View.GONE);
        analysisView.setData(wordBean);

        radioGroup.removeAllViews();// 清除全部选项
        // Example: at index 0 of 4 words, the bar gets max 4 and progress 1, and the texts read
        // "1" and "/4".
        progressView.setMax(wordBeans.size());// 设置最大值
        progressView.setProgress(currentIndex + 1);
        tvProgress.setText((currentIndex + 1) + "");
        tvCount.setText("/" + wordBeans.size());

        for (int i = 0; i < wordBean.getQuestions().size(); i++) {
            if (wordBean.getQuestions().get(i).getQuestionType() == QUESTION_TYPE_PICTURE) {
                final MemorizeWordBean.QuestionsBean optionBean = wordBean.getQuestions().get(i);

                for (int j = 0; j < optionBean.getAnswerContent().size(); j++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.mw_view_option_remember, null);
                    final TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
                    final ImageView imgOption = (ImageView) view.findViewById(R.id.img_option);
                    tvOption.setText(optionBean.getAnswerContent().get(j).getValue());
                    // The isRight value rides on the view as its tag; 1 marks a right option,
                    // which the wrong-pick branch looks for.
                    view.setTag(optionBean.getAnswerContent().get(j).getIsRight());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 不能重复答题
                            if (answering) {
                                // Right pick: green outline, then the next word straight away,
                                // with no analysis panel.
                                if ((int) v.getTag() == 1) {
                                    tvOption.setBackground(getResources().getDrawable(R.drawable.round_corner_stroke_47cf5b_w_2_radius_10));
                                    advance();
                                } else {
                                    // Wrong pick: every option tagged 1 is filled green with a
                                    // tick, the tapped one turns red with a cross, and the panel
                                    // opens.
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

        // The picture is requested after the options are built, from the word's image value.
        GlideImageLoader.getInstance().load(context, pictureView,
                ImageLoadRequest.of(wordBean.getImage()).build());
    }

    // 记录用户的答题选项
    private void recordAnswer(String answer) {
        // Without a shown word there is nothing to file the answer under, so the answering flag is
        // also left unchanged.
        if (currentWord == null) {
            return;
        }
        MemorizeWordUserAnswer.Words words = new MemorizeWordUserAnswer.Words();
        words.setWordId(currentWord.getWordId());
        MemorizeWordUserAnswer.Answers answers = new MemorizeWordUserAnswer.Answers();
        answers.setAnswer(answer);
        answers.setQuestionType(QUESTION_TYPE_PICTURE);
        words.getAnswers().add(answers);
        boolean isExist = false;
        // Appends to each existing entry with the same word id instead of adding a new one. Since
        // the singleton was cleared at the start of this round, a word gets its own entry unless
        // the list repeats its id.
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
        // Closing the flag here blocks further picks and skips until showWord displays the next
        // word.
        answering = false;
    }
}
