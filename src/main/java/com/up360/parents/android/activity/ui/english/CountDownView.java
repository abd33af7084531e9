/*
 * Shows a three-step countdown: a centred number, or a fixed prompt text, over an image that spins
 * once per second. start() builds a rotation that plays three times. Each repeat lowers mNum and
 * refreshes the text, and the end resets mNum to 3 and tells the registered CountDownEndListener.
 * Set the prompt and listener before start(), since both are read while the animation runs.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class CountDownView extends RelativeLayout {
    public Context mContext;
    public ImageView mImg;
    public TextView mNumber;
    public String mPrompt;
    public int mNum;
    public CountDownEndListener mListener;
    public CountDownView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    /**
     * The inflated view has no parent, so addView gives it default RelativeLayout params; that is
     * why the cast below works, after which both sizes are widened to fill this view.
     */
    private void init() {
        mNum = 3;
        View view = View.inflate(mContext, R.layout.view_english_count_down,null);
        mImg = (ImageView) view.findViewById(R.id.count_down_img);
        mNumber = (TextView) view.findViewById(R.id.count_down_number);
        addView(view);
        RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }
    public void setPrompt(String prompt){
        mPrompt = prompt;
    }
    public void setonCountDownEndListener(CountDownEndListener listener){
        mListener = listener;
    }
    public void start(){
        // An empty or null prompt means the digit is shown large (65); otherwise the prompt
        // replaces it at size 18, here and on every step.
        if(TextUtils.isEmpty(mPrompt)){
            mNumber.setText(String.valueOf(mNum));
            mNumber.setTextSize(65);
        }else{
            mNumber.setText(mPrompt);
            mNumber.setTextSize(18);
        }

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Two repeats give three one-second turns: onAnimationRepeat runs twice, taking mNum from
        // 3 to 2 to 1, and then onAnimationEnd fires.
        rotateAnimation.setRepeatCount(2);
        mImg.setAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                mNum=mNum-1;
                if(TextUtils.isEmpty(mPrompt)) {
                    mNumber.setText(String.valueOf(mNum));
                    mNumber.setTextSize(65);
                }else{
                    mNumber.setText(mPrompt);
                    mNumber.setTextSize(18);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Resetting here lets the same view be started again from 3.
                mNum = 3;
                if(mListener!=null){
                    mListener.onCountDownEnd();
                }
            }
        });
    }

    public interface CountDownEndListener{
        void onCountDownEnd();
    }

}
