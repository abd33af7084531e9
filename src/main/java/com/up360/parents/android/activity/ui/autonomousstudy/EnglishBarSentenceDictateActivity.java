/*
 * Restyles sentence dictation as a full-screen English bar page. It takes each item's id from its
 * content list id and submits the score with fixed arguments 1 and 13 together with the collected
 * answers.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.view.WindowManager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.EnglishSentenceDictateActivity;

public class EnglishBarSentenceDictateActivity extends EnglishSentenceDictateActivity {

    @Override
    protected void setLayout() {
        // Styling runs after super.setLayout so it replaces the base title colour and back icon.
        super.setLayout();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleIndexColor = "#075a80";
        getTitleText().setTextColor(0xFF075a80);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.english_bar_arrow), null, null, null);
    }

    @Override
    protected long getsentenceDictateId(int i) {
        // Index i must be inside sentenceDictateList.
        return sentenceDictateList.get(i).getContentListId();
    }

    @Override
    protected void submitWordAndSentenceScore(int score) {
        homeworkPresenter.submitWordAndSentenceScore(unitId, studentUserId, 1, 13, score, Answers);
    }

    @Override
    protected void setBackground() {
        mainLayout.setBackgroundResource(R.drawable.bg_english_bar);
    }
}
