/*
 * Grading overlay built on the countdown in BasePopupView. show() puts up a waiting message with
 * the countdown. showNote() stops it and shows a completion message with only the right button.
 * When the countdown runs out, countDownFinished switches to a timeout message with both buttons.
 * The visibility of the left button tells onClick which of these states is showing, and so which
 * listener gets the right button's click.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupView;

public class SPopupView extends BasePopupView implements View.OnClickListener{
    private TextView mNoteText;
    private TextView mCountDownText;
    private ImageView mHeadImageView;
    private View mParentView;
    private Button twoBtnLeft,twoBtnRight;
    public SPopupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_note, null);
        addView(mParentView);

        // The layout was inflated without a root, so the params created by addView are stretched
        // to match_parent to fill this view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);

        loadViewLayout();
    }

    private void loadViewLayout() {
        mHeadImageView = (ImageView)mParentView.findViewById(R.id.head_img);
        mNoteText = (TextView) mParentView.findViewById(R.id.note);
        mCountDownText = (TextView) mParentView.findViewById(R.id.count_down);

        twoBtnLeft = (Button) mParentView.findViewById(R.id.two_btn_left);
        twoBtnLeft.setOnClickListener(this);
        twoBtnRight = (Button) mParentView.findViewById(R.id.two_btn_right);
        twoBtnRight.setOnClickListener(this);
    }

    @Override
    public void show() {
        mNoteText.setText(Html.fromHtml("<font color=\"#64bb60\">作业批改中，请稍等</font>"));
        setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the buttons, so the layout does not shift
        // when they appear later.
        twoBtnLeft.setVisibility(View.INVISIBLE);
        twoBtnRight.setVisibility(View.INVISIBLE);
        mCountDownText.setVisibility(View.VISIBLE);
        mHeadImageView.setImageResource(R.drawable.english_bar_correcting);
        startCountDown();
    }

    @Override
    public void showNote(String buttonText) {
        stopCountDown();
        mNoteText.setText(Html.fromHtml("<font color=\"#64bb60\">练习完成</font>"));
        mHeadImageView.setImageResource(R.drawable.english_bar_correcting);
        mCountDownText.setVisibility(View.GONE);
        twoBtnLeft.setVisibility(View.INVISIBLE);
        twoBtnRight.setText(buttonText);
        twoBtnRight.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void close() {
        // Also stops the countdown started by show().
        setVisibility(GONE);
        stopCountDown();
    }

    @Override
    protected void setCountDownText(int seconds) {
        mCountDownText.setText(String.valueOf(seconds));
    }

    @Override
    protected void countDownFinished() {
        // The base class handles the finished countdown first, then the timeout message, the
        // warning image and both buttons are shown.
        super.countDownFinished();

        mNoteText.setText(Html.fromHtml("<font color=\"#fc6156\">超时，评分失败</font>"));
        twoBtnLeft.setVisibility(View.VISIBLE);
        twoBtnRight.setVisibility(View.VISIBLE);
        mCountDownText.setVisibility(View.GONE);
        mHeadImageView.setImageResource(R.drawable.chinese_timeout_waring);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.two_btn_left:
                // The left button is visible only after a timeout, so 1 is always a choice made
                // from the timeout state.
                if (mListener != null) mListener.onClick(1);
                break;
            case R.id.two_btn_right:
                // A hidden left button means showNote's completion state, so the right button goes
                // to mButtonClickListener. Otherwise it is the timeout state and mListener gets 2.
                if (twoBtnLeft.getVisibility() != View.VISIBLE && mButtonClickListener != null) {
                    mButtonClickListener.onClick();
                } else if (mListener != null) mListener.onClick(2);
                break;
        }
    }
}
