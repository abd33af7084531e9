/*
 * Shows a three-second countdown overlay before an English reading exercise. Its note states how
 * many words or sentences follow, or for dialogs shows a role image and name. start() resets the
 * inherited second counter to 3 and schedules updateThread on handler_delay. Each run steps the
 * digit image and background down once per second. After the third tick it hides the layout and
 * calls the inherited listener's onCountDownFinish.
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

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;

public class EnglishBarCountDownView extends BaseCountDownView {

	private ImageView mPlayImage;
	private View mPlayImageLayout;
	private TextView mRole;
	private TextView mNote;
	private ImageView mTime;// 倒计时数字 3 2 1

	private RelativeLayout mBackground;

	private Context mContext;

	/**
	 * Delay between ticks, in milliseconds.
	 */
	private final Long TIMER_PERIOD = (long) 1000;
	/**
	 * Values accepted by setNote's type argument; any other value leaves the views as they were.
	 */
	public final int TYPE_WORD = 0;
	public final int TYPE_SENTENCE = 1;
	public final int TYPE_DIALOG = 2;

	/**
	 * Font tags wrapped around pieces of the note text before Html.fromHtml parses it.
	 */
	private final static String font_number = "<font color=\"0xffffff\">";
	private final static String font_note = "<font color=\"0xbde9f3\">";
	private final static String font_play = "<font color=\"0xffffff\" >";

	private final static String font_end = "</font>";

	public BitmapUtils bitmapUtils;

	public EnglishBarCountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EnglishBarCountDownView(Context context) {
		// The three-argument constructor skips inflation, so the views used by setNote and start
		// are set only when the two-argument constructor runs.
		this(context, null);
	}

	public EnglishBarCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mContext = context;
		// Loading and failed loads both show the default image, so the dialog role picture has a
		// placeholder while its path is fetched or after a failure.
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
		mParentView = LayoutInflater.from(context).inflate(R.layout.popup_english_bar_countdown, null);
		addView(mParentView);
		// Treats the params set by addView as RelativeLayout params and stretches the overlay to
		// fill this view in both directions.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mParentView.setLayoutParams(layoutParams);
		loadViewLayout();
	}

	/**
	 * 初始化布局控件
	 *
	 */
	private void loadViewLayout() {
		mBackground = (RelativeLayout) mParentView.findViewById(R.id.popup_es_countdown_layout);
		mPlayImage = (ImageView) mParentView.findViewById(R.id.play_image);
		mPlayImageLayout = mParentView.findViewById(R.id.img_layout);
		mRole = (TextView) mParentView.findViewById(R.id.popup_role);
		mNote = (TextView) mParentView.findViewById(R.id.popup_note);
		mTime = (ImageView) mParentView.findViewById(R.id.time_img);
	}

	public void setNote(int type, int count, String role, String path) {
		switch (type) {
		case TYPE_WORD:
			mPlayImageLayout.setVisibility(View.GONE);
			mRole.setVisibility(View.GONE);
			mNote.setVisibility(View.VISIBLE);
			// For a count of 12 the number is rendered enlarged and bold between the two note
			// phrases.
			mNote.setText(Html.fromHtml(font_note + "共 " + font_end + font_number + "<big><B>" + count + "</B></big>" + font_end
					+ font_note + "个单词" + font_end));
			break;

		case TYPE_SENTENCE:
			mPlayImageLayout.setVisibility(View.GONE);
			mRole.setVisibility(View.GONE);
			mNote.setVisibility(View.VISIBLE);
			mNote.setText(Html.fromHtml(font_note + "共 " + font_end + font_number + "<big><B>" + count + "</B></big>" + font_end
					+ font_note + "个句子" + font_end));
			break;

		case TYPE_DIALOG:
			mPlayImageLayout.setVisibility(View.VISIBLE);
			mRole.setVisibility(View.VISIBLE);
			mNote.setVisibility(View.GONE);
			// The dialog case loads the picture at path through BitmapUtils and shows the role
			// name; count is not shown.
			bitmapUtils.display(mPlayImage, path);
			mRole.setText(Html.fromHtml(font_play + role + font_end));
			break;
		default:
			break;
		}
	}

	Handler handler_delay = new Handler();

	@Override
	public void start() {
		this.setVisibility(VISIBLE);
		mParentView.setVisibility(View.VISIBLE);
		// Each call restarts from 3; the frame for 3 is shown at once and the first tick follows
		// one TIMER_PERIOD later.
		second = 3;
		mTime.setBackgroundResource(R.drawable.countdown_english_bar_time3);
		mBackground.setBackgroundResource(R.drawable.bg_popup_english_bar_count_down_3);
		handler_delay.postDelayed(updateThread, TIMER_PERIOD);
	}

	/************************* 每秒更新一次倒计时 *************************/
	Runnable updateThread = new Runnable() {
		public void run() {
			// Trace: 3→2 swaps in the 2 assets and reposts, 2→1 swaps in the 1 assets and reposts,
			// and 1→0 hides the layout and fires the finish callback, so the overlay lasts about
			// three periods.
			second--;
			if (second > 0) {
				if (second == 2) {
					mTime.setBackgroundResource(R.drawable.countdown_english_bar_time2);
					mBackground.setBackgroundResource(R.drawable.bg_popup_english_bar_count_down_2);
				} else if (second == 1) {
					mTime.setBackgroundResource(R.drawable.countdown_english_bar_time1);
					mBackground.setBackgroundResource(R.drawable.bg_popup_english_bar_count_down_1);
				}
				handler_delay.postDelayed(updateThread, TIMER_PERIOD);
			} else {
				mParentView.setVisibility(View.GONE);
				// mListener is called without a null check, so a listener must be set before
				// start().
				mListener.onCountDownFinish();
			}
		}
	};

}
