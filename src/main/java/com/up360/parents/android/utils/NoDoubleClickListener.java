/*
 * Filters rapid repeat clicks: onClick forwards to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click, and only prints a message
 * otherwise.
 */
package com.up360.parents.android.utils;

import android.view.View;

import java.util.Calendar;

/**
 * onClick 不可重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    protected abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only forwarded clicks reset the timer: after a forward at t, clicks at t+500 and t+1000
        // are dropped and t+1001 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            String clickMsg = "jimwind: why click so quickly?";
            System.out.println(clickMsg);
        }
    }
}
