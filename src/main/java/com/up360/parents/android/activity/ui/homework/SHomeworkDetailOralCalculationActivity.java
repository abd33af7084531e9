/*
 * Shows the detail page of one oral-calculation homework and launches the exercise screen for it.
 * initData reads the homework or its id from the intent extras and asks HomeworkPresenterImpl for
 * the detail. The iHomeworkView callback then fixes operationType, which records whether the page
 * acts as an open, finished or overdue homework. initPage, setSubmitBtnStatus and setRequiresScore
 * read operationType to fill the countdown, the button label and the score panels. The button
 * label then picks which exercise book to request, and the book's arrival starts
 * SHomeworkOralCalculationActivity for a result; a RESULT_OK return reloads the detail.
 */
package com.up360.parents.android.activity.ui.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.OralCalcExerciseBookBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.OralCalculaUtils;
import com.up360.parents.android.utils.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * The activity is its own click listener; onClick tells the bottom button and the title-bar back
 * button apart by view id.
 */
public class SHomeworkDetailOralCalculationActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.homework_countdown_text)
    private TextView countDownText;

    @ViewInject(R.id.homework_name_text)
    private TextView nameText;

    @ViewInject(R.id.bottom_btn)
    private TextView submitBtn;
    @ViewInject(R.id.homework_time_text)
    private TextView timeText;
    @ViewInject(R.id.type_text)
    private TextView type_text;
    @ViewInject(R.id.qualification)
    private LinearLayout qualification;
    @ViewInject(R.id.qualification_score)
    private TextView qualification_score;
    @ViewInject(R.id.qualification_time)
    private TextView qualification_time;
    @ViewInject(R.id.finish_score_linear)
    private LinearLayout score_linear;
    @ViewInject(R.id.score_text)
    private TextView score_text;
    @ViewInject(R.id.homework_score)
    private TextView homework_score;
    @ViewInject(R.id.homework_time)
    private TextView homework_time;
    @ViewInject(R.id.homework_error)
    private TextView homework_error;
    @ViewInject(R.id.revise_layout)
    private RelativeLayout revise_layout;
    @ViewInject(R.id.revise_line)
    private TextView revise_line;
    @ViewInject(R.id.revise_time)
    private TextView revise_time;
    @ViewInject(R.id.revise_error)
    private TextView revise_error;

    /**
     * Created in initData with iHomeworkView, so every presenter result arrives through that
     * anonymous callback.
     */
    private HomeworkPresenterImpl homeworkPresenter;
    /**
     * Set from the intent when the caller passes a bean, then replaced by each successful detail
     * response; the page-filling methods and onClick read it and assume it is non-null.
     */
    private HomeworkBean homework;
    @ViewInject(R.id.homework_exception_notice)
    private TextView homeworkExceptionNoticeText;
    @ViewInject(R.id.top_layout)
    private RelativeLayout top_layout;
    /**
     * Zero means no id was supplied; initData then shows the exception notice instead of
     * requesting anything.
     */
    private long homeworkId;
    private long studentUserId;
    private Button leftBtn;
    private String operationType;// class name of the list screen, decides the page state
    /**
     * Set in onClick to 0 for a first attempt, 1 for a correction, or 2 for a redo, and forwarded
     * unchanged to the exercise screen.
     */
    private int homeworkType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_homework_detail_oral_calculation);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        leftBtn = getLeftBtn();
    }

    @Override
    protected void setListener() {
        submitBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }


    /**
     * Receives the presenter's results: the homework detail, a detail failure, and the exercise
     * book that starts an attempt.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @SuppressLint("NewApi")
        @Override
        public void setHomeworkOralCalculationDetailSuccess(HomeworkBean homeworkBean) {
            // A zero id or homeworkStatus "2" only reveals the notice view, keeping its existing
            // text, and stops before any other view is filled.
            if (homeworkBean.getHomeworkId() == 0
                    || "2".equals(homeworkBean.getHomeworkStatus())) {
                homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                return;
            } else {
                // Compares the start time with the server-supplied sysTime, not the device clock;
                // a later start shows the new start date in red and stops.
                if (TimeUtils.getLongDate(homeworkBean.getStartTime()) > TimeUtils
                        .getLongDate(homeworkBean.getSysTime())) {
                    homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                    homeworkExceptionNoticeText
                            .setText(Html
                                    .fromHtml("老师修改了作业时间，延至<br /><font color=\"#ff6257\">"
                                            + homeworkBean.getStartTime()
                                            + "</font>开始"));
                    return;
                }
            }
            if (homeworkBean != null) {
                homework = homeworkBean;
                // The state is derived only when the caller gave none, and it survives reloads
                // after an exercise. Once set, it is not re-derived from later responses.
                if (TextUtils.isEmpty(operationType)){
                    try {
                        // Uses the device clock against the end time. Status "0" maps to the open
                        // list before the deadline and to the overdue list after it; "1" always
                        // maps to the finished list. A parse failure is swallowed and leaves
                        // operationType empty.
                        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(homework.getEndTime()).getTime();
                        if (System.currentTimeMillis() <= end){//未超过结束时间
                            if (homeworkBean.getStatus().equals("0")){//未完成
                                operationType = "com.up360.parents.android.activity.ui.fragment.HomeworkFragment";
                            } else if (homeworkBean.getStatus().equals("1")){//已完成
                                operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment";
                            }
                        } else {//超过结束时间
                            if (homeworkBean.getStatus().equals("0")){//未完成
                                operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";
                            } else if (homeworkBean.getStatus().equals("1")){//已完成
                                operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment";
                            } else if (homeworkBean.getStatus().equals("2")){
                                operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment";
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // Reached when the end time could not be parsed or the status matched no case; the
                // page then shows only the exception notice.
                if (TextUtils.isEmpty(operationType)) {
                    homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                    return;
                }
                // Order matters: setSubmitBtnStatus may rewrite operationType, and
                // setRequiresScore reads the rewritten value.
                initPage();
                type_text.setText("口算作业[数学]");
                nameText.setText(homework.getHomeworkName());
                setSubmitBtnStatus();
                setRequiresScore();
            }
            // The button appears only after a detail response gets this far; the early returns
            // above leave it untouched.
            submitBtn.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGetHomeworkDetailFailed() {
            // INVISIBLE rather than GONE, so the layout keeps the button's space and only the
            // action disappears.
            submitBtn.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean homeworkOralCalculationResult) {
            // A null book is ignored, so the click then has no visible effect.
            if (homeworkOralCalculationResult != null){
                Bundle bundle = new Bundle();
                Intent intent = new Intent(SHomeworkDetailOralCalculationActivity.this,SHomeworkOralCalculationActivity.class);
                bundle.putString("operationType", operationType);
                bundle.putSerializable("homework", homework);
                bundle.putLong("studentUserId", studentUserId);
                bundle.putSerializable("OralCalcExerciseBookBean",homeworkOralCalculationResult);
                bundle.putInt("homeworkType", homeworkType);
                intent.putExtras(bundle);
                // Request code 1; onActivityResult does not check it and reacts to any RESULT_OK.
                startActivityForResult(intent,1);

            }
        }

    };

    @Override
    protected void initData() {
        setTitleText("作业详情");
        homeworkPresenter = new HomeworkPresenterImpl(this.context, iHomeworkView);
        // Two entry forms: a serialized "homeworkBean" together with the "mHomeworkAppStatus"
        // state, or only a "homeworkId" with the state derived later from the response.
        Bundle bundle = getIntent().getExtras();
        studentUserId = bundle.getLong("studentUserId");
        homework = (HomeworkBean) bundle.getSerializable("homeworkBean");
        if (homework == null) {
            homeworkId = bundle.getLong("homeworkId");
        } else {
            homeworkId = homework.getHomeworkId();
            operationType = bundle.getString("mHomeworkAppStatus");
        }
        // Both entry forms load the detail from the presenter; a passed bean only supplies the id
        // and the state.
        if (homeworkId != 0) {
            homeworkPresenter.getHomeworkOralCalculationDetail(homeworkId, studentUserId);
        } else {
            homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the name, the teacher-and-release-date line, and the countdown badge. An empty end
     * time counts as already ended.
     */
    private void initPage() {
        nameText.setText(homework.getHomeworkName());
        timeText.setText(homework.getRealName() + "老师于  " + TimeUtils.formatStringDate(TimeUtils.dateFormat,TimeUtils.dateFormat2,homework.getReleaseTime())+"布置");
        if (!homework.getEndTime().equals("")) {
            double temp;
            // The branches below treat the result as hours left until the end time.
            temp = TimeUtils.getVailidy(homework.getEndTime(), TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
            // More than 3 hours gets one background and 3 or fewer another. Example: 2.5 gives the
            // second background and reads 2 hours.
            if (temp > 0) {
                if (temp > 3.0) {
                    countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg4);
                } else {
                    countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg2);
                }
                if(temp<1){
                    // Below one hour the fraction becomes whole minutes. Example: 0.5 hours gives
                    // 30.
                    long m = (long)(temp*60);
                    countDownText.setText("剩余"+m+"分种");
                }
                else if(temp > 24.0){
                    // Whole days, rounded down. Example: 50 hours gives 2 days; exactly 24.0 falls
                    // through to the hours branch.
                    long d = (long)temp/24;
                    countDownText.setText("剩余"+d+"天");
                }
                else {
                    long h = (long)temp;
                    countDownText.setText("剩余"+h+"小时");
                }

            } else {
                countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
                countDownText.setText("已结束");
            }
        } else {
            countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
            countDownText.setText("已结束");
        }

    }

    /**
     * The button label it sets is the state onClick reads back, so any label changed here must
     * change there too.
     */
    private void setSubmitBtnStatus() {
        // In the open list, a homework that is already done is treated as finished: its label is
        // redo or correct, and operationType is switched to the finished list.
        if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
            if (!"0".equals(homework.getStatus())) {
                // Redo when every error has been revised, for example 3 errors and 3 revised;
                // otherwise correct.
                if (homework.getErrorCnt() == homework.getRevisedErrorCnt()) {
                    submitBtn.setText("重做");
                } else {
                    submitBtn.setText("订正");
                }
                // Persists for later reloads and makes setRequiresScore take the finished branch
                // for this homework.
                operationType = "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment";
                submitBtn.setBackgroundColor(Color.parseColor("#F5A623"));
            } else {
                submitBtn.setText("开始做作业");
                submitBtn.setBackgroundColor(Color.parseColor("#5a8bdf"));
            }
        } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
            if (homework.getErrorCnt() == homework.getRevisedErrorCnt()) {
                submitBtn.setText("重做");
            } else {
                submitBtn.setText("订正");
            }
            submitBtn.setBackgroundColor(Color.parseColor("#F5A623"));
        } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
            // Status "0" means the homework was never done, so the label offers make-up practice;
            // done work offers practising again, or correcting wrong questions when some are
            // unrevised.
            if ("0".equals(homework.getStatus())) {
                submitBtn.setText("补练作业");
            } else {
                if (homework.getErrorCnt() == homework.getRevisedErrorCnt()) {
                    submitBtn.setText("再练一练");
                } else {
                    submitBtn.setText("订正错题");
                }
            }
            submitBtn.setBackgroundColor(Color.parseColor("#f25d59"));
        }
    }

    /**
     * Switches between two panels. The requirement panel shows the pass score and time limit
     * before an attempt; the result panel shows score, time used, errors, revisions and a pass tag
     * after one.
     */
    private void setRequiresScore() {
        if (operationType.equals("com.up360.parents.android.activity.ui.fragment.HomeworkFragment")) {
            // Any status other than "0" counts as attempted and gets the result panel.
            if (!"0".equals(homework.getStatus())) {
                qualification.setVisibility(View.GONE);
                score_linear.setVisibility(View.VISIBLE);
                score_text.setVisibility(View.VISIBLE);
                homework_score.setText(homework.getScore()+"分");
                // The split result is read as index 0 minutes and index 1 seconds. Example: tokens
                // "1" and "30" read 1分30秒; tokens "5" and "0" read 5分钟.
                String[] useTime = OralCalculaUtils.secToTime((int) homework.getUsedTime()).split(" ");
                if("0".equals(useTime[1])){
                    homework_time.setText(useTime[0] + "分钟");
                }else {
                    homework_time.setText(useTime[0] + "分"+ useTime[1]+"秒");
                }
                homework_error.setText(homework.getErrorCnt() + "错题");
                // The score string is parsed as an integer. Below 100 shows the error and revised
                // counts, while an empty score skips the parse and hides those rows.
                if (!TextUtils.isEmpty(homework.getScore()) && Integer.valueOf(homework.getScore()) < 100) {
                    revise_layout.setVisibility(View.VISIBLE);
                    revise_line.setVisibility(View.VISIBLE);
                    revise_time.setText("错题 " + homework.getErrorCnt());
                    revise_error.setText("已订正 " + homework.getRevisedErrorCnt());
                } else {
                    revise_layout.setVisibility(View.GONE);
                    revise_line.setVisibility(View.GONE);
                }
                // Level "0" gets the not-met tag and background; any other level, including null,
                // gets the met tag.
                if ("0".equals(homework.getLevel())) {
                    score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg3);
                    score_text.setTextColor(Color.parseColor("#ffffff"));
                    score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>未达标</big></big>&nbsp;"));
                } else {
                    score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg1);
                    score_text.setTextColor(Color.parseColor("#ffffff"));
                    score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>达标</big></big>&nbsp;"));
                }

            } else {
                // Not yet attempted: the result panel and the tag are hidden and the pass
                // requirements are shown instead.
                qualification.setVisibility(View.VISIBLE);
                score_linear.setVisibility(View.GONE);
                score_text.setVisibility(View.GONE);
                qualification_score.setText(Html.fromHtml("达标要求 <font color = \"#8EBD4D\">" + homework.getRequireScore() + "分</font>"));
                // Whole minutes drop the seconds and zero minutes show seconds only. Example:
                // tokens "0" and "45" read 45秒内完成.
                String[] requireTime = OralCalculaUtils.secToTime(homework.getRequireTime()).split(" ");
                if("0".equals(requireTime[1])){
                    qualification_time.setText("共" + homework.getQuestionCount() + "题，需要在" + requireTime[0] + "分钟内完成");
                }else  if("0".equals(requireTime[0])){
                    qualification_time.setText("共" + homework.getQuestionCount() + "题，需要在" +requireTime[1]+ "秒内完成");
                }else {
                    qualification_time.setText("共" + homework.getQuestionCount() + "题，需要在" + requireTime[0] + "分"+requireTime[1]+"秒内完成");
                }

            }
        } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")) {
            qualification.setVisibility(View.GONE);
            score_linear.setVisibility(View.VISIBLE);
            score_text.setVisibility(View.VISIBLE);
            homework_score.setText(homework.getScore()+"分");
            // Unlike the other branches, this branch also has a seconds-only case when the minutes
            // token is "0".
            String[] useTime = OralCalculaUtils.secToTime((int) homework.getUsedTime()).split(" ");
            if("0".equals(useTime[1])){
                homework_time.setText(useTime[0] + "分钟");
            }else  if("0".equals(useTime[0])){
                homework_time.setText(useTime[1] + "秒");
            }else {
                homework_time.setText(useTime[0] + "分"+ useTime[1]+"秒");
            }
            homework_error.setText(homework.getErrorCnt() + "错题");
            if (!TextUtils.isEmpty(homework.getScore()) && Integer.valueOf(homework.getScore()) < 100) {
                revise_layout.setVisibility(View.VISIBLE);
                revise_line.setVisibility(View.VISIBLE);
                revise_time.setText("错题 " + homework.getErrorCnt());
                revise_error.setText("已订正 " + homework.getRevisedErrorCnt());
            } else {
                revise_layout.setVisibility(View.GONE);
                revise_line.setVisibility(View.GONE);
            }
            if ("0".equals(homework.getLevel())) {
                score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg3);
                score_text.setTextColor(Color.parseColor("#ffffff"));
                score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>未达标</big></big>&nbsp;"));
            } else {
                score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg1);
                score_text.setTextColor(Color.parseColor("#ffffff"));
                score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>达标</big></big>&nbsp;"));
            }
        } else if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment")) {
            // Overdue but attempted: same result panel, with make-up tags on a single background
            // for both pass and fail.
            if (!"0".equals(homework.getStatus())) {
                qualification.setVisibility(View.GONE);
                score_linear.setVisibility(View.VISIBLE);
                score_text.setVisibility(View.VISIBLE);

                homework_score.setText(homework.getScore()+"分");
                String[] useTime = OralCalculaUtils.secToTime((int) homework.getUsedTime()).split(" ");
                if("0".equals(useTime[1])){
                    homework_time.setText(useTime[0] + "分钟");
                }else {
                    homework_time.setText(useTime[0] + "分"+ useTime[1]+"秒");
                }
                homework_error.setText(homework.getErrorCnt() + "错题");
                if (!TextUtils.isEmpty(homework.getScore()) && Integer.valueOf(homework.getScore()) < 100) {
                    revise_layout.setVisibility(View.VISIBLE);
                    revise_line.setVisibility(View.VISIBLE);
                    revise_time.setText("错题 " + homework.getErrorCnt());
                    revise_error.setText("已订正 " + homework.getRevisedErrorCnt());
                } else {
                    revise_layout.setVisibility(View.GONE);
                    revise_line.setVisibility(View.GONE);
                }
                if ("0".equals(homework.getLevel())) {
                    score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
                    score_text.setTextColor(Color.parseColor("#ffffff"));
                    score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>补练 未达标</big></big>&nbsp;"));
                } else {
                    score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
                    score_text.setTextColor(Color.parseColor("#ffffff"));
                    score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>补练 达标</big></big>&nbsp;"));
                }
            } else {
                // Overdue and never attempted: the requirement panel is shown along with an
                // unfinished-homework tag on the score badge.
                qualification.setVisibility(View.VISIBLE);
                score_linear.setVisibility(View.GONE);
                score_text.setVisibility(View.VISIBLE);
                score_text.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg4);
                score_text.setText(Html.fromHtml("&nbsp;&nbsp;<big><big>未完成作业</big></big>&nbsp;"));
                qualification_score.setText(Html.fromHtml("达标要求 <font color = \"#8EBD4D\">" + homework.getRequireScore() + "分</font>"));
                String[] requireTime = OralCalculaUtils.secToTime(homework.getRequireTime()).split(" ");
                if("0".equals(requireTime[1])){
                    qualification_time.setText("共" + homework.getQuestionCount() + "题，需要在" + requireTime[0] + "分钟内完成");
                }else if("0".equals(requireTime[0])){
                    qualification_time.setText("共" + homework.getQuestionCount() + "题，需要在" + requireTime[1] + "秒内完成");
                }else {
                    qualification_time.setText("共" + homework.getQuestionCount() + "题，需要在" + requireTime[0] + "分"+ requireTime[1] +"秒内完成");
                }
            }
        }
    }



    /**
     * The bottom button's action comes from its current label, which setSubmitBtnStatus set; the
     * back case matches R.id.title_bar_back_btn.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // Labels are compared after trim. A first attempt requests book type "1" with
                // student id 0.
                if ("开始做作业".equals(submitBtn.getText().toString().trim())) {
                    homeworkPresenter.getOralCalcExerciseBook("1", homeworkId,0);
                    homeworkType = 0;
                } else if ("订正".equals(submitBtn.getText().toString().trim())
                        || "订正错题".equals(submitBtn.getText().toString().trim())) {
                    // Both correction labels request type "2" with the student id, so the book
                    // returned is built for that student.
                    homeworkPresenter.getOralCalcExerciseBook("2", homeworkId, studentUserId);
                    homeworkType = 1;
                } else if ("再练一练".equals(submitBtn.getText().toString().trim())
                        || "重做".equals(submitBtn.getText().toString().trim())) {
                    // A redo requests the same type "1" book as a first attempt; only homeworkType
                    // 2 tells the exercise screen it is a retry.
                    homeworkPresenter.getOralCalcExerciseBook("1", homeworkId,0);
                    homeworkType = 2;
                } else if ("补练作业".equals(submitBtn.getText().toString().trim())) {
                    // This label is only set for status "0", so here that status check picks
                    // homeworkType 0.
                    if ("0".equals(homework.getStatus())){
                        homeworkPresenter.getOralCalcExerciseBook("1", homeworkId,0);
                        homeworkType = 0;
                    }else {
                        homeworkPresenter.getOralCalcExerciseBook("1", homeworkId,0);
                        homeworkType = 2;
                    }
                }
                break;
            case R.id.title_bar_back_btn:
                backHint();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exercise screen's RESULT_OK triggers a fresh detail request, which refills the page
        // through the same callback.
        if (resultCode == RESULT_OK){
            homeworkPresenter.getHomeworkOralCalculationDetail(homeworkId,studentUserId);
        }
    }

    /**
     * Messages passed to this activity are never consumed.
     */
    @Override
    public boolean handleMessage(Message m) {
        return false;
    }
    /**
     * The hardware back key leads to the same result-and-finish path as the title-bar back button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backHint();
        }
        return false;
    }
    /**
     * Always returns RESULT_OK with isUpdateHomeworkList true, even when nothing changed, and then
     * closes the page.
     */
    public void backHint() {
        Intent intent=new Intent();
        intent.putExtra("isUpdateHomeworkList", true);
        setResult(RESULT_OK,intent);
        finish();
    }


}
