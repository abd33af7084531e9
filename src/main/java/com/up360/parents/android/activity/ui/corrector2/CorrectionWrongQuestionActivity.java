/*
 * Shows how many unrevised wrong questions a student has in each of four subjects and opens that
 * subject's list when its row is tapped. Callers launch it through a start overload, which puts
 * the student id in the "studentUsrId" extra and starts it for a result. initData reads the id and
 * asks HomeworkRequests for the counts, and the callback shows only the subject rows named in the
 * reply. When an opened list returns RESULT_OK, the counts are fetched again and RESULT_OK is
 * passed back to the caller.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.WaitingErrBean;

import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;

public class CorrectionWrongQuestionActivity extends BaseActivity implements View.OnClickListener {
    public HomeworkRequests presenter;
    @ViewInject(R.id.linear_chinese)
    public LinearLayout chineseLayout;
    @ViewInject(R.id.linear_math)
    public LinearLayout mathLayout;
    @ViewInject(R.id.linear_english)
    public LinearLayout englishLayout;
    @ViewInject(R.id.linear_science)
    public LinearLayout scienceLayout;
    @ViewInject(R.id.tv_chinese)
    public TextView chineseText;
    @ViewInject(R.id.tv_english)
    public TextView englishText;
    @ViewInject(R.id.tv_math)
    public TextView mathText;
    @ViewInject(R.id.tv_science)
    public TextView scienceText;
    public long studentId;
    /**
     * onActivityResult compares incoming request codes against this value of 1.
     */
    public final int requestCode=1;
    @Override
    public void loadViewLayout() {

    }

    public static void start(Activity context,long studentId,int requestCode){
        String clsName = context.getClass().getName();
        // Behaviour is recorded only when the caller's full class name is longer than 34
        // characters; substring(34) drops those first 34, so a 40-character name keeps its last 6.
        // Shorter names skip recording but still launch.
        if (clsName.length()>34){
            clsName = clsName.substring(34);
            BehaviorRecorder.record(context,clsName,"ui.corrector2.subject_group","studentUserId=" + studentId);
        }
        Intent intent = new Intent(context,CorrectionWrongQuestionActivity.class);
        intent.putExtra("studentUsrId",studentId);
        context.startActivityForResult(intent,requestCode);
    }
    /**
     * Same recording and extra as the Activity overload, but the fragment starts the activity, so
     * the result goes to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment,Context context, long studentId, int requestCode){
        String clsName = fragment.getClass().getName();
        if (clsName.length()>34){
            clsName = clsName.substring(34);
            BehaviorRecorder.record(context,clsName,"ui.corrector2.subject_group","studentUserId=" + studentId);
        }
        Intent intent = new Intent(context,CorrectionWrongQuestionActivity.class);
        intent.putExtra("studentUsrId",studentId);
        fragment.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction_wrong_question);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        setTitleText("订正错题");
        // Without the extra, studentId keeps its default of 0, and that value is still sent in the
        // request.
        if (getIntent().hasExtra("studentUsrId")){
            studentId = getIntent().getLongExtra("studentUsrId",-1);
        }
        // onActivityResult also uses presenter, so it depends on this method having run first.
        presenter = new HomeworkRequests(context,callback);
        presenter.getCorrectorWaitingErr(studentId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return with request code 1 and RESULT_OK triggers a refresh; setting RESULT_OK
        // here tells the caller that the counts may have changed.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            presenter.getCorrectorWaitingErr(studentId);
            setResult(Activity.RESULT_OK);
        }
    }

    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback(){
        @Override
        public void onWaitingErrLoaded(WaitingErrBean params) {
            super.onWaitingErrLoaded(params);
            // All rows are hidden first, so a subject missing from a refreshed reply disappears; a
            // null reply leaves every row hidden.
            chineseLayout.setVisibility(View.GONE);
            mathLayout.setVisibility(View.GONE);
            englishLayout.setVisibility(View.GONE);
            scienceLayout.setVisibility(View.GONE);
            if (params!= null){
                for(int a = 0;a<params.getSubjects().size();a++){
                    WaitingErrBean.SubjectsBean bean = params.getSubjects().get(a);
                    // Subject ids are matched as the strings "1" to "4", and any other id is
                    // skipped. The count gets the suffix "题", so 5 is shown as "5题".
                    if (bean.getSubjectId().equals("1")){
                        chineseLayout.setVisibility(View.VISIBLE);
                        chineseText.setText(bean.getUnrevisedCount()+"题");
                    }else if (bean.getSubjectId().equals("2")){
                        mathLayout.setVisibility(View.VISIBLE);
                        mathText.setText(bean.getUnrevisedCount()+"题");
                    }else if (bean.getSubjectId().equals("3")){
                        englishLayout.setVisibility(View.VISIBLE);
                        englishText.setText(bean.getUnrevisedCount()+"题");
                    }else if (bean.getSubjectId().equals("4")){
                        scienceLayout.setVisibility(View.VISIBLE);
                        scienceText.setText(bean.getUnrevisedCount()+"题");
                    }
                }
            }
        }
    };

    @Override
    public void setListener() {
        chineseLayout.setOnClickListener(this);
        mathLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);
        scienceLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged on every click, before the row is identified.
        MobclickAgent.onEvent(context,"EV_Corrector_Subject");
        switch (v.getId()){
            case R.id.linear_chinese:
                // The four calls differ only in the title and the subject id, which is the same id
                // the callback uses to pick that row.
                MyWrongQuestionList.start(this, "语文未订正错题", "2", "", "", "0-0", studentId, "1",0,"1",1);
                break;
            case R.id.linear_math:
                MyWrongQuestionList.start(this, "数学未订正错题", "2", "", "", "0-0", studentId, "2",0,"1",1);
                break;
            case R.id.linear_english:
                MyWrongQuestionList.start(this, "英语未订正错题", "2", "", "", "0-0", studentId, "3",0,"1",1);
                break;
            case R.id.linear_science:
                MyWrongQuestionList.start(this, "科学未订正错题", "2", "", "", "0-0", studentId, "4",0,"1",1);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for every message means nothing is handled here.
        return false;
    }
}
