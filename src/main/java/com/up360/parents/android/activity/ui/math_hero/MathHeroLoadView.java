/*
 * Full-screen loading overlay for two game types chosen by the type string: "hero" or "p24" pick
 * the layout and the waiting text, and any other value shows a toast and leaves the view empty.
 * The host feeds progress through onProgress, and once the bar reports finished, a delayed
 * callback one second later tells the LoadListener. Taps on reload and close go to the same
 * listener. setReloadBtnVisibility swaps between the note text and the reload button.
 */
package com.up360.parents.android.activity.ui.math_hero;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import unnamed.ToastUtils;

public class MathHeroLoadView extends RelativeLayout implements View.OnClickListener {

    public View mParentView;
    public TextView mNoteText;
    public TextView mReloadBtn;
    public ImageView mCloseBtn;
    public BaseLoadProgressBar mProgressBar;
    public ImageView mLogoImage;

    public LoadListener mListener;

    /**
     * Bound to the looper of the thread that builds the view; it only runs the finish callback.
     */
    public Handler mHandler = new Handler();
    /**
     * A Runnable, not a thread, posted one second after progress reaches the maximum; it checks
     * for a listener when it runs.
     */
    public Runnable progressThread = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onProgressFinished();
            }
        }
    };

    public MathHeroLoadView(Context context, AttributeSet attrs, String type) {
        super(context, attrs, 0);
        if ("hero".equals(type)) {
            mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_autonomousstudy_mathhero_loadview, null);
        } else if ("p24".equals(type)) {
            mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_math_hero_calc24_loadview, null);
        }else{
            ToastUtils.showToast(context, "MathHeroLoadView 目前只支持 速算和24点");
            // Unknown types stop here, before any child view is added.
            return;
        }
        addView(mParentView);
        // addView gave the root RelativeLayout.LayoutParams by default, so this cast holds; the
        // root is then stretched to fill this view.
        LayoutParams lp = (LayoutParams) mParentView.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(lp);
        // Each layout must hold a view with the id progressbar that implements BaseLoadProgressBar.
        mProgressBar = mParentView.findViewById(R.id.progressbar);
        mNoteText = mParentView.findViewById(R.id.note);
        mReloadBtn = mParentView.findViewById(R.id.reload);
        mCloseBtn = mParentView.findViewById(R.id.close);
        mReloadBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mLogoImage = mParentView.findViewById(R.id.logo);

        if ("hero".equals(type)) {
            mNoteText.setText("努力加载中......");
        } else if (type.equals("p24")) {
            mNoteText.setText("数据加载中请稍后");
        }
    }

    public void setListener(LoadListener listener) {
        mListener = listener;
    }

    public void onProgress(int progress) {
        mProgressBar.setProgress(progress);
        // e.g. onProgress(100) fills the bar and schedules progressThread one second later; each
        // call at the maximum posts its own delayed run.
        if (mProgressBar.isFinished(progress)) {
            mHandler.postDelayed(progressThread, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons only hand off to the listener; with none set, taps do nothing.
        switch (v.getId()) {
            case R.id.reload:
                if (mListener != null) {
                    mListener.onReload();
                }
                break;
            case R.id.close:
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
        }
    }

    public void setReloadBtnVisibility(boolean visible) {
        // A visible reload button hides the note entirely, and hiding the button (INVISIBLE, so
        // its space is kept) brings the note back.
        mReloadBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
        mNoteText.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * onProgressFinished fires one second after full progress; the other two fire on the reload
     * and close taps.
     */
    public interface LoadListener {
        void onProgressFinished();
        void onReload();
        void onClose();
    }

}
