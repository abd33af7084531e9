/*
 * Loading bar view for the 24-point screen: it inflates its own layout, finds the MyProgressBar
 * inside and caps it at 100. It then forwards progress values and drops any above that cap.
 */
package com.up360.parents.android.activity.ui.math_hero;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.MyProgressBar;


public class Calc24LoadProgressBar extends RelativeLayout implements BaseLoadProgressBar{

    public View mParentView;
    public MyProgressBar progressBar1;

    public final int MAX = 100;
    public Calc24LoadProgressBar(Context context) {
        super(context, null);
    }
    public Calc24LoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_calc24_loading_progressbar, null);
        addView(mParentView);
        loadViewLayout();
    }

    private void loadViewLayout() {
        progressBar1 = mParentView.findViewById(R.id.progressBar1);
        progressBar1.setMax(MAX);
    }

    @Override
    public void setProgress(int progress) {
        // Values above MAX are dropped rather than clamped, so the bar keeps its previous value.
        if(progress>MAX){
            return;
        }
        progressBar1.setProgress(progress);
    }

    @Override
    public boolean isFinished(int progress) {
        // Only exactly 100 counts as finished; MathHeroLoadView uses this to start its one-second
        // finish delay.
        return progress == MAX;
    }
}
