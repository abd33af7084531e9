/*
 * Abstract base for count-down overlays: subclasses implement start and setNote and assign
 * mParentView, while this class holds the finish listener and a seconds counter that starts at 3.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseCountDownView extends RelativeLayout{

    public int second = 3;

    public abstract void start();

    public abstract void setNote(int position, int allCount, String speed, String streamName);

    public View mParentView;

    public CountDownFinishListener mListener;


    /**
     * Tests this view's own visibility, while setCountDownFinished hides mParentView instead, so
     * the two match only if mParentView is this view or a subclass hides this view too.
     */
    public boolean isCountDowning(){
        return getVisibility() == VISIBLE;
    }

    public void setCountDownFinishListener(CountDownFinishListener listener){
        this.mListener = listener;
    }

    public void setCountDownFinished(){
        // mParentView must already be assigned by the subclass, or this throws
        // NullPointerException.
        this.second = 0;
        mParentView.setVisibility(GONE);
    }

    public BaseCountDownView(Context context) {
        super(context);
    }

    public BaseCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public BaseCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface CountDownFinishListener{
        public void onCountDownFinish();
    }
}
