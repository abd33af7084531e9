/*
 * Restyles the dialog-reading screen of SReadDialog as an English bar page and swaps in EnglishBar
 * popups. The next button hands mHomework back under "english_bean" with RESULT_OK, which
 * EnglishBarFollowReadSentenceList reads for request code 3. setViewVisibilityState uses
 * mIsDialogReaded to switch between a finished layout, with score, restart and playback, and a
 * reading layout, with the pause button and role text. The score popup is shown at most once per
 * positive score, after which the plain finish note is used.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.SReadDialog;
import com.up360.parents.android.activity.view.EnglishBarCountDownView;
import com.up360.parents.android.activity.view.EnglishBarPopupNetworkView;
import com.up360.parents.android.activity.view.EnglishBarPopupScoreView;
import com.up360.parents.android.activity.view.EnglishBarPopupView;

public class EnglishBarReadDialog extends SReadDialog {
    /**
     * Does nothing, so this screen never sets a unit completion message.
     */
    @Override
    protected void checkFinishAll() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so any base setup that reads them already
        // sees these values.
        hightLightColor = 0xFF075A80;
        mAppType = "1";
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainLayout.setBackgroundResource(R.drawable.bg_english_bar);
        getTitleText().setTextColor(0xFF075A80);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.english_bar_arrow), null, null, null);
        mRestartBtn.setBackgroundResource(R.drawable.english_bar_yellow_btn);
        mRestartBtn.setTextColor(0xFF814919);
        // The surrounding spaces widen the button label.
        mRestartBtn.setText("      再练一练      ");
        // These calls put the pause and play buttons into their not-paused and not-playing
        // drawables, with the menu hidden.
        setFollowBtn(false);
        setRecordPlayBtn(false);
        mPauseBtn.setText("");
        // mDialogIndex is zero-based and shown one-based, so index 0 becomes "Dialog 1".
        setTitleText("Dialog " + (mDialogIndex + 1));

    }

    @Override
    protected void addCountDownView() {
        mPopupCountDownView = new EnglishBarCountDownView(context, null);
        // The countdown overlay starts hidden here.
        mPopupCountDownView.setVisibility(View.GONE);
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
    protected void onNextButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("english_bean", mHomework);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setFollowBtn(boolean pause) {
        mIsPause = pause;
        if (pause) {
            mPauseBtn.setBackgroundResource(R.drawable.english_bar_orange_start);
            mMenu.setVisibility(View.VISIBLE);
        } else {
            mPauseBtn.setBackgroundResource(R.drawable.english_bar_orange_pause);
            mMenu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setRecordPlayBtn(boolean playing) {
        if (playing) {
            mPlayBtn.setBackgroundResource(R.drawable.english_bar_orange_stop);
        } else {
            mPlayBtn.setBackgroundResource(R.drawable.english_bar_orange_start);
        }
    }

    @Override
    protected void setViewVisibilityState() {
        // A read dialog shows its score, restart and playback; an unread one shows the pause
        // control and the role being played.
        if (mIsDialogReaded) {
            mDialogScoreLayout.setVisibility(View.VISIBLE);
            mRestartBtn.setVisibility(View.VISIBLE);
            mPauseBtn.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.VISIBLE);
            playRoleText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            mDialogScoreLayout.setVisibility(View.GONE);
            mRestartBtn.setVisibility(View.GONE);
            mPauseBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.GONE);
            playRoleText.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        setTitleText("Dialog " + (mDialogIndex + 1));
    }

    @Override
    protected void setRoleText() {
        // The role name at mPlayRoleIndex is wrapped in enlarged coloured HTML, so the index must
        // be inside mRoleList.
        playRoleText.setText(Html.fromHtml("你当前扮演的角色是 <big><font color=\"#075a80\">" + mRoleList.get(mPlayRoleIndex) + "</font></big>"));
    }

    @Override
    protected void PopupViewNext() {
        // A positive mScore shows the score popup and then resets to 0, so a second call shows the
        // plain finish note instead.
        if (mScore > 0) {
            PopupScoreViewNext(mScore, mServerMsg);
            mScore = 0;
        } else {
            mPopupFinishView.showNote("返回");
        }
    }

    @Override
    protected void PopupScoreViewNext(int score, String resultJson) {
        // The count argument passed to the score popup is fixed at 3 on this screen.
        mPopupScoreView.showScoreAndNote(score, 3, "返回", resultJson);
    }
}
