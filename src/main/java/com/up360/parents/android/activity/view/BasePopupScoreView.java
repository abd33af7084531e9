/*
 * Base for popup views that show a result: a subclass displays the score, start value, note and
 * answer passed to showScoreAndNote and reports clicks as an int type through ScoreListener.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @描述 评分界面基类
 */
public abstract class BasePopupScoreView extends RelativeLayout {
    public ScoreListener mListener;

    public BasePopupScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void showScoreAndNote(int score, int start, String note, String answer);

    public void setListener(ScoreListener listener) {
        this.mListener = listener;
    }

    public interface ScoreListener {
        void onClick(int type);
    }
}
