/*
 * Shows one unit's word counts and routes to the unit's word lists, exercises and picture-memory
 * flow. start passes the book, unit and student ids, and initData reads them and creates the
 * presenter. Each onResume requests the unit again, so counts changed in a child screen appear
 * when the user returns. unitListener writes the counts to the text views and keeps the unit name
 * for the word lists. A child screen that returns RESULT_OK makes this screen set RESULT_OK too,
 * which SelectUnitActivity uses to reload its progress.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.MemorizeWordUnitBean;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.VipOpenManager;
import com.lidroid.xutils.ViewUtils;

public class UnitHomeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.word_all) public View wordAllLayout;
    @ViewInject(R.id.word_learned) public View wordLearnedLayout;
    @ViewInject(R.id.word_unlearn) public View wordUnlearnLayout;
    @ViewInject(R.id.word_unskilled) public View wordUnskilledLayout;
    @ViewInject(R.id.linear_remember) public LinearLayout rememberLayout;
    @ViewInject(R.id.ll_word_count) public View wordCountLayout;

    @ViewInject(R.id.tv_word_all) public TextView wordAllText;
    @ViewInject(R.id.tv_word_learned) public TextView wordLearnedText;
    @ViewInject(R.id.tv_word_unlearn) public TextView wordUnlearnText;
    @ViewInject(R.id.tv_word_unskilled) public TextView wordUnskilledText;

    @ViewInject(R.id.tv_study_num) public TextView studyNumText;

    public final int requestCode = 1;
    public long bookId;
    public long unitId;
    public long studentUserId;
    /**
     * Null until the first load arrives; it comes from the loaded bean, not from the launching
     * intent.
     */
    public String unitName;
    public AnswerQuestionPresenter presenter;
    public VipOpenManager rememberDialog;
    public AnswerQuestionCallback unitListener = new AnswerQuestionCallback() {
        @Override
        public void onMemorizeWordUnitLoaded(MemorizeWordUnitBean bean) {
            unitName = bean.getUnitName();
            setTitleText("《" + bean.getUnitName() + "》");
            // Appending "" turns each count into a String, so text rather than a number reaches
            // setText.
            wordAllText.setText(bean.getWordsNum() + "");
            wordLearnedText.setText(bean.getStudyNum() + "");
            // Unlearned is derived as total minus studied; for example, 20 words with 8 studied
            // shows 12.
            wordUnlearnText.setText((bean.getWordsNum() - bean.getStudyNum()) + "");
            wordUnskilledText.setText(bean.getStudyErr() + "");
            studyNumText.setText(bean.getNextNum() + "");
        }
    };

    public static void start(Activity context, long bookId, long unitId, long studentUserId, int requestCode) {
        Intent intent = new Intent(context, UnitHomeActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("studentUserId", studentUserId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void loadViewLayout() {
        // The open callback sets RESULT_OK before starting PictureRememberActivity, so the caller
        // reloads progress once this screen finishes.
        rememberDialog = new VipOpenManager(this);
        rememberDialog.setOpenCallback(new VipOpenManager.OpenCallback() {
            @Override
            public void open() {
                setResult(RESULT_OK);
                PictureRememberActivity.start(UnitHomeActivity.this, studentUserId, bookId, unitId, 9);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only forwards the OK to the caller; this screen's own counts are refreshed by onResume
        // when it returns to the front.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void setListener() {
        wordAllLayout.setOnClickListener(this);
        wordLearnedLayout.setOnClickListener(this);
        wordUnlearnLayout.setOnClickListener(this);
        wordUnskilledLayout.setOnClickListener(this);
        rememberLayout.setOnClickListener(this);
        wordCountLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new AnswerQuestionPresenter(context, unitListener);
        Bundle bundle = getIntent().getExtras();
        // Without extras the ids stay 0, and the load in onResume is sent with those zeros.
        if (bundle != null) {
            bookId = bundle.getLong("bookId");
            unitId = bundle.getLong("unitId");
            studentUserId = bundle.getLong("studentUserId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The string "1" is passed as is to getMemorizeWordUnit.
        presenter.getMemorizeWordUnit(bookId, unitId, "1", studentUserId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorize_word_unit_home);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        // Three layouts open WordListActivity with 0, 1 or 2 as the list selector. word_unskilled
        // and ll_word_count both open WordIntensiveExercise, with 6 and 9; neither is 7, so that
        // screen loads them through getMemorizeWordWordList.
        switch (v.getId()) {
            case R.id.word_all:
                WordListActivity.start(this, bookId, unitId, studentUserId, unitName, 0, requestCode);
                break;
            case R.id.word_learned:
                WordListActivity.start(this, bookId, unitId, studentUserId, unitName, 1, requestCode);
                break;
            case R.id.word_unlearn:
                WordListActivity.start(this, bookId, unitId, studentUserId, unitName, 2, requestCode);
                break;
            case R.id.word_unskilled:
                WordIntensiveExercise.start(this, bookId, unitId, 6, studentUserId, requestCode);
                break;
            case R.id.linear_remember:
                // Here the flow goes through rememberDialog, with the unit id sent as a string; in
                // this class PictureRememberActivity is started only from the open callback set in
                // loadViewLayout.
                rememberDialog.bindParams(studentUserId, "memorize_word", "memorize_word_study", unitId + "");
                break;
            case R.id.ll_word_count:
                WordIntensiveExercise.start(this, bookId, unitId, 9, studentUserId, requestCode);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
