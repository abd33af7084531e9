/*
 * A three-second countdown popup shown before a Chinese reading exercise. setNote fills in what
 * the exercise contains. start shows the popup at step 3 and schedules updateThread on
 * handler_delay once a second; each tick swaps the number and background images. The final tick
 * hides the popup and calls the inherited listener's onCountDownFinish. Only the constructor that
 * takes attributes inflates the popup and looks up its views, and setNote and start depend on
 * those views.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import unnamed.ImageLoader;

public class MyChineseCountDownView extends BaseCountDownView {

	public ImageView mTime, mPlayImage;
	public RelativeLayout mBackground;
	public View mPlayImageLayout;
	public TextView mRole, mNote;
	public final Long TIMER_PERIOD = 1000L;
	public final int TYPE_WORD = 0;
	public final int TYPE_SENTENCE = 1;
	public final int TYPE_DIALOG = 2;
	public Context mContext;
	public ImageLoader bitmapUtils;
	
	/**
	 * These opening tags and font_end are wrapped around text pieces and rendered with
	 * Html.fromHtml in setNote.
	 */
	public final String font_number = "<font size=\"20\" color=\"0xd1e4b6\">";
	public final String font_note = "<font size=\"30\" color=\"0xffffff\">";
	public final String font_play = "<font size=\"20\" color=\"0xffffff\" >";
	public final String font_end = "</font>";

	public MyChineseCountDownView(Context context) {
		super(context, null);
	}

	public MyChineseCountDownView(Context context, AttributeSet attrs) {
		// This chains to the three-argument constructor, which only calls super. The inflation and
		// view lookups below therefore happen only on this path.
		this(context, attrs, 0);
		mContext = context;
		bitmapUtils = new ImageLoader(mContext);
		mParentView = LayoutInflater.from(context).inflate(R.layout.popup_ch_countdown, null);
		addView(mParentView);
		// Inflating with no root leaves the view without parameters until addView gives it
		// RelativeLayout defaults; those are then widened to fill this view.
		LayoutParams layoutParams = (LayoutParams) mParentView.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		mParentView.setLayoutParams(layoutParams);
		loadViewLayout();
	}

	public MyChineseCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void loadViewLayout() {
		mBackground = (RelativeLayout) mParentView.findViewById(R.id.popup_es_countdown_layout);
		mPlayImage = (ImageView) mParentView.findViewById(R.id.play_image);
		mPlayImageLayout = mParentView.findViewById(R.id.img_layout);
		mRole = (TextView) mParentView.findViewById(R.id.popup_role);
		mNote = (TextView) mParentView.findViewById(R.id.popup_note);
		mTime = (ImageView) mParentView.findViewById(R.id.time_img);
	}

	@Override
	public void setNote(int type, int countNum, String value1, String value2) {
		switch (type) {
		// For words and sentences, only the note line is shown, built from countNum. A count of 12
		// renders as "共12个单词" or "共12个句子".
		case TYPE_WORD:
			mPlayImageLayout.setVisibility(View.GONE);
			mRole.setVisibility(View.GONE);
			mNote.setVisibility(View.VISIBLE);
			mNote.setText(Html.fromHtml(font_note + "共" + font_end + font_number + countNum + font_end + font_note + "个单词" + font_end));
			break;
		case TYPE_SENTENCE:
			mPlayImageLayout.setVisibility(View.GONE);
			mRole.setVisibility(View.GONE);
			mNote.setVisibility(View.VISIBLE);
			mNote.setText(Html.fromHtml(font_note + "共" + font_end + font_number + countNum + font_end + font_note + "个句子" + font_end));
			break;
		// For a dialog, the note is hidden. value2 is loaded as an image URL, and value1 is shown
		// as the role text. countNum is not used.
		case TYPE_DIALOG:
			mPlayImageLayout.setVisibility(View.VISIBLE);
			mRole.setVisibility(View.VISIBLE);
			mNote.setVisibility(View.GONE);
			bitmapUtils.display(mPlayImage, value2);
			mRole.setText(Html.fromHtml(font_play + value1 + font_end));
			break;
		default:
			break;
		}
	}

	@Override
	public void start() {
		this.setVisibility(View.VISIBLE);
		mParentView.setVisibility(View.VISIBLE);
		// Counts 3, 2, 1 with one tick per second; the popup hides and onCountDownFinish fires
		// about three seconds after start.
		second = 3;
		// Step 3 is set up here, before the first tick, so the popup never appears without a
		// number.
		mPlayImage.setBackgroundResource(R.drawable.chinese_countdown_time3);
		mBackground.setBackgroundResource(R.drawable.bg_chinese_popup_count_down_1);
		handler_delay.postDelayed(updateThread, TIMER_PERIOD);
	}

	public Handler handler_delay = new Handler();
	public Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			// The decrement happens before the check. Starting from 3, two ticks switch to the
			// images for 2 and then 1, and the third tick reaches 0 and ends the countdown.
			second--;
			if (second > 0) {
				if (second == 2) {
					mPlayImage.setBackgroundResource(R.drawable.chinese_countdown_time2);
					mBackground.setBackgroundResource(R.drawable.bg_chinese_popup_count_down_2);
				} else if (second == 1) {
					mPlayImage.setBackgroundResource(R.drawable.chinese_countdown_time1);
					mBackground.setBackgroundResource(R.drawable.bg_chinese_popup_count_down_3);
				}
				// Posting again is what keeps the countdown going. When second reaches 0, nothing
				// is posted, so the chain stops by itself.
				handler_delay.postDelayed(updateThread, TIMER_PERIOD);
			} else {
				mParentView.setVisibility(View.GONE);
				// mListener is called without a null check, so a listener must be set before start
				// runs out.
				mListener.onCountDownFinish();
			}

		}
	};
}
