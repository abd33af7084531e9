/*
 * Runs a countdown on a TextView button: CountDownTimer calls onTick at each interval, which
 * disables the button and shows the seconds left, then onFinish enables it again with the text
 * "get again". When tag is true, each phase also swaps the background drawable and text colour
 * between gray and green. isRunning lets callers tell whether a countdown is in progress.
 */
package com.up360.parents.android.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class CountDownUtils<T extends TextView> extends CountDownTimer {

    private TextView button;
    private boolean tag;
    /**
     * Set to true by each tick and back to false in onFinish.
     */
    private boolean isRunning = false;

    public CountDownUtils(long millisInFuture, long countDownInterval,TextView button, boolean tag) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.tag=tag;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
        if(tag) {
            button.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
            button.setTextColor(Color.rgb(255, 255, 255));
        }
        isRunning = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division drops the fraction, so 59,800 ms left shows as 59; the padding spaces
        // widen the button text.
        button.setText("    " + millisUntilFinished / 1000 + "秒    ");
        if(tag) {
            button.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            button.setTextColor(Color.rgb(204, 204, 204));
        }
        isRunning = true;
    }
}
