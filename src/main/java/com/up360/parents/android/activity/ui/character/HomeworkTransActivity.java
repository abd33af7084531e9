/*
 * Opens for one homework id and student id, asks HomeworkRequests for that homework's detail, and
 * when the callback delivers it, works out an app status string and passes control to
 * HomeworkJumpUtil. Results from the screens that util opens come back to onActivityResult. There
 * it either chains the next step, opens HomeworkDetail and finishes with RESULT_OK, or passes the
 * result on and finishes. The fields homework, homeworkType and homeworkAppStatus are filled by
 * the callback and read later in onActivityResult, so they stay unset until a load succeeds.
 */
package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.bean.HomeworkBean;

import unnamed.HomeworkRequestsCallback;
import com.up360.parents.android.utils.TimeUtils;
import unnamed.HomeworkRequests;

/**
 * Screen with no visible UI of its own: it loads one homework and hands off to the matching
 * lesson, result or detail screen, finishing itself once the chain returns, or at once when the
 * detail page opens.
 */
public class HomeworkTransActivity extends BaseActivity {

    /**
     * Request codes handed to HomeworkJumpUtil; onActivityResult routes on these values, so they
     * must stay distinct from each other.
     */
    public final int requestCodeLesson = 14, requestCodeRetry = 15, requestCodeDetail = 16, requestCodeClose = 17;

    public long homeworkId;
    public long studentUserId;
    public HomeworkBean homework;
    public String homeworkType;
    public Activity activity;
    public String homeworkAppStatus;
    public HomeworkRequests homeworkPresenter;
    public boolean firstLoad = true;

    /**
     * Both start overloads put the same two extras. initData checks only for "student_usr_id", so
     * a caller that leaves it out gets a screen that finishes at once.
     */
    public static void start(Fragment fragment, long studentUserId, long homeworkId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), HomeworkTransActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("student_usr_id", studentUserId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, long studentUserId, long homeworkId, int requestCode) {
        Intent intent = new Intent(activity, HomeworkTransActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("student_usr_id", studentUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Nothing is returned here; the result arrives later in
     * homeworkCallback.onCharacterHomeworkDetail.
     */
    private void loadHomework() {
        homeworkPresenter.getCharacterHomeworkDetail(homeworkId, studentUserId);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // The presenter is built with the activity field, which onCreate assigns before calling
        // init().
        homeworkPresenter = new HomeworkRequests(activity, homeworkCallback);
        Intent intent = getIntent();
        if (intent.hasExtra("student_usr_id")) {
            // Missing values fall back to -1. Only the student id extra is checked, so a missing
            // homework_id is requested as -1.
            studentUserId = intent.getLongExtra("student_usr_id", -1);
            homeworkId = intent.getLongExtra("homework_id", -1);
            // firstLoad keeps a repeated initData call from sending a second detail request.
            if (firstLoad) {
                loadHomework();
                firstLoad = false;
            }
        } else {
            finish();
        }
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a lesson or retry screen returns RESULT_OK, the next step is opened with
        // requestCodeDetail, so its RESULT_OK lands in the branch below. If homework is still
        // null, nothing is started and this screen stays open.
        if (((requestCode == requestCodeLesson) || (requestCode == requestCodeRetry)) && resultCode == Activity.RESULT_OK) {
            if (homework != null) {
                HomeworkJumpUtil.toDoCharacterHomeWork(activity, homework, studentUserId, requestCodeDetail, sharedPreferencesUtils);
            }
        } else if (requestCode == requestCodeDetail && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(context, HomeworkDetail.class);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("homeworkType", homeworkType);
            // Status "0" is handed to HomeworkDetail as "1", and "2" stays "2". Any other value,
            // including null, passes through unchanged.
            if ("0".equals(homeworkAppStatus)) {
                homeworkAppStatus = "1";
            } else if ("2".equals(homeworkAppStatus)) {
                homeworkAppStatus = "2";
            }
            intent.putExtra("homework_app_status", homeworkAppStatus);
            intent.putExtra("studentUserId", studentUserId);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == requestCodeClose) {
            setResult(resultCode);
            finish();
        } else {
            // This covers any other request code, and lesson, retry or detail results other than
            // RESULT_OK. Only RESULT_CANCELED closes the screen here.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        // activity is set before init() so that the presenter created during initialisation
        // receives a non-null Activity.
        activity = this;
        init();
    }

    public HomeworkRequestsCallback homeworkCallback = new HomeworkRequestsCallback() {
        @Override
        public void onCharacterHomeworkDetail(HomeworkBean homeworkBean) {
            super.onCharacterHomeworkDetail(homeworkBean);

            // A null result or an already finishing screen ends here without touching any stored
            // state.
            if (homeworkBean == null || isFinishing()) {
                finish();
                return;
            }

            // Status "0" becomes "0" while the end time is later than the server's sysTime;
            // otherwise it becomes "2". For example, an end time earlier than sysTime gives "2".
            // Statuses "1" and "2" map to themselves, and any other status leaves
            // homeworkAppStatus as it was, which is null on first load.
            if ("0".equals(homeworkBean.getStatus())) {
                if (TimeUtils.getLongDate(homeworkBean.getEndTime()) > TimeUtils.getLongDate(homeworkBean.getSysTime())) { //进行中
                    homeworkAppStatus = "0";
                } else {
                    homeworkAppStatus = "2";
                }
            } else if ("1".equals(homeworkBean.getStatus())) {
                homeworkAppStatus = "1";
            } else if ("2".equals(homeworkBean.getStatus())) {
                homeworkAppStatus = "2";
            }
            // These are stored before the jump because onActivityResult needs them when the child
            // screens return.
            homework = homeworkBean;
            homeworkType = homework.getHomeworkType();
            // All three request codes are passed along, so whichever screen the util opens reports
            // back through the matching branch of onActivityResult.
            HomeworkJumpUtil.jump2HomeworkPage(activity, homeworkBean, studentUserId, requestCodeLesson, requestCodeRetry, requestCodeDetail,
                    sharedPreferencesUtils, true);
        }
    };
}
