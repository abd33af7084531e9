/*
 * Shows a finished dictation with its answers, lets the reviewer mark each answer right or wrong,
 * and sends the resulting score and wrong list back through HomeworkRequests. The adapter is built
 * in loadViewLayout, and initData then fills it from the serialized Bean_Dictation extra, computes
 * the starting score, wires the popup and the answer listener, and creates the presenter. Marking
 * answers changes the shared score field, which submitResult sends. Leaving, by the back key or
 * the title-bar back icon, submits first, and only the submit callback sets RESULT_OK and finishes
 * the activity. A full wake lock is held while the screen is in the foreground.
 */
package com.up360.parents.android.activity.ui.dictation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.Bean_Dictation;
import com.up360.parents.android.bean.Bean_Submit;

import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DictationAdapter;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class Activity_DictationResult extends BaseActivity implements View.OnClickListener {
    public static final String TITLE = "听写检查";
    public static final String EXTRA_DICTATION_BEAN = "dictation_bean";
    public static final String EXTRA_STUDENT_USR_ID = "student_usr_id";
    @ViewInject(R.id.text_titlebar_dictation_title)
    public TextView titleText;
    @ViewInject(R.id.img_titlebar_dictation_back)
    public ImageView backButton;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.text_score)
    public TextView scoreText;
    /**
     * Read from the intent in initData; the rest of the setup dereferences it directly.
     */
    public Bean_Dictation dictation;
    public long studentUserId;
    public HomeworkRequests presenter;
    public DictationAdapter adapter;
    public PopupWindow popupWindow;
    //默认听写成绩为满分
    public int score = 100, questionCount = 0;
    /**
     * Set to true on any answer change.
     */
    public boolean answered = false;
    /**
     * Points taken off per wrong answer, 100 divided by questionCount; it stays 0 when there are
     * no questions.
     */
    public float perQuestionScore;
    public PowerManager powerManager = null;
    public PowerManager.WakeLock wakeLock = null;
    /**
     * Runs after the inspect submission returns, whatever its result, and closes the screen with
     * RESULT_OK.
     */
    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {

        @Override
        public void onSubmitDictationInspect(boolean result) {
            super.onSubmitDictationInspect(result);
            setResult(Activity.RESULT_OK);
            closeActivity();
        }
    };

    /**
     * Must run after loadViewLayout has created the adapter and after loadScore has set
     * perQuestionScore, because the answer listener attached here uses both.
     */
    private void setupPopup() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup content is inflated without a parent, so the popup sizes itself from the
        // MATCH_PARENT width and height set above.
        View popContent = LayoutInflater.from(context).inflate(R.layout.view_pop_dictation_result, null);
        popContent.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(popContent);
        adapter.setListener(new DictationAdapter.OnAnswerChangedListener() {
            @Override
            public void onAnswerChanged(Bean_Dictation.ContentsBean.QuestionsBean question, boolean isRight) {
                //答案有改动
                answered = true;
                List<Bean_Submit> wrongList = adapter.getWrongSubmits();
                if (null == wrongList && wrongList.size() <= 0) {
                    scoreText.setText("100");
                } else {
                    // The score is recomputed from the whole wrong list each time, not adjusted by
                    // one step, so toggling the same answer back and forth cannot drift.
                    int wrongTimes = wrongList.size();
                    if ( wrongTimes == 0 )  {
                        score = 100;
                        scoreText.setText("100");
                    } else {
                        // For example, with 3 questions perQuestionScore is 33.333; 2 wrong
                        // answers give 100 − 66.666 = 33.33, and the int cast truncates this to
                        // 33.
                        score = (int) (100 - perQuestionScore * wrongTimes);
                        scoreText.setText("" + score);
                    }
                }
            }
        });
    }

    private void closeActivity() {
        this.finish();
    }

    /**
     * Counts questions across every content group, skipping null groups and null question lists,
     * to derive perQuestionScore.
     */
    private void loadScore() {
        if (null != dictation && dictation.getContents().size() > 0) {
            int contentCount = dictation.getContents().size();
            for (int i = 0; i < contentCount; i++) {
                if (null != dictation.getContents().get(i) && null != dictation.getContents().get(i).getQuestions()) {
                    questionCount += dictation.getContents().get(i).getQuestions().size();
                }
            }
            if (questionCount > 0) {
                perQuestionScore = 100f / questionCount;
            }
        }
        // The displayed score starts from the student's stored score rather than from the question
        // count; the count only sets the per-question deduction.
        score = dictation.getStudentScore();
        scoreText.setText("" + dictation.getStudentScore());
    }

    private void submitResult() {
        List<Bean_Submit> wrongList = adapter.getWrongSubmits();
        // Sends the current score and the adapter's wrong list; the activity stays open until
        // presenterCallback receives the reply.
        presenter.submitDictationInspect(studentUserId, dictation.getLessonId(), score, wrongList);
    }

    public static void start(Activity activity, Bean_Dictation dictationBean, long studentUserId) {
        Intent intent = new Intent(activity, Activity_DictationResult.class);
        intent.putExtra(EXTRA_DICTATION_BEAN, dictationBean);
        intent.putExtra(EXTRA_STUDENT_USR_ID, studentUserId);
        activity.startActivityForResult(intent, 2118);
    }

    @Override
    public void setListener() {
        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void initData() {
        titleText.setText(TITLE);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_DICTATION_BEAN)) {
            dictation = (Bean_Dictation) intent.getSerializableExtra(EXTRA_DICTATION_BEAN);
            studentUserId = intent.getLongExtra(EXTRA_STUDENT_USR_ID, -1L);
        } else {
            finish();
        }
        adapter.setBasePath(dictation.getDomain());
        adapter.setImageRoot(dictation.getImageLine());
        adapter.setMode(dictation.getStudentStatus());
        adapter.setData(dictation.getContents());
        loadScore();
        setupPopup();
        presenter = new HomeworkRequests(context, presenterCallback);
        // The explanatory popup appears only when a point status exists and its status is not 1.
        // It is posted to the RecyclerView so that it is shown once the view is attached and has a
        // window to anchor to.
        if (null != dictation.getStudentPointStatus() && dictation.getStudentPointStatus().getStatus() != 1) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
                }
            });
        }
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen on while results are reviewed. onPause releases it
        // and onResume acquires it again.
        wakeLock= this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "dictationresult");
        this.wakeLock.acquire();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        // Created here rather than in initData because initData configures this adapter.
        adapter = new DictationAdapter(context, DictationAdapter.PageType.PAGE_TYPE_RESULT);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setShowAnswers(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.img_titlebar_dictation_back:
                submitResult();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictation_result);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isHeld is checked first because onPause may already have released the lock.
        if( wakeLock.isHeld() ){
            this.wakeLock.release();
        }
    }
    @Override
    public void onBackPressed() {
        // The back key first closes an open popup, and only a second press submits and leaves.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            submitResult();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any audio the adapter is playing so it does not keep going once the screen is
        // hidden.
        adapter.stopPlayback();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

}
