/*
 * Shows the score popup after an English reading exercise. It holds a coloured score badge, a
 * label for word, sentence or dialog scores, a next-step button and a note that may invite a redo.
 * showScoreAndNote fills the views, and setPopupNoteText picks the note and the redo button's
 * visibility from the score. onClick reports the tapped button to the inherited listener as a
 * numeric code.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class EnglishBarPopupScoreView extends BasePopupScoreView implements View.OnClickListener {

	private TextView score_bg;
	private TextView score_text;
	private TextView redo;
	private TextView next_note;
	private ImageView close;
	private TextView score_type;
	private TextView note;

	private View mParentView;

	public EnglishBarPopupScoreView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		mParentView = LayoutInflater.from(context).inflate(R.layout.popup_english_bar_score, null);
		addView(mParentView);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mParentView.setLayoutParams(layoutParams);
		loadViewLayout();
	}

	private void loadViewLayout() {
		score_bg = (TextView) mParentView.findViewById(R.id.score_bg);
		score_text = (TextView) mParentView.findViewById(R.id.score_text);
		redo = (TextView) mParentView.findViewById(R.id.redo);
		redo.setOnClickListener(this);
		next_note = (TextView) mParentView.findViewById(R.id.next_note);
		next_note.setOnClickListener(this);
		score_type = (TextView) mParentView.findViewById(R.id.score_type);
		note = (TextView) mParentView.findViewById(R.id.note);
		close = (ImageView) mParentView.findViewById(R.id.close);
		close.setOnClickListener(this);
	}

	@Override
	public void showScoreAndNote(int score, int type, String nextNote, String forbidnote) {
		System.out.println("score:" + score + " next:" + nextNote);
		this.setVisibility(VISIBLE);
		mParentView.setVisibility(VISIBLE);
		// Score bands pick the badge and colour: 92 gets the A badge in green, 75 the B badge, 65
		// the C badge and 40 the D badge. A score outside 0–100 matches no band and leaves the
		// badge and number from the previous call.
		if (score >= 85 && score <= 100) {
			score_bg.setBackgroundResource(R.drawable.english_bar_total_score_a);
			score_text.setText(Html.fromHtml("<font color=\"#55b651\">" + score + "</font>"));
		} else if (score >= 70 && score <= 84) {
			score_bg.setBackgroundResource(R.drawable.english_bar_total_score_b);
			score_text.setText(Html.fromHtml("<font color=\"#4a90e2\">" + score + "</font>"));
		} else if (score >= 60 && score <= 69) {
			score_bg.setBackgroundResource(R.drawable.english_bar_total_score_c);
			score_text.setText(Html.fromHtml("<font color=\"#f5a623\">" + score + "</font>"));
		} else if (score >= 0 && score <= 59) {
			score_bg.setBackgroundResource(R.drawable.english_bar_total_score_d);
			score_text.setText(Html.fromHtml("<font color=\"#fc6156\">" + score + "</font>"));
		}

		// Types 1, 2 and 3 label the score as word, sentence or dialog; any other value keeps the
		// previous label.
		switch (type) {
		case 1:
			score_type.setText("单词得分");
			break;
		case 2:
			score_type.setText("句子得分");
			break;
		case 3:
			score_type.setText("对话得分");
			break;
		}
		next_note.setText(nextNote);
		// nextNote and forbidnote are compared with equals in setPopupNoteText, so neither may be
		// null.
		setPopupNoteText(score, nextNote, forbidnote);
	}

	private void setPopupNoteText(int score, String nextNote, String forbidnote) {
		// At 85 or above the redo button is hidden and the note cleared. Below 85 the redo button
		// shows, and a non-empty forbidnote replaces the redo prompt. With an empty forbidnote, a
		// score of 0 gets the hint to read at a suitable volume in a quiet place.
		if (score >= 85) {
			note.setText("");
			redo.setVisibility(View.GONE);
			if (nextNote.equals("查看成绩")) {
				note.setText("");
			}
		} else {
			note.setText("不满意可以重做哦！");
			redo.setVisibility(View.VISIBLE);
			if (nextNote.equals("查看成绩")) {
				note.setText("不满意可以重做哦!");
			}
			if (!forbidnote.equals("")) {
				note.setText(forbidnote);
			} else {
				if (score == 0) {
					note.setText("请在安静的环境用合适的音量朗读");
				}
			}

		}
	}

	@Override
	public void onClick(View view) {
		// Codes sent to the listener: 0x00 redo, 0x01 next step, 0x02 close. Only close hides the
		// popup itself. The listener is called without a null check, so it must be set before the
		// popup is shown.
		switch (view.getId()) {
		case R.id.close:
			mParentView.setVisibility(View.GONE);
			mListener.onClick(0x02);
			break;
		case R.id.next_note:
			mListener.onClick(0x01);
			break;
		case R.id.redo:
			mListener.onClick(0x00);
			break;
		}
	}

}
