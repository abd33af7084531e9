/*
 * Lists a student's mental-arithmetic mistakes for one homework and leads into correcting them.
 * The errors can arrive in the launching intent, in which case they are shown at once with every
 * item counted as uncorrected. Otherwise they are fetched through HomeworkRequests, whose callback
 * counts the items with correctFlag "0" and hides the action bar when none are left. Both paths
 * convert their data for MentalErrorAdapter through MentalErrorConverter. The correct button
 * either returns RESULT_OK to the caller or opens the oral calculation page, and a RESULT_OK
 * coming back triggers a reload that is passed on as this page's own result.
 */
package com.up360.parents.android.activity.ui.homework3.mental;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.view.RoundAngleTextView;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.MentalExerciseQuestionBean;
import com.up360.parents.android.bean.MentalQuestionsListBean;
import com.up360.parents.android.bean.OralCalcErrorBean;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.MentalErrorConverter;
import com.lidroid.xutils.ViewUtils;

/**
 * @ClassName: MentalErrorActivity
 * @Description: 口算错题订正页面
 */
public class MentalErrorActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;

    @ViewInject(R.id.title_bar_text)
    public TextView titleView;

    @ViewInject(R.id.ll_memtal_error_action)
    public LinearLayout actionLayout;

    @ViewInject(R.id.tv_mental_error_count)
    public TextView countView;

    @ViewInject(R.id.rv_mental_error)
    public RecyclerView recyclerView;

    @ViewInject(R.id.ratv_mental_error_correct)
    public RoundAngleTextView correctButton;

    /**
     * Intent extra keys shared by start() and initData().
     */
    public static final String STUDENT_USR_ID_KEY = "student_usr_id";
    public static final String HOMEWORK_ID_KEY = "homework_id";
    public static final String ERROR_LIST_KEY = "error_list";

    /**
     * Request code used when onClick opens the oral calculation page.
     */
    public static final int REQUEST_CODE_MENTAL = 1444;

    public MentalErrorAdapter adapter;
    public HomeworkRequests presenter;

    public long studentUserId;
    public long homeworkId;
    /**
     * Passed on unchanged as "mHomeworkAppStatus" when the oral calculation page is opened.
     */
    public String appStatus = "1";

    /** 错题列表 */
    public ArrayList<OralCalcErrorBean> errorList;

    public static void start(Activity activity, long studentUserId, long homeworkId,
                             ArrayList<OralCalcErrorBean> errorList, int requestCode) {
        Intent intent = new Intent(activity, MentalErrorActivity.class);
        intent.putExtra(STUDENT_USR_ID_KEY, studentUserId);
        intent.putExtra(HOMEWORK_ID_KEY, homeworkId);
        // The error list is optional. Leaving it out makes initData fetch the errors instead, and
        // it also changes what the correct button does.
        if (errorList != null) {
            intent.putExtra(ERROR_LIST_KEY, errorList);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    private void reloadErrors() {
        presenter.getMentalErrorList(studentUserId, homeworkId);
    }

    /**
     * 统计未订正（correctFlag 为 "0"）的题目数
     *
     * @param fallbackErrors 题目列表
     * @return 未订正的题目数
     */
    private int countUncorrectedItems(List<MentalExerciseQuestionBean> fallbackErrors) {
        // Only an exact "0" is counted, so a null or any other flag counts as corrected; for
        // example, flags "0", "1", "0" give 2.
        int count = 0;
        int size = fallbackErrors.size();
        for (int i = 0; i < size; i++) {
            if ("0".equals(fallbackErrors.get(i).getCorrectFlag())) {
                count++;
            }
        }

        return count;
    }

    private void showErrorList(ArrayList<OralCalcErrorBean> errors) {
        // A null or empty passed-in list closes the page at once.
        if (errors == null || errors.size() == 0) {
            // 错题列表为空，直接关闭页面
            finish();
            return;
        }

        int count = errors.size();

        // Every passed-in error counts as uncorrected, so the total and the red number are the
        // same; for example, 3 errors show 3 of 3 as uncorrected.
        String hintText = "共" + count + "题 (<font color=\"#fc6156\">" + count + "</font>题未订正)";
        actionLayout.setVisibility(View.VISIBLE);
        countView.setText(Html.fromHtml(hintText));

        recyclerView.setVisibility(View.VISIBLE);
        adapter.replaceData(MentalErrorConverter.fromErrors(errors));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The homework id extra is required, and without it the page closes; a missing student id
        // falls back to -1.
        if (intent.hasExtra(HOMEWORK_ID_KEY)) {
            studentUserId = intent.getLongExtra(STUDENT_USR_ID_KEY, -1);
            homeworkId = intent.getLongExtra(HOMEWORK_ID_KEY, -1);

            // The presenter is created before either branch, because reloadErrors needs it later
            // even when the errors came in the intent.
            presenter = new HomeworkRequests(context, callback);
            if (intent.hasExtra(ERROR_LIST_KEY)) {
                // Cast back to the ArrayList that start() stored as a Serializable extra.
                errorList = (ArrayList<OralCalcErrorBean>) intent.getSerializableExtra(ERROR_LIST_KEY);
                showErrorList(errorList);
            } else {
                reloadErrors();
            }

        } else {
            finish();
        }
    }

    @Override
    public void loadViewLayout() {
        titleView.setText("我的错题");

        adapter = new MentalErrorAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. RESULT_OK reloads the errors through the presenter and
        // sets this page's own result to OK, so its caller can refresh too.
        if (resultCode == Activity.RESULT_OK) {
            // 订正完成，刷新错题列表
            reloadErrors();
            setResult(Activity.RESULT_OK);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.ratv_mental_error_correct:
                // When the errors were handed in, correcting is left to the caller: this page only
                // reports RESULT_OK and closes.
                if (errorList != null) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }

                Bundle bundle = new Bundle();
                // Only the homework id is set on this bean; the student id and homework type 1 are
                // sent in the bundle.
                HomeworkBean homeworkBean = new HomeworkBean();
                homeworkBean.setHomeworkId(homeworkId);
                Intent intent = new Intent(context, SHomeworkOralCalculationActivity.class);
                bundle.putString("mHomeworkAppStatus", appStatus);
                bundle.putSerializable("homework", homeworkBean);
                bundle.putLong("studentUserId", studentUserId);
                bundle.putInt("homeworkType", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_MENTAL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_mental_error);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
        correctButton.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {

        @Override
        public void onGetMentalQuestions(MentalQuestionsListBean mentalQuestionsListBean) {
            super.onGetMentalQuestions(mentalQuestionsListBean);
            // A null response is ignored and leaves the current views as they are.
            if (mentalQuestionsListBean == null) {
                return;
            }

            if (mentalQuestionsListBean.getQuestions() != null && mentalQuestionsListBean.getQuestions().size() != 0) {
                int count = mentalQuestionsListBean.getQuestions().size();
                int uncorrectCount = countUncorrectedItems(mentalQuestionsListBean.getQuestions());
                String hintText;
                // When every question is corrected, the action bar with the correct button is
                // hidden.
                if (uncorrectCount == 0) {
                    hintText = "共" + count + "题 (已全部订正)";
                    actionLayout.setVisibility(View.GONE);
                } else {
                    hintText = "共" + count + "题 (<font color=\"#fc6156\">" + uncorrectCount + "</font>题未订正)";
                    actionLayout.setVisibility(View.VISIBLE);
                }
                countView.setText(Html.fromHtml(hintText));

                recyclerView.setVisibility(View.VISIBLE);
                adapter.replaceData(MentalErrorConverter.fromQuestions(mentalQuestionsListBean.getQuestions()));
            } else {
                // An empty or missing question list hides the list view.
                recyclerView.setVisibility(View.GONE);
            }
        }
    };
}
