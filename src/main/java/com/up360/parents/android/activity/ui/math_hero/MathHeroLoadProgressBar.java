/*
 * Loading bar view for the math hero screen: it inflates its own layout, finds the MyProgressBar
 * inside and sets its maximum to 100. Progress values pass through, except any above 100, which
 * are ignored.
 */
package com.up360.parents.android.activity.ui.math_hero;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.MyProgressBar;


public class MathHeroLoadProgressBar extends RelativeLayout implements BaseLoadProgressBar{

    public View mParentView;
    public MyProgressBar progressBar1;

    public final int MAX = 100;
    public MathHeroLoadProgressBar(Context context) {
        // Delegates to the two-argument constructor so both build the same layout.
        this(context, null);
    }
    public MathHeroLoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_math_hero_loading_progressbar, null);
        addView(mParentView);
        loadViewLayout();
    }

    private void loadViewLayout() {
        progressBar1 = (MyProgressBar) mParentView.findViewById(R.id.progressBar1);
        progressBar1.setMax(MAX);
    }

    @Override
    public void setProgress(int progress) {
        // e.g. 120 is ignored while 100 is shown as full.
        if(progress>MAX){
            return;
        }
        progressBar1.setProgress(progress);
    }

    @Override
    public boolean isFinished(int progress) {
        // Only exactly 100 counts as finished; anything lower or higher returns false.
        return progress == MAX;
    }
}
