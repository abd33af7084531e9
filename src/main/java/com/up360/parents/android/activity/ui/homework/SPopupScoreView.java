/*
 * Score popup. showScoreAndNote makes it visible and sets a grade badge with a coloured number
 * chosen from the score range, an icon for the score type, the text of the next button and a note.
 * setPopupNoteText picks the note from the button text, the given note and the score. Clicks on
 * next and redo are passed to mListener from BasePopupScoreView as 1 and 0.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupScoreView;

public class SPopupScoreView extends BasePopupScoreView {
    private TextView score_img;
    private TextView redo;
    private TextView next_note;
    private ImageView score_type_image;
    private View mParentView;
    private BitmapUtils bitmapUtils;
    private TextView popup_note;
    /**
     * Next sends 1 and redo sends 0. There is no null check, so a listener must be set before
     * either button can be pressed.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.next_note:
                mListener.onClick(1);
                break;
            case R.id.redo:
                mListener.onClick(0);
                break;
            }
        }
    };

    public SPopupScoreView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_score, null);
        addView(mParentView);

        bitmapUtils=new BitmapUtils(context);

        // The layout was inflated without a root, so the params created by addView are stretched
        // to match_parent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);

        loadViewLayout();
    }

    private void loadViewLayout() {
        score_img=(TextView) mParentView.findViewById(R.id.score_img);
        redo=(TextView) mParentView.findViewById(R.id.redo);
        redo.setOnClickListener(clickListener);
        next_note=(TextView) mParentView.findViewById(R.id.next_note);
        next_note.setOnClickListener(clickListener);
        score_type_image=(ImageView) mParentView.findViewById(R.id.score_type_image);
        popup_note=(TextView)mParentView.findViewById(R.id.popup_note);


    }
    /**
     *
     * @param score 分数
     * @param type 分数类型
     * @param next 按钮文字
     * @param note 提示说明
     */
	@Override
	public void showScoreAndNote(int score,int type,String next,String note) {
		System.out.println("score:"+score+" next:"+next);
		setVisibility(View.VISIBLE);
		// Bands: 85–100 grade A in green, 70–84 B in blue, 60–69 C in orange, 0–59 D in red; for
		// example 72 gets the B badge. A score below 0 or above 100 gets the D badge but no new
		// text, so the previous number stays.
		if(score>=85&&score<=100){
			score_img.setBackgroundResource(R.drawable.listening_reading_total_score_a);
			score_img.setText(Html.fromHtml("<font color=\"#55b651\">"+score+"</font>"));
		}else if(score>=70&&score<=84){
			score_img.setBackgroundResource(R.drawable.listening_reading_total_score_b);
			score_img.setText(Html.fromHtml("<font color=\"#4a90e2\">"+score+"</font>"));
		}else if(score>=60&&score<=69){
			score_img.setBackgroundResource(R.drawable.listening_reading_total_score_c);
			score_img.setText(Html.fromHtml("<font color=\"#f5a623\">"+score+"</font>"));
		}else if(score>=0&&score<=59){
			score_img.setBackgroundResource(R.drawable.listening_reading_total_score_d);
			score_img.setText(Html.fromHtml("<font color=\"#fc6156\">"+score+"</font>"));
		}else{
			score_img.setBackgroundResource(R.drawable.listening_reading_total_score_d);
		}
		// Type 1 shows the word icon, 2 the sentence icon and 3 the dialog icon; any other value
		// leaves the previous icon in place.
		switch (type) {
		case 1:
			score_type_image.setBackgroundResource(R.drawable.score_type_word);
			break;
		case 2:
			score_type_image.setBackgroundResource(R.drawable.score_type_sentence);
			break;
		case 3:
			score_type_image.setBackgroundResource(R.drawable.score_type_dialog);
			break;
		}
		next_note.setText(next);
		setPopupNoteText(score,next,note);
	}
	
	/**
	 * 
	 * @param score 分数
	 * @param next 按钮文字
	 * @param note 提示说明
	 */
	private void setPopupNoteText(int score,String next,String note) {
		// Later rules override earlier ones: the default text first, then a shorter text when the
		// button reads "查看成绩", then any non-empty note, else a quiet-room hint when the score is
		// 0. For example, score 0 with an empty note gives the hint. next and note must not be
		// null.
		popup_note.setText("完成所有作业项才能提交，\n不满意可以重做哦！");
		// Redo is shown every time, whatever the score or note.
		redo.setVisibility(View.VISIBLE);
		if(next.equals("查看成绩")){
			popup_note.setText("不满意可以重做哦!");			
		}
		
		if(!note.equals("")){
			popup_note.setText(note);
		}else if(score == 0){//分数为零时，显示提示语
			popup_note.setText("请在安静的环境用合适的音量朗读");
		}
	}
}
