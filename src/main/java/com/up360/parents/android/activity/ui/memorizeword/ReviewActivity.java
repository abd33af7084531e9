/*
 * Review screen for one book, opened for a result with the book id, student id and book name.
 * initData asks the presenter for the book's word statistics, passing unit 0 and "2". The callback
 * shows the review count or the study block, and the unskilled-word block when there are hard
 * words. Clicks open intensive exercises for review words (7) or unskilled words (8), or route
 * study through VipOpenManager. Its open callback starts PictureRememberActivity. Returning from
 * an exercise with request code 1 and RESULT_OK reloads the statistics and passes RESULT_OK on to
 * this screen's caller.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.MemorizeWordUnitBean;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.VipOpenManager;
import com.lidroid.xutils.ViewUtils;

public class ReviewActivity extends BaseActivity implements OnClickListener{
    public AnswerQuestionPresenter presenter;

    @ViewInject(R.id.ll_review) public View reviewLayout;
    @ViewInject(R.id.ll_review_num) public View reviewNumLayout;
    @ViewInject(R.id.tv_review_num) public TextView tvReviewNum;
    @ViewInject(R.id.tv_review) public TextView tvReview;
    @ViewInject(R.id.ll_study) public View studyLayout;
    @ViewInject(R.id.ll_unskilled) public View unskilledLayout;
    @ViewInject(R.id.tv_unskilled) public TextView tvUnskilled;
    @ViewInject(R.id.tv_unlearn) public TextView tvUnlearn;

    @ViewInject(R.id.book_name)
    public TextView tvBookName;

    public long bookId;
    public long studentUserId;

    public final int mode = 1;

    public VipOpenManager studyHelper;

    public static void start(Activity fromActivity, long bookId, long studentUserId, String bookName, int reqCode) {
        Intent intent = new Intent(fromActivity, ReviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("bookName", bookName);
        fromActivity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void initData() {
        presenter = new AnswerQuestionPresenter(context,dataListener);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded, and bookId and studentUserId stay 0.
        if(bundle!=null){
            bookId = bundle.getLong("bookId");
            studentUserId = bundle.getLong("studentUserId");
            String bookName = bundle.getString("bookName");
            tvBookName.setText(bookName);
            presenter.getMemorizeWordUnit(bookId,0,"2",studentUserId);
        }
    }

    @Override
    public void loadViewLayout() {
        setTitleText("复习");
    }

    @Override
    public void setListener() {
        reviewNumLayout.setOnClickListener(this);
        unskilledLayout.setOnClickListener(this);
        tvReview.setOnClickListener(this);
        // The study launch waits for VipOpenManager to call open() after bindParams is invoked
        // from the review button. RESULT_OK is set first, so the caller sees a change even though
        // this screen stays open underneath.
        studyHelper = new VipOpenManager(this);
        studyHelper.setOpenCallback(new VipOpenManager.OpenCallback() {
            @Override
            public void open() {
                setResult(RESULT_OK);
                PictureRememberActivity.start(ReviewActivity.this, studentUserId, bookId, 0, 7);
            }
        });
        tvUnlearn.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.memorize_word_review);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload. Both WordIntensiveExercise.start
        // calls pass 1 as their last argument.
        if(1 == requestCode && RESULT_OK == resultCode){
            presenter.getMemorizeWordUnit(bookId,0,"2",studentUserId);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_review_num:
                WordIntensiveExercise.start(this, bookId, 0, 7, studentUserId, 1);
                break;
            case R.id.ll_unskilled:
                WordIntensiveExercise.start(this, bookId, 0, 8, studentUserId, 1);
                break;
            case R.id.tv_review:
                studyHelper.bindParams(studentUserId,"memorize_word", "memorize_word_study", "");
                break;
            case R.id.tv_unlearn:
                // Result code 1 differs from RESULT_OK (-1), so the caller can tell the
                // "unlearned" choice apart from a finished review or study.
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    public AnswerQuestionCallback dataListener = new AnswerQuestionCallback() {
        @Override
        public void onMemorizeWordUnitLoaded(MemorizeWordUnitBean unitBean) {
            // The review and study layouts are only shown, never hidden again, so after a refresh
            // both of them can end up visible.
            if(unitBean.getStudyNum() > 0){
                reviewLayout.setVisibility(View.VISIBLE);
                // The badge shows getNextNum, not the study count that decided to show this block.
                tvReviewNum.setText(unitBean.getNextNum() + "");
            }else{
                studyLayout.setVisibility(View.VISIBLE);
            }
            if(unitBean.getStudyErr() > 0){// 难词数量大于0
                unskilledLayout.setVisibility(View.VISIBLE);
                // The hard-word count is wrapped in a font tag so it renders in a colour ahead of
                // the rest of the text. For example, a count of 3 shows a coloured 3 before the
                // message.
                tvUnskilled.setText(Html.fromHtml("<font color=\"#fc6156\">"+ unitBean.getStudyErr() + "</font>单词不熟练，需要加强学习"));
            }else{
                // GONE, unlike the review and study blocks, lets a refresh with no hard words hide
                // a block that an earlier load had shown.
                unskilledLayout.setVisibility(View.GONE);
            }
        }
    };
}
