/*
 * Shows a pause popup for an oral-calculation exercise. The two-argument constructor inflates
 * popup_oc_require4pause into the inherited mParentView, stretches it to fill this view and binds
 * its three text views and two buttons. setTimeAndScore then fills in the total question count,
 * the remaining questions and time, and a sentence built from the time limit and target score, and
 * it stores the answer bean. Button taps go to the PauseListener given to setListener. The
 * continue button hands back the stored bean, so it does nothing until setTimeAndScore has run.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BaseCountDownView;
import com.up360.parents.android.bean.CalculationAnswerInfoBean;

import unnamed.ImageLoader;
import unnamed.TimeFormatUtils;

public class SOralCalcPopupPauseView extends BaseCountDownView implements View.OnClickListener {

    public final int TYPE_WORD = 0, TYPE_SENTENCE = 1, TYPE_DIALOG = 2;
    public Context mContext;
    public ImageLoader bitmapUtils;
    public TextView tvCount, tvSurplus, tvAnswerInfo;
    public Button btnContinue, btnRestart;
    /**
     * Set only by setTimeAndScore and read by onClick; while it is null, tapping continue has no
     * effect.
     */
    public CalculationAnswerInfoBean answerInfoBean;
    public PauseListener listener;

    // Does not inflate the layout
    public SOralCalcPopupPauseView(Context context) {
        super(context, null);
    }

    public SOralCalcPopupPauseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        bitmapUtils = new ImageLoader(mContext);
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_oc_require4pause, null);
        addView(mParentView);
        // The cast relies on addView having given mParentView RelativeLayout params. Forcing both
        // sizes to MATCH_PARENT makes the popup cover this view, because inflating with a null
        // root drops the layout's own root size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);
        // Has to run after inflation, because loadViewLayout looks up its children in mParentView.
        loadViewLayout();
    }

    // Does not inflate the layout
    public SOralCalcPopupPauseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the remaining question count plus " / " and then the remaining time, using only the
     * units it needs: seconds under 60, minutes and seconds under 3600, otherwise hours, minutes
     * and seconds. For example, 3725 gives 3725/3600 = 1, (3725 − 3600)/60 = 2 and 3725 % 60 = 5,
     * so the text is 1小时2分5秒, while 125 gives 2分5秒.
     */
    private String getSurplusTxt(CalculationAnswerInfoBean answerInfoBean) {
        StringBuilder builder = new StringBuilder();
        builder.append(answerInfoBean.getRemainQuestion() + "题" + " / ");
        if (answerInfoBean.getRemainTime() < 60) {
            builder.append(answerInfoBean.getRemainTime() + "秒");
        } else if (answerInfoBean.getRemainTime() < 3600) {
            builder.append(answerInfoBean.getRemainTime() / 60 + "分" + answerInfoBean.getRemainTime() % 60 + "秒");
        } else {
            int num1 = answerInfoBean.getRemainTime() / 3600;
            int num2 = (answerInfoBean.getRemainTime() - num1 * 3600) / 60;
            builder.append(num1 + "小时" + num2 + "分" + answerInfoBean.getRemainTime() % 60 + "秒");
        }
        return builder.toString();
    }

    private void loadViewLayout() {
        btnContinue = (Button) mParentView.findViewById(R.id.btn_pop_cal_continue);
        btnRestart = (Button) mParentView.findViewById(R.id.btn_pop_cal_restart);
        tvCount = (TextView) mParentView.findViewById(R.id.tv_pop_cal_count);
        tvAnswerInfo = (TextView) mParentView.findViewById(R.id.tv_pop_cal_require);
        tvSurplus = (TextView) mParentView.findViewById(R.id.tv_pop_cal_surplus);
        btnContinue.setOnClickListener(this);
        btnRestart.setOnClickListener(this);
    }

    public void setListener(PauseListener listener) {
        this.listener = listener;
    }

    /**
     * Both inherited hooks are empty here, so calling them changes nothing on this popup.
     */
    @Override
    public void setNote(int every, int count, String time1, String time2) {
    }

    @Override
    public void start() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pop_cal_continue:
                // Continue needs both a listener and a bean from setTimeAndScore; restart below
                // needs only the listener.
                if (listener != null && answerInfoBean != null) {
                    listener.onContinue(answerInfoBean);
                }
                break;
            case R.id.btn_pop_cal_restart:
                if (listener != null) {
                    listener.onRestart();
                }
                break;
        }
    }

    /**
     * 设置倒计时时间及完成作业分数
     */
    public void setTimeAndScore(int seconds, int computing_accuracy, int totalQuestion, CalculationAnswerInfoBean answerInfoBean) {

        // The formatted duration is split on a single space. Element 0 serves as the minutes
        // figure and element 1 as the seconds figure, so the formatted text must contain at least
        // one space.
        String[] time_minute_second = TimeFormatUtils.formatDuration(seconds).split(" ");
        tvCount.setText("共" + totalQuestion + "道习题");
        tvSurplus.setText(getSurplusTxt(answerInfoBean));
        this.answerInfoBean = answerInfoBean;

        // A zero seconds part shows minutes only, a zero minutes part shows seconds only, and
        // otherwise both are shown. A score of exactly 100 drops the 以上 suffix. For example, parts
        // 3 and 0 with a score of 90 give 3分钟内完成并达到90分以上.
        if ("0".equals(time_minute_second[1])) {
            if (computing_accuracy == 100) {
                tvAnswerInfo.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分");
            } else {
                tvAnswerInfo.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分以上");
            }
        } else if ("0".equals(time_minute_second[0])) {
            if (computing_accuracy == 100) {
                tvAnswerInfo.setText(time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
            } else {
                tvAnswerInfo.setText(time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
            }
        } else {
            if (computing_accuracy == 100) {
                tvAnswerInfo.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
            } else {
                tvAnswerInfo.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
            }
        }
    }

    /**
     * Receives the two button taps. onContinue gets the bean last passed to setTimeAndScore.
     */
    public interface PauseListener {
        public void onContinue(CalculationAnswerInfoBean answerInfoBean);

        public void onRestart();
    }
}
