/*
 * Supplies a shared title bar and content frame for settings screens. onCreate sets the base
 * layout, then initViews() finds the bar views and inflates the subclass's getLayoutId() layout
 * into rootFrame. Subclasses then fill in the title and the optional right-hand action through the
 * setters.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;

public abstract class MineBaseActivity extends PermissionBaseActivity {

	public Button backButton;
	public TextView titleText;
	public TextView rightText;
	public LinearLayout contentRoot;
	public FrameLayout rootFrame;
	public View titleBar;

	public Activity activity;

	 private void initViews() {
		 rootFrame = (FrameLayout) findViewById(R.id.fl_mine_base);
		 backButton = (Button) findViewById(R.id.btn_bar_mine_back);
		 titleText = (TextView) findViewById(R.id.tv_bar_mine_title);
		 rightText = (TextView) findViewById(R.id.tv_bar_mine_right);
		 contentRoot = (LinearLayout) findViewById(R.id.ll_mine_base_root);
		 titleBar = findViewById(R.id.view_title_bar);

		 // The subclass layout is added inside the base layout, so subclasses must not call
		 // setContentView themselves or the title bar would be replaced.
		 View childView = inflater.inflate(getLayoutId(), null);
		 rootFrame.addView(childView);

		 backButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 onBackPressed();
			 }
		 });
	 }

	 public TextView getRightTextView() {
		 return rightText;
	 }

	 public void setRightText(String rightTextStr) {
		 // The right-hand action stays hidden until some text is set here.
		 rightText.setVisibility(View.VISIBLE);
		 rightText.setText(rightTextStr);
	 }

	 public void setRightTextColor(@ColorInt int rightTextColor) {
		 rightText.setTextColor(rightTextColor);
	 }

	 public void setTitleText2(String titleStr) {
		 titleText.setText(titleStr);
	 }

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_mine_base);
		 initViews();
		 // Assigned after initViews(), so it is still null inside getLayoutId() or anything else
		 // initViews() triggers.
		 activity = this;
	 }

	 public abstract int getLayoutId();

}
