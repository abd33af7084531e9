/*
 * Inflates a two-button failure layout into the base score popup. Each button is mapped to an
 * action code for the listener inherited from BasePopupScoreView. Unlike PopupPromptView it never
 * hides itself: the listener decides what codes 0 and 1 lead to.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupScoreView;

/**
 * The popup shown when a recording or its score could not be uploaded: retry (code 0) or leave
 * (code 1), forwarded to the shared listener.
 */
public class SChineseUploadFailPopupView extends BasePopupScoreView implements View.OnClickListener {

    public SChineseUploadFailPopupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.popup_upload_fail, this);
        ((Button) findViewById(R.id.upload_fail_retry)).setOnClickListener(this);
        ((Button) findViewById(R.id.upload_fail_exit)).setOnClickListener(this);
        // Clickable, so touches on the popup's background do not reach the views beneath it.
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons do nothing.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.upload_fail_retry) {
            mListener.onClick(0);
        } else if (v.getId() == R.id.upload_fail_exit) {
            mListener.onClick(1);
        }
    }

    /** This popup shows no score. */
    @Override
    public void showScoreAndNote(int score, int start, String note, String answer) {
    }
}
