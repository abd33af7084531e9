/*
 * Shows a child's result for one math olympiad lesson. The activity takes lessonId and
 * studentUserId from its extras and asks HomeworkRequests for the score. The callback then fills
 * the correct/wrong summary, the time used and the per-question list. Tapping a question opens its
 * video through VideoPage. Leaving returns the loaded score bean under "score_detail" to the
 * caller: result code 2 when the bottom bar is tapped, otherwise resultCode, which
 * onActivityResult may raise from 0 to 3 or 4.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.MathOlympiadQuestionBean;
import com.up360.parents.android.bean.MathOlympiadScoreBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DateUtil;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class ScorePage extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.list)
    ListView listView;

    @ViewInject(R.id.score)
    TextView scoreText;

    @ViewInject(R.id.time)
    TextView timeText;
    @ViewInject(R.id.bottom_layout)
    View bottomLayout;

    private QuestionAdapter adapter;
    private HomeworkRequests presenter;
    /**
     * Request code matched in onActivityResult; only results carrying it change resultCode.
     */
    private final int requestCode = 1;
    /**
     * Result code reported on back: 0 by default, 3 after a RESULT_OK child result, 4 after a
     * child result of 2.
     */
    private int resultCode = 0;

    private long studentId = 0;
    private long lessonId = 0;
    private MathOlympiadScoreBean scoreBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_olympics_math_scorepage);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("真题演练");
    }

    @Override
    public void setListener() {
        bottomLayout.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void initData() {
        Bundle bundle =  getIntent().getExtras();
        if (bundle != null) {
            lessonId = bundle.getLong("lessonId");
            studentId = bundle.getLong("studentUserId");
        }

        // Both ids are required for the score request; either one missing or zero shows a toast
        // and finishes the page.
        if (lessonId == 0 || studentId == 0) {
            ToastUtils.showToast(context, "lessonId is zero or studentId is zero");
            finish();
        }

        adapter = new QuestionAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the score bean's question list, so the video id and type belong
                // to the tapped question.
                MathOlympiadQuestionBean questionBean = (MathOlympiadQuestionBean)parent.getAdapter().getItem(position);
                VideoPage.start(ScorePage.this, studentId,
                        String.valueOf(questionBean.getVideoId()), questionBean.getType(), 1);
            }
        });

        presenter = new HomeworkRequests(context,callback);
        // The answer arrives in callback, which fills the views and the adapter.
        presenter.getMathOlympiadLessonScore(studentId, lessonId);
    }

    @Override
    public void backBtnOnclick(View view) {
        finishWithResult();
    }

    /**
     * Shared by the back button and the system back key, so both hand back the score bean and the
     * current resultCode; scoreBean stays null until the score has loaded.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("score_detail", scoreBean);
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            // A later result overwrites an earlier one, so only the last child result counts;
            // other result codes leave the value as it was.
            if (resultCode == RESULT_OK) {
                this.resultCode = 3;
            } else if (resultCode == 2) {
                this.resultCode = 4;
            }
        }
    }

    private HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {

        @Override
        public void onMathOlympiadScoreLoaded(MathOlympiadScoreBean scoreBean) {
            // Kept so the bean can be passed back when the page closes.
            ScorePage.this.scoreBean = scoreBean;
            String score = "正确 "+(scoreBean.getQuestionCnt()-scoreBean.getErrorCnt())+" 题    错误 "+scoreBean.getErrorCnt()+" 题";
            // 放大并着色正确题数与错误题数
            SpannableString spannableString = new SpannableString(score);
            // Spans are placed by searching for the fixed separator. Example: 10 questions with 3
            // errors give "正确 7 题    错误 3 题". The correct count starts at index 3, after the
            // three-character prefix, and ends where the separator begins (index 4), so the span
            // covers "7".
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 3, score.indexOf(" 题    错误 "), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff47cf5b), 3, score.indexOf(" 题    错误 "), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The separator is 9 characters long, so +9 lands on the first digit of the error
            // count, and length minus 2 stops before the trailing " 题"; multi-digit counts work
            // because both ends are found, not fixed.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), score.indexOf(" 题    错误 ") + 9, score.length() - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6156")), score.indexOf(" 题    错误 ") + 9, score.length() - 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            ScorePage.this.scoreText.setText(spannableString);

            ScorePage.this.timeText.setText("用时："+ DateUtil.formatDuration(scoreBean.getUsedTime()));

            adapter.clearTo(scoreBean.getQuestions());
        }
    };

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:
                Intent intent = new Intent();
                intent.putExtra("score_detail", scoreBean);
                // Unlike back, this always returns 2 regardless of resultCode, with the score bean
                // attached.
                setResult(2, intent);
                finish();
                break;
        }
    }

    public class QuestionAdapter extends AdapterBase<MathOlympiadQuestionBean> {

        public QuestionAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when no recycled view is given.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_olympics_math_scorepage_item, null);
                holder.questionView= (TextView) convertView.findViewById(R.id.question_id);
                holder.scoreView = (TextView) convertView.findViewById(R.id.score);
                holder.topLine = (ImageView)convertView.findViewById(R.id.line_1);
                holder.bottomLine = (ImageView)convertView.findViewById(R.id.line_2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MathOlympiadQuestionBean questionBean = getItem(position);
            // Numbering is one-based from the list position, so position 0 shows as question 1.
            holder.getQuestionView().setText("第"+(position+1)+"题");
            holder.getScoreView().setText(questionBean.isRight() ? "正确": "错误");
            // Both branches set every color and background, so a recycled row never keeps the
            // previous question's styling.
            if (questionBean.isRight()) {
                holder.getQuestionView().setTextColor(0xff47cf5b);
                holder.getQuestionView().setBackgroundResource(R.drawable.round_corner_green_stroke_radius2);
                holder.getScoreView().setTextColor(0xff47cf5b);
            } else {
                holder.getQuestionView().setTextColor(0xfffc6156);
                holder.getQuestionView().setBackgroundResource(R.drawable.round_corner_red_stroke_radius2);
                holder.getScoreView().setTextColor(0xfffc6156);
            }

            // Every row except the last shows the bottom line; the last row shows the top line
            // instead.
            if(position+1 != getCount()) {
                holder.getTopLine().setVisibility(View.GONE);
                holder.getBottomLine().setVisibility(View.VISIBLE);
            }else {
                holder.getTopLine().setVisibility(View.VISIBLE);
                holder.getBottomLine().setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {

            public TextView questionView;
            public TextView scoreView;
            public ImageView topLine;
            public ImageView bottomLine;

            public TextView getQuestionView() {
                return questionView;
            }

            public TextView getScoreView() {
                return scoreView;
            }

            public ImageView getTopLine() {
                return topLine;
            }

            public ImageView getBottomLine() {
                return bottomLine;
            }
        }
    }
}
