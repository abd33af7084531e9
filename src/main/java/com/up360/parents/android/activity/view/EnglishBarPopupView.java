/*
 * Shows a full-size popup while a score is awaited, using the countdown support in BasePopupView.
 * show() sets a green waiting note, hides both buttons, shows the countdown number and then calls
 * startCountDown(). The setCountDownText and countDownFinished overrides update that number and,
 * on timeout, switch to a red failure note, a timeout image and the two buttons. Button clicks go
 * to the inherited mListener as codes 1 and 2, and close() hides the view and calls
 * stopCountDown().
 */
package com.up360.parents.android.activity.view;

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

public class EnglishBarPopupView extends BasePopupView implements View.OnClickListener {
    private View mParentView;

    private ImageView mHeadImageView;
    private TextView mNoteText;
    private TextView mCountDownText;
    private Button twoBtnLeft;
    private Button twoBtnRight;

    public EnglishBarPopupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_english_bar, null);
        addView(mParentView);
        // Inflating with a null root leaves the child without layout params, so addView gives it
        // this RelativeLayout's default params. The cast must therefore come after addView, and
        // the params are then widened to fill the parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        loadViewLayout();
    }

    private void loadViewLayout() {
        mHeadImageView = (ImageView)mParentView.findViewById(R.id.head_img);
        mNoteText = (TextView)mParentView.findViewById(R.id.note);
        mCountDownText = (TextView)mParentView.findViewById(R.id.count_down);
        twoBtnLeft = (Button)mParentView.findViewById(R.id.two_btn_left);
        twoBtnLeft.setOnClickListener(this);
        twoBtnRight = (Button)mParentView.findViewById(R.id.two_btn_right);
        twoBtnRight.setOnClickListener(this);
    }

    @Override
    public void show () {
        // The note is reset on every show, so a red timeout message from an earlier round gives
        // way to the green waiting one.
        mNoteText.setText(Html.fromHtml("<font color=\"#64bb60\">英霸评分中，请稍等</font>"));
        setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the buttons' space, so nothing shifts when they appear
        // on timeout.
        twoBtnLeft.setVisibility(INVISIBLE);
        twoBtnRight.setVisibility(INVISIBLE);
        mCountDownText.setVisibility(VISIBLE);
        mHeadImageView.setImageResource(R.drawable.english_bar_correcting);
        startCountDown();
    }

    @Override
    public void close () {
        setVisibility(GONE);
        stopCountDown();
    }

    @Override
    protected void setCountDownText(int second) {
        mCountDownText.setText(String.valueOf(second));
    }

    @Override
    protected void countDownFinished() {
        // The base handling runs first, then the views switch from the waiting state to the
        // timed-out state.
        super.countDownFinished();
        mNoteText.setText(Html.fromHtml("<font color=\"#fc6156\">超时，评分失败</font>"));
        twoBtnLeft.setVisibility(VISIBLE);
        twoBtnRight.setVisibility(VISIBLE);
        mCountDownText.setVisibility(GONE);
        mHeadImageView.setImageResource(R.drawable.chinese_timeout_waring);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.two_btn_left:
                // Left reports 1 and right reports 2; with no listener set, the click is dropped.
                if (mListener != null) {
                    mListener.onClick(1);
                }
                break;
            case R.id.two_btn_right:
                if (mListener != null) {
                    mListener.onClick(2);
                }
                break;
            default:
                break;
        }
    }
}
