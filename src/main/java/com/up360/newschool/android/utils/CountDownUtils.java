/*
 * Drives a verification-code button through a countdown. Each tick disables the view and shows the
 * remaining seconds; on finish the view is re-enabled with its label restored. Background and text
 * color are swapped only when tag is true.
 */
package com.up360.newschool.android.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class CountDownUtils<T extends TextView> extends CountDownTimer {

	private TextView button;
	private boolean tag;

	public CountDownUtils(long millisInFuture, long countDownInterval, TextView button, boolean tag) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.tag = tag;

	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText("获取验证码");
		if (tag) {
			button.setBackgroundResource(R.drawable.btn_authcode_onclick);
			button.setTextColor(Color.rgb(0x1b, 0x87, 0xdb));
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates, so 59999 ms remaining shows as 59 seconds.
		button.setText("获取中" + millisUntilFinished / 1000 + "秒");
		if (tag) {
			button.setBackgroundResource(R.drawable.btn_authcode_unclick);
			button.setTextColor(Color.rgb(0xd9, 0xd9, 0xd9));
		}
	}
}
