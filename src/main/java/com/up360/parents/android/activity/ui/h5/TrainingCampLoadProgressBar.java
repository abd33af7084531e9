/*
 * Wraps a progress bar in a layout and reports progress on a fixed 0 to 100 scale. The constructor
 * reads the drawable attribute, inflates the layout, then loadViewLayout binds the bar and applies
 * that drawable. This order matters, since loadViewLayout needs both progressDrawable and
 * mParentView already set.
 */
package com.up360.parents.android.activity.ui.h5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.MyProgressBar;

import com.up360.parents.android.activity.ui.math_hero.BaseLoadProgressBar;

public class TrainingCampLoadProgressBar extends RelativeLayout implements BaseLoadProgressBar {
	public final int MAX=100;
	public View mParentView;
	public MyProgressBar progressBar1;
	public int progressDrawable;

	public TrainingCampLoadProgressBar(Context context) {
		this(context, null);
	}
	
	public TrainingCampLoadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.TrainingCampLoadProgressBar);
		// Reads the first attribute of the styleable and falls back to the default loading
		// drawable when the XML does not set it.
		progressDrawable=typedArray.getResourceId(0,R.drawable.progress_bar_h5_training_camp_loading);
		typedArray.recycle();
		LayoutInflater inflater = LayoutInflater.from(context);
		mParentView = inflater.inflate(R.layout.activity_ui_h5_training_camp_loading_progressbar, null);
		addView(mParentView);
		loadViewLayout();
	}



	private void loadViewLayout() {
		progressBar1=(MyProgressBar)mParentView.findViewById(R.id.progressBar1);
		progressBar1.setProgressDrawable(getResources().getDrawable(progressDrawable));
		progressBar1.setMax(MAX);
	}

	@Override
	public void setProgress(int currentValue) {
		// Values above 100 are dropped and the bar keeps its previous value, so 120 leaves it
		// where it was.
		if(currentValue>MAX){
			return;
		}
		progressBar1.setProgress(currentValue);
	}

	@Override
	public boolean isFinished(int currentValue) {
		// Only exactly 100 counts as finished, so a caller that jumps past 100 never gets true.
		return currentValue==MAX;
	}
}
