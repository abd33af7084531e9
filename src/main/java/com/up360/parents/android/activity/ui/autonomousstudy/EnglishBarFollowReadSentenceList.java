/*
 * Restyles the follow-read sentence screen of SFollowReadSentenceList as a full-screen English bar
 * page, with its own colours, background and back arrow. It swaps each popup factory for an
 * EnglishBar view laid over mainLayout. goDialogRead opens EnglishBarReadDialog with request code
 * 3 at the first unread dialog. When that screen returns OK, this one passes the updated
 * HomeworkBean back under "english_bean" and finishes. checkFinishAll sets mServerMsg once the
 * word, sentence and dialog parts are each empty or have a positive average score, unless the app
 * type is "3".
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.SFollowReadSentenceList;
import com.up360.parents.android.activity.view.EnglishBarCountDownView;
import com.up360.parents.android.activity.view.EnglishBarPopupNetworkView;
import com.up360.parents.android.activity.view.EnglishBarPopupScoreView;
import com.up360.parents.android.activity.view.EnglishBarPopupView;
import com.up360.parents.android.bean.HomeworkBean;

public class EnglishBarFollowReadSentenceList extends SFollowReadSentenceList {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Styling runs after super.onCreate, so it overrides whatever the base setup gave these
        // views.
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extras must carry this key, because checkFinishAll calls equals on mAppType.
        mAppType = getIntent().getExtras().getString("bundle_key_app_type");
        // An opaque ARGB colour, the same value used for the title text below.
        hightLightColor = 0xFF075A80;
        mainLayout.setBackgroundResource(R.drawable.bg_english_bar);
        getTitleText().setTextColor(0xFF075A80);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.english_bar_arrow), null, null, null);
        mSentenceIndexText.setTextColor(0xFF814919);
        mSentenceCountText.setTextColor(0xFF814919);
        // The text is cleared so the pause button shows only the background drawable chosen in
        // setPauseBtn.
        mPauseBtn.setText("");
    }

    @Override
    protected void initData() {
        super.initData();
        // A type of "1" titles the screen for words; any other value titles it for sentences.
        // mType must be non-null here.
        if (mType.equals("1")) {
            setTitleText("读单词");
        } else {
            setTitleText("读句子");
        }
    }

    @Override
    protected void setEnglishBarTitle(String type) {
        // Only type "2" changes the title; any other type leaves the current title as it is.
        if (type.equals("2")) {
            setTitleText("读句子");
        }
    }

    @Override
    protected void addCountDownView() {
        mPopupCountDownView = new EnglishBarCountDownView(context, null);
        // -1 is MATCH_PARENT, so the overlay covers the whole layout, and being added last it
        // draws on top.
        mainLayout.addView(mPopupCountDownView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected void addPopupView() {
        mPopupFinishView = new EnglishBarPopupView(context, null);
        mPopupFinishView.setVisibility(View.GONE);
        mainLayout.addView(mPopupFinishView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected void addPopupScoreView() {
        mPopupScoreView = new EnglishBarPopupScoreView(context, null);
        mPopupScoreView.setVisibility(View.GONE);
        mainLayout.addView(mPopupScoreView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected void addPopupNetworkView() {
        mPopupNetworkInfoView = new EnglishBarPopupNetworkView(context, null);
        mPopupNetworkInfoView.setType(3);
        mPopupNetworkInfoView.setVisibility(View.GONE);
        mainLayout.addView(mPopupNetworkInfoView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    protected void setPauseBtn(boolean pause) {
        // While paused the button shows the start icon and the menu is visible; while running the
        // pause icon shows and the menu is hidden.
        mIsPause = pause;
        if (pause) {
            mPauseBtn.setBackgroundResource(R.drawable.english_bar_orange_start);
            mMenu.setVisibility(View.VISIBLE);
        } else {
            mPauseBtn.setBackgroundResource(R.drawable.english_bar_orange_pause);
            mMenu.setVisibility(View.GONE);
        }
    }

    protected void goDialogRead() {
        Bundle mBundle = new Bundle();
        // The index stays -1 when every dialog is already read, and it is passed on unchanged as
        // dialogIndex.
        int index = -1;
        for (int i = 0; i < mHomework.getDialogList().size(); i++) {
            if (!mHomework.getDialogList().get(i).isReaded()) {
                index = i;
                break;
            }
        }
        Intent intent = new Intent(context, EnglishBarReadDialog.class);
        mBundle.putLong("studentUserId", mStudentUserId);
        mBundle.putBoolean("isDialogReaded", false);
        mBundle.putString("operationType", "com.up360.parents.android.activity.ui.fragment.HomeworkFragment");
        mBundle.putSerializable("homeworkBean", mHomework);
        mBundle.putInt("dialogIndex", index);
        intent.putExtras(mBundle);
        // Request code 3 is the one onActivityResult checks to take back the updated homework.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void PopupScoreViewNext(int score, int wordCnt, String resultJson) {
        mPopupScoreView.showScoreAndNote(score, wordCnt, "返回", resultJson);
    }

    @Override
    protected void checkFinishAll() {
        // App type "3" returns at once and leaves mServerMsg untouched.
        if (mAppType.equals("3")) {
            return;
        }
        boolean isWorkFinished = false, isSentenceFinished = false, isDialogFinished = false;
        // A part with no items counts as finished, while a part with items needs an average above
        // zero; 5 words with an average of 0 leaves isWorkFinished false, so no message is set.
        if (mHomework.getWordList().size() > 0) {
            if (mHomework.getWordAvgScore() > 0) {
                isWorkFinished = true;
            }
        } else {
            isWorkFinished = true;
        }

        if (mHomework.getSentenceList().size() > 0) {
            if (mHomework.getSentenceAvgScore() > 0) {
                isSentenceFinished = true;
            }
        } else {
            isSentenceFinished = true;
        }

        if (mHomework.getDialogList().size() > 0) {
            if (mHomework.getDialogAvgScore() > 0) {
                isDialogFinished = true;
            }
        } else {
            isDialogFinished = true;
        }

        if (isWorkFinished && isSentenceFinished && isDialogFinished) {
            mServerMsg = "本单元已学习完";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for code 3 replaces mHomework and finishes with it; data and its
        // extras must then be non-null, and super still sees every result.
        if (3 == requestCode && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            mHomework = (HomeworkBean) bundle.getSerializable("english_bean");
            Intent intent = new Intent();
            intent.putExtra("english_bean", mHomework);
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
