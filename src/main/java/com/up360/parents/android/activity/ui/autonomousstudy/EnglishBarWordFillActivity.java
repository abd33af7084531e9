/*
 * Restyles word fill and word dictation as a full-screen English bar page. It takes item ids from
 * each entry's content list id and submits scores with a fixed 1 and the type handed in by the
 * caller.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.view.WindowManager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework.EnglishWordFillActivity;

public class EnglishBarWordFillActivity extends EnglishWordFillActivity{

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
    protected long getWordFillId(int i) {
        // Index i must be inside wordFillList; the dictation lookup below has the same rule for
        // wordDictateList.
        return wordFillList.get(i).getContentListId();
    }

    @Override
    protected long getWordDictateId(int i) {
        return wordDictateList.get(i).getContentListId();
    }

    @Override
    protected void submitWordAndSentenceScore(int score, int type) {
        // Unlike sentence dictation, the type argument comes from the caller instead of a fixed
        // value.
        homeworkPresenter.submitWordAndSentenceScore(unitId, studentUserId, 1, type, score, Answers);
    }

    @Override
    protected void setBackground() {
        mainLayout.setBackgroundResource(R.drawable.bg_english_bar);
    }
}
