/*
 * Draws a horizontal bar whose inner fill is stretched to a fraction of the background bar's
 * measured width, with an optional star icon beside it. setData stores the fraction and star
 * flags, and setView applies them to the child views. Because the width is only known after
 * measuring, onMeasure records it and reapplies the stored state. setData applies the state at
 * once only when a width has already been recorded.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

import unnamed.AppHelper;

public class ProgressView extends RelativeLayout {
    public View mParentView;
    public View vBg;
    public View vProgress;
    public ImageView ivStar;

    public float width = 0;
    /**
     * The fill width is background width times this fraction: 0.5 on a 300 px background gives a
     * 150 px fill.
     */
    public float percent;
    public boolean showStar;
    public boolean yellowStar;


    public ProgressView(Context context) {
        this(context,null);
    }
    public ProgressView(Context context, AttributeSet attrs){
        super(context, attrs);
        mParentView = LayoutInflater.from(context).inflate(R.layout.memorize_word_progress_view,null);
        vBg = mParentView.findViewById(R.id.progress_bg);
        vProgress = mParentView.findViewById(R.id.progress);
        ivStar = (ImageView)mParentView.findViewById(R.id.star);
        addView(mParentView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is read after super.onMeasure, which measures the children, so the background's
        // measured width is current.
        width = vBg.getMeasuredWidth();
        setView();
    }

    private void setView(){
        AppHelper.noOpLog("devlog","ProgressView width "+width);
        // When the width is still 0, the fill is left at its layout size until a later measure
        // pass.
        if(width>0){
            RelativeLayout.LayoutParams params = (LayoutParams) vProgress.getLayoutParams();
            params.width = (int) (width*percent);
            vProgress.setLayoutParams(params);
        }
        if(showStar){
            ivStar.setVisibility(VISIBLE);
            if(yellowStar) ivStar.setImageResource(R.drawable.mw_star_yellow);
            else ivStar.setImageResource(R.drawable.mw_star_gray);
        }else{
            // INVISIBLE rather than GONE keeps the star's space, so the bar does not shift when
            // the star toggles.
            ivStar.setVisibility(INVISIBLE);
        }
    }
    public void setData(float percent,boolean showStar,boolean yellowStar){
        this.percent = percent;
        this.showStar = showStar;
        this.yellowStar = yellowStar;
        if(width>0) setView();
    }

}
