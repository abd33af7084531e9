/*
 * Shows one homework's details for a student and offers the matching next step. initData takes the
 * student id and a homework bean or id from the intent extras and asks the presenter for the
 * finish detail. The presenter answers through iHomeworkView, which either shows the exception
 * notice or stores the bean, works out homeworkState and fills the views through initPage. The
 * bottom button then opens a web view page or a QR capture page. A successful return from the web
 * view triggers a fresh request, and back() reports to the caller whether the homework list needs
 * reloading.
 */
package com.up360.parents.android.activity.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

/**
 * Button clicks are handled here. The bottom button gets this listener only once a valid detail
 * has arrived, so it does nothing before then.
 */
public class SHomeworkDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.homework_detail_name_text)
    private TextView nameText;
    
    @ViewInject(R.id.homework_detail_type_text)
    private TextView typeText;
    
    @ViewInject(R.id.homework_detail_time_text)
    private TextView timeText;
    
    @ViewInject(R.id.homework_detail_countdown_text)
    private TextView countDownText;
    
    @ViewInject(R.id.homework_detail_hint_text)
    private TextView hintText;
    
    @ViewInject(R.id.homework_detail_count_text)
    private TextView countText;

    @ViewInject(R.id.revised_error_cnt)
    private TextView revisedErrorCntText;

    @ViewInject(R.id.score)
    private TextView scoreText;
    
    @ViewInject(R.id.bottom_button)
    private TextView bottomButton;
    
    @ViewInject(R.id.homework_detail_layout)
    private ScrollView detailLayout;
    
    @ViewInject(R.id.homework_detail_count_layout)
    private RelativeLayout countLayout;

    @ViewInject(R.id.homework_exception_notice)
    private TextView homeworkExceptionNoticeText;

    /**
     * Request code for the web view page; onActivityResult matches it to decide whether to
     * refresh.
     */
    private final int REQUEST_CODE_DO_HOMEWORK = 1;

    /**
     * Starts as the bean from the intent, if one was passed, and is replaced only by a detail that
     * passes the checks in iHomeworkView.
     */
    private HomeworkBean mHomework;
    private long studentUserId;
    private long homeworkId;
    /**
     * Derived page state: "0" pending, "1" done, "2" overdue. It is set by setHomeworkStatue and
     * read by initPage and onClick.
     */
    private String homeworkState = "0";
    private HomeworkPresenterImpl homeworkPresenter;

    /**
     * Presenter callback for the detail request. It runs once after initData and again after each
     * successful return from the web view.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkFinishDetail(HomeworkBean homework) {
            // A null detail is ignored, so the page keeps whatever it already shows.
            if (homework != null) {
                //check the homeworkId valid and dateline
                if (homework.getHomeworkId() == 0 || "2".equals(homework.getHomeworkStatus())) {
                    //homeworkId invalid, remind
                    homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                } else if (TimeUtils.getLongDate(homework.getStartTime()) > TimeUtils.getLongDate(homework.getSysTime())) {
                    //homework.startTime > homework.sysTime, change the startTime, forbidden to do homework
                    homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                    // The notice is rebuilt as HTML so the new start time shows in its own colour.
                    homeworkExceptionNoticeText.setText(Html.fromHtml("老师修改了作业时间，延至<br /><font color=\"#ff6257\">" + homework.getStartTime() + "</font>开始"));
                } else {
                    // Only a detail that passes both checks is kept. setHomeworkStatue must run
                    // before initPage, because initPage branches on homeworkState.
                    mHomework = homework;

                    //work out the homework state
                    setHomeworkStatue(mHomework);

                    initPage();
                    // Set after initPage because the same view is also touched there. The error
                    // count is shown with a unit suffix.
                    countText.setText(homework.getErrorCnt() + "题");
                    if (homework.getErrorCnt() == 0) {
                        // With no errors, the revised-error row is hidden entirely rather than
                        // showing zero.
                        mRevisedErrorCntRow.setVisibility(View.GONE);
                    } else {
                        mRevisedErrorCntRow.setVisibility(View.VISIBLE);
                        revisedErrorCntText.setText(homework.getRevisedErrorCnt() + "题");
                    }
                    scoreText.setText(Html.fromHtml("<font color=\"" + Homework.getColorString(homework.getScore()) + "\">" + homework.getScore() + "分</font>"));
                }
            }
        }
    };

    /**
     * Redirect code sent to the capture page: "8" pending, "7" done, "6" overdue. It is chosen in
     * onClick.
     */
    private String redirectType = "8";
    /**
     * Page mode passed to the web view as "page_type": 1 means do the homework, -1 correct errors,
     * 100 practise. initPage sets it.
     */
    private int pageType = 1;
    /**
     * Becomes true after a successful return from the web view, and back() hands it to the caller.
     */
    private boolean isUpdateHomeworkList = false;

    @ViewInject(R.id.revised_error_cnt_row)
    private TableRow mRevisedErrorCntRow;

    /**
     * Maps the server status and times to homeworkState. A status of "0" counts as pending while
     * sysTime is before endTime, otherwise as overdue. A status outside "0" to "2" leaves the
     * previous value, initially "0".
     */
    private void setHomeworkStatue(final HomeworkBean homework) {
        // Registering the click listener here means the button only works once a valid detail has
        // been stored.
        bottomButton.setOnClickListener(this);

        if ("0".equals(homework.getStatus())) {
            // Uses server time rather than device time, so a wrong phone clock does not change the
            // state.
            if (TimeUtils.getLongDate(homework.getSysTime()) < TimeUtils.getLongDate(homework.getEndTime())) {
                homeworkState = "0";
            } else {
                homeworkState = "2";
            }
        } else if ("1".equals(homework.getStatus())) {
            homeworkState = "1";
        } else if ("2".equals(homework.getStatus())) {
            homeworkState = "2";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_homework_detail);
        // Injection must come after setContentView, so the annotated fields can find their views
        // in the inflated layout.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; returning false leaves them to other handlers.
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("作业详情");
        // The presenter is created here, so this must run before initData, which uses it.
        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Fills the views from mHomework and homeworkState, and sets pageType for the web view.
     */
    private void initPage() {
        //set countdown text
        if (mHomework.getEndTime() != null && !"".equals(mHomework.getEndTime())) {
            // The remaining time is read as hours. For example, 0.5 gives 30 minutes, 5.2 gives 5
            // hours, and 50.5 gives 2 days: the cast makes it 50, and integer division by 24 gives
            // 2.
            double countDown = TimeUtils.getVailidy(mHomework.getEndTime(), TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
            // At zero or below, the countdown text and background stay as they were.
            if (countDown > 0) {
                // More than 3 hours left selects one background; 3 hours or less selects the
                // other.
                if (countDown > 3) {
                    countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg4);
                } else {
                    countDownText.setBackgroundResource(R.drawable.s_round_corner_text_bg2);
                }

                if (countDown < 1) {
                    countDownText.setText("剩余" + (long)(countDown * 60) + "分种");

                } else if (countDown > 24) {
                    countDownText.setText("剩余" + (long)countDown/24 + "天");

                } else {
                    countDownText.setText("剩余" + (long)countDown + "小时");

                }

            }
        }

        // Pending: the count section is hidden, and the hint and button depend on whether the type
        // is "3" (scan a code) or not.
        if (homeworkState.equals("0")) {
            System.out.println("进入待完成");
            countLayout.setVisibility(View.GONE);
            if (mHomework.getHomeworkType().equals("3")) {
                hintText.setText(Html.fromHtml("• 请先用浏览器打开学习平台<font color=\"#63a309\">www.study-site.example</font><br />• 再点击下方按钮，扫描网站首页的二维码，完成作业"));
                hintText.setGravity(Gravity.LEFT);
                bottomButton.setText("扫码做作业");
            } else {
                hintText.setText(Html.fromHtml("<font color=\"#333333\"><big><big>手机屏幕小，操作不方便<br />建议你到电脑上完成同步作业</big></big></font><br /><br /><font color=\"#55b651\"><big>www.study-site.example</big></font>"));
                hintText.setGravity(Gravity.CENTER_HORIZONTAL);
                bottomButton.setText("做作业");
            }
            bottomButton.setBackgroundColor(0xff4a90e2);
            pageType = 1;
        } else if (homeworkState.equals("1")) {
            // Done: the detail and count sections appear only for type "1"; other types hide the
            // detail layout.
            if (mHomework.getHomeworkType().equals("1")) {
                detailLayout.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
                if (mHomework.getHomeworkType().equals("3")) {
                    hintText.setText(Html.fromHtml("• 请先用浏览器打开学习平台<font color=\"#63a309\">www.study-site.example</font><br />• 再点击下方按钮，扫描网站首页的二维码，完成作业"));
                    hintText.setGravity(Gravity.LEFT);
                    bottomButton.setText("扫码做作业");
                } else {
                    hintText.setText(Html.fromHtml("<big>手机屏幕小，操作不方便，建议你到电脑上完成同步作业。网址：<font color=\"#55b651\">www.study-site.example</font></big>"));
                    hintText.setGravity(Gravity.LEFT);
                    // Correcting errors is offered only if the flag is not "0", at least one error
                    // exists and fewer errors are revised than made. For example, errorCnt 4 and
                    // revised 1 gives -1; revised 4 gives 100.
                    if (!"0".equals(mHomework.getShowCorrectBtn()) && mHomework.getErrorCnt() > 0 && mHomework.getRevisedErrorCnt() < mHomework.getErrorCnt()) {
                        bottomButton.setText("订正错题");
                        pageType = -1;
                    } else {
                        bottomButton.setText("练一练");
                        pageType = 100;
                    }
                }
                bottomButton.setBackgroundColor(0xfff5a623);
            } else {
                detailLayout.setVisibility(View.GONE);
            }
            // Overrides the countdown set above, because a finished homework shows a status label
            // instead.
            countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
            countDownText.setText("已完成");
        } else if (homeworkState.equals("2")) {
            // The score is parsed as an integer. An empty score or one of zero or below counts as
            // no score, so the branch then depends on the error count.
            if (TextUtils.isEmpty(mHomework.getScore()) || Integer.valueOf(mHomework.getScore()) <= 0) {
                // With no score and no errors, the page asks for a late attempt. Only the non-"3"
                // path sets pageType to 1.
                if (mHomework.getErrorCnt() <= 0) {
                    countText.setVisibility(View.GONE);
                    countLayout.setVisibility(View.GONE);
                    if (mHomework.getHomeworkType().equals("3")) {
                        hintText.setText(Html.fromHtml("• 请先用浏览器打开学习平台<font color=\"#63a309\">www.study-site.example</font><br />• 再点击下方按钮，扫描网站首页的二维码，完成作业"));
                        hintText.setGravity(Gravity.LEFT);
                        bottomButton.setText("扫码做作业");
                    } else {
                        hintText.setText(Html.fromHtml("<font color=\"#333333\"><big><big>手机屏幕小，操作不方便<br />建议你到电脑上完成同步作业</big></big></font><br /><br /><font color=\"#55b651\"><big>www.study-site.example</big></font>"));
                        hintText.setGravity(Gravity.CENTER_HORIZONTAL);
                        bottomButton.setText("补做");
                        pageType = 1;
                    }
                } else {
                    detailLayout.setVisibility(View.VISIBLE);
                    countLayout.setVisibility(View.VISIBLE);
                    if (mHomework.getHomeworkType().equals("3")) {
                        hintText.setText(Html.fromHtml("• 请先用浏览器打开学习平台<font color=\"#63a309\">www.study-site.example</font><br />• 再点击下方按钮，扫描网站首页的二维码，完成作业"));
                        hintText.setGravity(Gravity.LEFT);
                        bottomButton.setText("扫码做作业");
                    } else {
                        hintText.setText(Html.fromHtml("<big>手机屏幕小，操作不方便，建议你到电脑上完成同步作业。网址：<font color=\"#55b651\">www.study-site.example</font></big>"));
                        hintText.setGravity(Gravity.LEFT);
                        if (!"0".equals(mHomework.getShowCorrectBtn()) && mHomework.getErrorCnt() > 0 && mHomework.getRevisedErrorCnt() < mHomework.getErrorCnt()) {
                            bottomButton.setText("订正错题");
                            pageType = -1;
                        } else {
                            bottomButton.setText("练一练");
                            pageType = 100;
                        }
                    }
                }
            } else {
                detailLayout.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
                if (mHomework.getHomeworkType().equals("3")) {
                    hintText.setText(Html.fromHtml("• 请先用浏览器打开学习平台<font color=\"#63a309\">www.study-site.example</font><br />• 再点击下方按钮，扫描网站首页的二维码，完成作业"));
                    hintText.setGravity(Gravity.LEFT);
                    bottomButton.setText("扫码做作业");
                } else {
                    hintText.setText(Html.fromHtml("<big>手机屏幕小，操作不方便，建议你到电脑上完成同步作业。网址：<font color=\"#55b651\">www.study-site.example</font></big>"));
                    hintText.setGravity(Gravity.LEFT);
                    if (!"0".equals(mHomework.getShowCorrectBtn()) && mHomework.getErrorCnt() > 0 && mHomework.getRevisedErrorCnt() < mHomework.getErrorCnt()) {
                        bottomButton.setText("订正错题");
                        pageType = -1;
                    } else {
                        bottomButton.setText("练一练");
                        pageType = 100;
                    }
                }
            }
            // The colour and countdown label below apply to every overdue case, whatever the
            // branch taken above.
            bottomButton.setBackgroundColor(0xfffc6156);
            // For any type other than "1", the detail layout is hidden even if a branch above
            // showed it.
            if (!mHomework.getHomeworkType().equals("1")) {
                detailLayout.setVisibility(View.GONE);
            }
            countDownText.setBackgroundResource(R.drawable.s_detail_round_corner_text_bg5);
            countDownText.setText("未按时完成");
        }

        //set type name
        if (mHomework.getHomeworkType().equals("1")) {
            if (mHomework.getSubject().equals("1")) {
                typeText.setText("同步作业[语文]");
            } else if (mHomework.getSubject().equals("2")) {
                typeText.setText("同步作业[数学]");
            } else if (mHomework.getSubject().equals("3")) {
                typeText.setText("同步作业[英语]");
            } else if (mHomework.getSubject().equals("4")) {
                typeText.setText("同步作业[科学]");
            }
        } else if (mHomework.getHomeworkType().equals("3")) {
            if (mHomework.getSubject().equals("1")) {
                typeText.setText("语文作文");
            } else if (mHomework.getSubject().equals("3")) {
                typeText.setText("英语作文");
            }
        } else if (mHomework.getHomeworkType().equals("4")) {
            if (mHomework.getSubject().equals("1")) {
                typeText.setText("语文朗读");
            } else if (mHomework.getSubject().equals("3")) {
                typeText.setText("英语朗读");
            }
        }
        nameText.setText(mHomework.getHomeworkName());
        // Converts the release time from dateFormat to dateFormat2 and puts it after the teacher's
        // name.
        timeText.setText(mHomework.getRealName() + "老师于  " + TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.dateFormat2, mHomework.getReleaseTime()) + "布置");
    }

    /**
     * The extras must include the student id, plus either a homework bean or a homework id. If no
     * bean is given, the id is read from "homeworkId".
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        studentUserId = bundle.getLong("studentUserId");
        mHomework = (HomeworkBean)bundle.getSerializable("homeworkBean");
        if (mHomework != null) {
            homeworkId = mHomework.getHomeworkId();
        } else {
            homeworkId = bundle.getLong("homeworkId");
        }

        // An id of 0 never reaches the server; the notice is shown instead.
        if (homeworkId != 0) {
            //check the homeworkId and request the homework detail
            homeworkPresenter.getHomeworkFinishDetail(studentUserId, homeworkId);
        } else {
            //homeworkId invalid, remind
            homeworkExceptionNoticeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no stored homework the click does nothing. Types other than "1" and "3" are
            // also ignored.
            case R.id.bottom_button:
                if (mHomework != null) {
                    if (mHomework.getHomeworkType().equals("1")) {
                        // The web view class comes from a helper using shared preferences. A null
                        // result means nothing opens.
                        Class<?> intentClass = Homework.getHomeworkWebViewClass(sharedPreferencesUtils, context);
                        if (null != intentClass) {
                            Intent intent = new Intent(context, intentClass);
                            intent.putExtra("studentUserId", studentUserId);
                            intent.putExtra("homework", mHomework);
                            intent.putExtra("page_type", pageType);
                            // Started for a result so that a successful return can refresh the
                            // detail.
                            context.startActivityForResult(intent, REQUEST_CODE_DO_HOMEWORK);
                        }
                    } else if (mHomework.getHomeworkType().equals("3")) {
                        // Scanning needs a back camera; otherwise a toast is shown and nothing
                        // opens.
                        if (UPUtility.hasBackFacingCamera()) {
                            Intent intent = new Intent(context, UPCaptureActivity.class);
                            if (homeworkState.equals("0")) { // 待完成作业
                                intent.putExtra("title", "扫码做作业");
                                intent.putExtra("note", "扫描登录页二维码进入\"待完成\"");
                                redirectType = "8";
                            } else {
                                if (homeworkState.equals("1")) { // 已完成作业
                                    intent.putExtra("title", "扫码订正错题");
                                    intent.putExtra("note", "扫描登录页二维码进入\"错题本\"");
                                    redirectType = "7";
                                } else if (homeworkState.equals("2")) { // 过期作业
                                    intent.putExtra("title", "扫码补练作业");
                                    intent.putExtra("note", "扫描登录页二维码进入\"过期作业\"");
                                    redirectType = "6";
                                }
                            }
                            // The bean carries the student, redirect code and homework id to the
                            // capture page. The capture page is started without a result, so
                            // scanning never triggers a refresh.
                            CaptureBean captureBean = new CaptureBean();
                            captureBean.setStudentUserId(studentUserId);
                            captureBean.setRedirectType(redirectType);
                            captureBean.setHomeworkId(homeworkId);
                            intent.putExtra("capturebean", captureBean);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.show(context, "当前设备没有摄像头");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Always finishes with RESULT_OK and passes isUpdateHomeworkList, so the caller decides from
     * that flag whether to reload its list.
     */
    protected void back() {
        Intent intent = new Intent();
        intent.putExtra("isUpdateHomeworkList", isUpdateHomeworkList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the web view request counts; other results leave the page and the
        // flag unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DO_HOMEWORK) {
                // Sets the flag before asking the server again, so the caller learns about the
                // change even if the new request fails.
                isUpdateHomeworkList = true;
                //refresh homework detail data
                homeworkPresenter.getHomeworkFinishDetail(studentUserId, homeworkId);
            }
        }
        // Calls the superclass after the local handling, so any base class handling still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
