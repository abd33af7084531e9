/*
 * Shows one memorized word in a panel with an explanation section that can be folded, a
 * pronunciation play button and a next button. The layout is inflated into this view, and its
 * children are bound with ViewUtils.inject. Taps are routed through one onClick: the header
 * toggles the section, the close icon collapses it, play toggles AudioPlayer playback with a frame
 * animation, and next calls the host's NextCallback. isExplanationSHow and isPlay keep the icons
 * in step with the section and the player.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.MemorizeWordBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.AudioPlayer;
import com.lidroid.xutils.ViewUtils;

public class AnalysisView extends LinearLayout implements View.OnClickListener {

    @ViewInject(R.id.tv_explanation)
    TextView tvExplanation;
    @ViewInject(R.id.linear_showexplanation)
    LinearLayout linearShowexplanation;
    @ViewInject(R.id.img_close)
    ImageView imgClose;
    @ViewInject(R.id.tv_exp)
    TextView tvExp;
    @ViewInject(R.id.img_play)
    ImageView imgPlay;
    @ViewInject(R.id.linear_analysis)
    LinearLayout linearAnalysis;
    @ViewInject(R.id.tv_word)
    TextView tvWord;
    @ViewInject(R.id.tv_next)
    TextView tvNext;

    private View analysisView;
    /**
     * True while the explanation section is expanded; the triangle icon points down when true and
     * up when false.
     */
    private boolean isExplanationSHow;
    private MemorizeWordBean mWordBean;
    private AudioPlayer mMediaPlayerManager;
    /**
     * Follows the play icon state; set on a tap and cleared by a second tap or by the player's
     * completion or error callback.
     */
    private boolean isPlay;
    private NextCallback mCallBack;

    public AnalysisView(Context context) {
        this(context, null);
    }

    public AnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is added before ViewUtils.inject so the injected fields find the child views;
        // listeners are attached only after injection.
        analysisView = LayoutInflater.from(context).inflate(R.layout.mw_pop_analysis, null);
        this.addView(analysisView);
        ViewUtils.inject(this);
        mMediaPlayerManager = new AudioPlayer(context);
        mMediaPlayerManager.setCallback(new AudioPlayer.Callback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(String errorMsg) {
                // An error resets the play button to the static icon, so the next tap starts
                // playback again.
                imgPlay.setBackgroundResource(R.drawable.mw_pop_analysis_3);
                isPlay = false;

            }

            @Override
            public void onCompletion() {
                imgPlay.setBackgroundResource(R.drawable.mw_pop_analysis_3);
                isPlay = false;
            }
        });
        imgClose.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        linearShowexplanation.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_showexplanation:
                Drawable drawable;
                // Toggles between collapsed (up triangle, section gone) and expanded (down
                // triangle, section visible).
                if (isExplanationSHow) {
                    drawable = this.getResources().getDrawable(R.drawable.mw_pop_analysis_triangle_up);
                    linearAnalysis.setVisibility(View.GONE);
                    isExplanationSHow = false;
                } else {
                    drawable = this.getResources().getDrawable(R.drawable.mw_pop_analysis_triangle_down);
                    linearAnalysis.setVisibility(View.VISIBLE);
                    isExplanationSHow = true;
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvExplanation.setCompoundDrawables(null, null, drawable, null);
                break;
            case R.id.img_close:
                closeExp();
                break;
            case R.id.img_play:
                // Taps before setData are ignored.
                if (mWordBean != null) {
                    if (!isPlay) {
                        mMediaPlayerManager.play(mWordBean.getAudio());
                        imgPlay.setBackgroundResource(R.drawable.anim_mw_picremember_play);
                        // The animation is taken from the background only after it is set, because
                        // the new background drawable is the one that animates.
                        AnimationDrawable frameAnimation = (AnimationDrawable) imgPlay.getBackground();
                        frameAnimation.start();
                        isPlay = true;
                    } else {
                        imgPlay.setBackgroundResource(R.drawable.mw_pop_analysis_3);
                        isPlay = false;
                    }
                }
                break;
            case R.id.tv_next:
                if (mCallBack != null) {
                    mCallBack.next();
                }
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Drawable drawable;
        drawable = this.getResources().getDrawable(R.drawable.mw_pop_analysis_triangle_down);
        linearAnalysis.setVisibility(View.VISIBLE);
        isExplanationSHow = true;
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvExplanation.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * mw must be non-null; its audio is read later, when the play button is tapped.
     */
    public void setData(MemorizeWordBean mw) {
        mWordBean = mw;
        tvWord.setText(mw.getWordName());
        tvExp.setText(mw.getExplanation());
    }

    /**
     * Always collapses, unlike the header tap, which toggles.
     */
    private void closeExp() {
        linearAnalysis.setVisibility(View.GONE);
        isExplanationSHow = false;
        Drawable drawable = this.getResources().getDrawable(R.drawable.mw_pop_analysis_triangle_up);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvExplanation.setCompoundDrawables(null, null, drawable, null);
    }

    public void setCallBack(NextCallback callBack) {
        mCallBack = callBack;
    }

    /**
     * Implemented by the host to move on when tvNext is tapped; with no callback set the tap does
     * nothing.
     */
    public interface NextCallback {
        void next();
    }
}
