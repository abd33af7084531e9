/*
 * Loads answer data for one student: the student id comes from the launching intent's extras and
 * goes to an AnswerQuestionPresenter, whose callback stores the returned text and passes the other
 * value to showResult. The screen closes itself when the activity started with request code 1
 * comes back with RESULT_OK.
 */
package com.up360.parents.android.activity.ui.singsound;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.ViewUtils;

public class Dubbing extends BaseActivity {

    private String resultText;
    private final int requestCode = 1;
    private long studentUserId;
    private AnswerQuestionPresenter dubbingPresenter;
    private AnswerQuestionCallback dubbingCallback = new AnswerQuestionCallback() {
        @Override
        public void onResult(String m,String str) {
            resultText = str;
            showResult(m);
            initView();
        }
    };

    private void initView(){

    }

    private void showResult(String m){

    }

    @Override
    public void initData() {
        // The presenter is created before the extras are read, and without extras no load is
        // requested at all.
        dubbingPresenter = new AnswerQuestionPresenter(context,dubbingCallback);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getLong gives 0 when the key is missing, so a bundle without studentUserId
            // still triggers a load with id 0.
            studentUserId = bundle.getLong("studentUserId");
            dubbingPresenter.loadData(studentUserId);
        }
    }

    @Override
    public void loadViewLayout() {
       
    }

    @Override
    public void setListener() {
       
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results or request codes leave this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_singsound_dubbing);
        // Injection needs the layout set first, and init runs after it so the injected views
        // exist.
        ViewUtils.inject(this);
        init();
    }
}
