/*
 * Shows a result popup for an oral-calculation exercise in one of two modes, a score screen or a
 * revise screen, and turns button taps into callbacks. The two-argument constructor inflates the
 * layout into mParentView, looks up every child and registers this view as their click handler.
 * setAll then picks the mode from its flag and fills the text, header image and button rows.
 * onClick reports taps to the OnScoreActionListener and, for the error area, to the
 * OnErrorListener, so both should be set through setListener and setOnErrorListener before the
 * popup is used.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BaseCountDownView;

import unnamed.ImageLoader;

public class SOralCalcPopupScoreView extends BaseCountDownView implements View.OnClickListener {
	/**
	 * Receives the popup's button taps; onClick forwards taps only while a listener is set.
	 */
	public interface OnScoreActionListener {
		void onRightClick();
		void onLeftClick(int etype);		//0再练一练；其余情况为1
	}

	public final int TYPE_WORD = 0;
	public final int TYPE_SENTENCE = 1;
	public final int TYPE_DIALOG = 2;

	/**
	 * Modes for setBtnEnabled: FLAG_ONLY enables right_btn1 alone, and FLAG_TWIN enables left_btn2
	 * and right_btn2 instead.
	 */
	public final int FLAG_ONLY = 1;
	public final int FLAG_TWIN = 2;

	public TextView score, time, number, error;
	public ImageView head_img;
	public Button right_btn, left_btn, left_btn2, right_btn2, right_btn1, right_btn3;
	public RelativeLayout twin_click_button_layout, only_layout;
	public OnScoreActionListener listener;
	public OnErrorListener errorListener;
	public LinearLayout oc_score_btn_layout1, oc_score_btn_layout2, oc_score_btn_layout, oc_score_btn_layout3;
	public RelativeLayout error_layout;
	public TextView ok_error, surplus_error;
	public Context mContext;
	public ImageLoader bitmapUtils;

	/**
	 * Told when the error-count area is tapped; onClick calls it only when an
	 * OnScoreActionListener is also set.
	 */
	public interface OnErrorListener {
		void onErrorClick();
	}

	/**
	 * This constructor delegates to the two-argument constructor, which inflates the layout and
	 * looks up every child field.
	 */
	public SOralCalcPopupScoreView(Context context) {
		this(context, null);
	}

	public SOralCalcPopupScoreView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mContext = context;

		bitmapUtils = new ImageLoader(mContext);
		// The layout is inflated without a parent, so it carries no layout params until addView
		// assigns the container's defaults. That is why the size is set after addView, and the
		// cast below expects those defaults to be RelativeLayout.LayoutParams, otherwise it throws
		// ClassCastException.
		mParentView = LayoutInflater.from(mContext).inflate(R.layout.popup_oc_score, null);
		addView(mParentView);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mParentView.setLayoutParams(layoutParams);
		// Must run after inflation because every lookup goes through mParentView.
		loadViewLayout();
	}

	/**
	 * This constructor skips inflation and lookup, so only the one- and two-argument constructors
	 * give a usable view.
	 */
	public SOralCalcPopupScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void loadViewLayout() {
		score = (TextView)mParentView.findViewById(R.id.oc_score_score1);
		time = (TextView)mParentView.findViewById(R.id.oc_score_time);
		number = (TextView)mParentView.findViewById(R.id.oc_score_number);
		error = (TextView)mParentView.findViewById(R.id.oc_score_error);

		head_img = (ImageView)mParentView.findViewById(R.id.ch_score_head_img);
		right_btn = (Button)mParentView.findViewById(R.id.oc_score_right_btn);
		left_btn = (Button)mParentView.findViewById(R.id.oc_score_left_btn);
		left_btn2 = (Button)mParentView.findViewById(R.id.oc_score_left_btn2);
		right_btn2 = (Button)mParentView.findViewById(R.id.oc_score_right_btn2);
		right_btn1 = (Button)mParentView.findViewById(R.id.oc_score_right_btn1);
		right_btn3 = (Button)mParentView.findViewById(R.id.oc_score_right_btn3);
		error_layout = (RelativeLayout)mParentView.findViewById(R.id.oc_score_error_layout);
		only_layout = (RelativeLayout)mParentView.findViewById(R.id.only_click_button_layout);

		ok_error = (TextView)mParentView.findViewById(R.id.ok_error);
		surplus_error = (TextView)mParentView.findViewById(R.id.surplus_error);

		twin_click_button_layout = (RelativeLayout)mParentView.findViewById(R.id.twin_click_button_layout);
		oc_score_btn_layout1 = (LinearLayout)mParentView.findViewById(R.id.oc_score_btn_layout1);
		oc_score_btn_layout2 = (LinearLayout)mParentView.findViewById(R.id.oc_score_btn_layout2);
		oc_score_btn_layout = (LinearLayout)mParentView.findViewById(R.id.oc_score_btn_layout);
		oc_score_btn_layout3 = (LinearLayout)mParentView.findViewById(R.id.oc_score_btn_layout3);

		// All seven handlers point at this view, which tells the taps apart by view id in onClick.
		right_btn.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		left_btn2.setOnClickListener(this);
		right_btn1.setOnClickListener(this);
		right_btn2.setOnClickListener(this);
		error_layout.setOnClickListener(this);
		right_btn3.setOnClickListener(this);
	}

	/**
	 * Enables only the buttons of the row that is shown: FLAG_ONLY gives right_btn1, FLAG_TWIN
	 * gives left_btn2 and right_btn2, and any other flag leaves all three as they were.
	 */
	private void setBtnEnabled(int flag)
	{
		if (flag == FLAG_ONLY) {
			right_btn1.setEnabled(true);
			left_btn2.setEnabled(false);
			right_btn2.setEnabled(false);
		} else {
			if (flag == FLAG_TWIN) {
				right_btn1.setEnabled(false);
				left_btn2.setEnabled(true);
				right_btn2.setEnabled(true);
			}
		}
	}

	/**
	 * Fills the revise screen: ok_error shows the corrected count as count minus sweros, and
	 * surplus_error shows the remaining sweros; with count 20 and sweros 3 they read 17 and 3.
	 */
	private void setReviseLayout(int count, int sweros)
	{
		ok_error.setText(count - sweros + "");
		surplus_error.setText(sweros + "");
		head_img.setImageResource(R.drawable.oral_calculation_error_revise);
		twin_click_button_layout.setVisibility(View.GONE);
		only_layout.setVisibility(View.VISIBLE);

		// No errors left means the single-button row is shown with FLAG_ONLY; otherwise the
		// two-button row is shown with FLAG_TWIN.
		if (sweros == 0)
		{
			oc_score_btn_layout2.setVisibility(View.INVISIBLE);
			oc_score_btn_layout1.setVisibility(View.VISIBLE);
			setBtnEnabled(FLAG_ONLY);
		}
		else
		{
			oc_score_btn_layout2.setVisibility(View.VISIBLE);
			oc_score_btn_layout1.setVisibility(View.INVISIBLE);
			setBtnEnabled(FLAG_TWIN);
		}
	}

	/**
	 * Fills the score screen; score gets the 分 suffix, so sscore "95" reads "95分".
	 */
	private void setScoreLayout(String sscore, String time_cost, int count, int sweros, String standard, int flag)
	{
		score.setText(sscore + "分");
		time.setText(time_cost);
		number.setText(count+"");

		// With no errors the error area is hidden and disabled, so its tap never reaches
		// onErrorClick, and button row 3 replaces the main row.
		if (sweros == 0)
		{
			error_layout.setVisibility(View.INVISIBLE);
			error_layout.setEnabled(false);

			oc_score_btn_layout.setVisibility(View.INVISIBLE);
			oc_score_btn_layout3.setVisibility(View.VISIBLE);
			oc_score_btn_layout.setEnabled(false);
		}
		else
		{
			error_layout.setVisibility(View.VISIBLE);

			oc_score_btn_layout.setVisibility(View.VISIBLE);
			oc_score_btn_layout3.setVisibility(View.GONE);

			error_layout.setEnabled(true);
			oc_score_btn_layout.setEnabled(true);
			// Setting the left label to 订正 makes onClick report onLeftClick(1) for it, since only
			// the label 再练一练 gives 0.
			left_btn.setText("订正");
			error.setText(sweros + "");
		}
		// Only the exact string "1" selects the reached-standard image; null or any other value
		// shows the not-reached one.
		if("1".equals(standard)){
			head_img.setImageResource(R.drawable.oral_calculation_reach_standard);
		}else{
			head_img.setImageResource(R.drawable.oral_calculation_not_reach_standard);
		}
		twin_click_button_layout.setVisibility(View.VISIBLE);
		only_layout.setVisibility(View.GONE);
	}

	// flag为1时显示订正界面，否则显示成绩界面
	public void setAll(String sscore, String time_cost, int count, int sweros, String standard, String etype, int flag) {
		// etype "0", "1" and "2" all take the same path; any other etype, including null, leaves
		// the popup unchanged.
		if ("0".equals(etype))
		{
			if (flag == 1){
				setReviseLayout(count, sweros);
			}else{
				setScoreLayout(sscore, time_cost, count, sweros, standard, flag);
			}
		} else {
			if ("1".equals(etype))
			{
				if (flag == 1){
					setReviseLayout(count, sweros);
				}else{
					setScoreLayout(sscore, time_cost, count, sweros, standard, flag);
				}
			} else {
				if("2".equals(etype))
				{
					if (flag == 1){
						setReviseLayout(count, sweros);
					}else{
						setScoreLayout(sscore, time_cost, count, sweros, standard, flag);
					}
				}
			}
		}
	}

	public void setOnErrorListener(OnErrorListener listener)
	{
		errorListener = listener;
	}

	public void setListener(OnScoreActionListener listener) {
		this.listener = listener;
	}

	/**
	 * start and setNote are overridden with empty bodies, so calling them on this popup does
	 * nothing.
	 */
	@Override
	public void start() {}

	@Override
	public void setNote(int cout, int duration, String kind, String note) {}

	@Override
	public void onClick(View view) {
		// Every branch, including the error area, is skipped while listener is null, so a set
		// errorListener alone receives nothing.
		if (listener != null) {
			switch (view.getId()) {
			case R.id.oc_score_left_btn:

				// The label decides the code passed on: trimmed text 再练一练 gives 0, and any other
				// label, such as 订正, gives 1.
				String leftBtn = left_btn.getText().toString().trim();
				if (listener != null)
					if (leftBtn.equals("再练一练")) {
						listener.onLeftClick(0);
					} else {
						listener.onLeftClick(1);
					}
				break;
			case R.id.oc_score_left_btn2:
				if (listener != null)
					listener.onLeftClick(1);
				break;
			// All four right-hand buttons report the same onRightClick and are not told apart.
			case R.id.oc_score_right_btn:
			case R.id.oc_score_right_btn3:
			case R.id.oc_score_right_btn2:
			case R.id.oc_score_right_btn1:
				if (listener != null)
					listener.onRightClick();
				break;
			case R.id.oc_score_error_layout:

				if (errorListener != null)
					errorListener.onErrorClick();

				break;
			}
		}
	}
}
