/*
 * Full-size PhotoView with an overlay that shows a spinning loading icon, a reload icon or
 * nothing. setImageLoadStyle switches the overlay, and a tap on the overlay reports the current
 * style to the RestartListener so the caller can act on it, for example reloading after
 * STYLE_FAIL.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.parents.android.activity.R;

public class BigImageLayout extends RelativeLayout {
    public static final int STYLE_LOADING = 0; //转圈
    public static final int STYLE_FAIL = 1;    //重新加载
    public static final int STYLE_GONE = 2;    //隐藏

    public final Context mContext;
    public PhotoView mPhotoView;
    public RelativeLayout mLoadingLayout;
    public ImageView mLoading;
    /**
     * Last value passed to setImageLoadStyle. It is 0, STYLE_LOADING, until one is set.
     */
    public int mStyle;

    public RestartListener mListener;
    public Animation mRotateAnimation;

    public BigImageLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.view_big_image_layout, null);
        addView(view);
        mPhotoView = (PhotoView) view.findViewById(R.id.photo_view);
        mLoadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        mLoading = (ImageView) view.findViewById(R.id.loading);

        // This must come after addView, which gives the child default wrap-content RelativeLayout
        // params. Here they are widened so the inflated layout fills this view.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        mLoadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStyleClick(mStyle);
                }
            }
        });
    }

    public PhotoView getMyPhotoView() {
        return mPhotoView;
    }

    public void setImageLoadStyle(int style) {
        mStyle = style;
        switch (style) {
            case STYLE_LOADING:
                mLoadingLayout.setVisibility(VISIBLE);
                mLoading.setImageResource(R.drawable.image_loading);
                // Uses whatever animation was passed to setRotateAnimation, so that should be
                // called before switching to the loading style.
                mLoading.startAnimation(mRotateAnimation);
                break;
            case STYLE_FAIL:
                mLoadingLayout.setVisibility(VISIBLE);
                mLoading.setImageResource(R.drawable.image_restart);
                mLoading.clearAnimation();
                break;
            case STYLE_GONE:
                mLoadingLayout.setVisibility(GONE);
                mLoading.clearAnimation();
                // Any other value is stored in mStyle but leaves the views unchanged.
                break;
        }
    }

    public void setRestartListener(RestartListener listener) {
        this.mListener = listener;
    }

    public void setRotateAnimation(Animation rotateAnimation) {
        this.mRotateAnimation = rotateAnimation;
    }

    public interface RestartListener {
        void onStyleClick(int style);
    }
}
