/*
 * A container around a rounded image that loads a picture from a URL and then sizes the image to
 * fit limits derived from the screen. init reads four corner radii and the sizing attributes from
 * XML, inflates the inner layout and works out maxWidth and maxHeight. display and reDisplay hand
 * the URL to the ImageLoader with the shared ImageLoadCallback. On completion, the callback
 * notifies the LoadCallBackListener and passes the bitmap, hwRatio and the two limits to
 * ImageLayoutUtils.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.ImageLayoutUtils;
import unnamed.ImageLoader;

public class MiLoadView extends RelativeLayout {

    public Context mContext;
    public RoundAngleImageViewEx mImageView;
    public LoadCallBackListener mLoadCallBackListener;
    public ImageLoadCallback mLoadCallback;
    public ImageLoader mBitmapUtils;
    /**
     * The four corner radii are in pixels, given as left-top, left-bottom, right-top and
     * right-bottom, and are all zero unless set from XML.
     */
    public int ltRadius = 0;
    public int lbRadius = 0;
    public int rtRadius = 0;
    public int rbRadius = 0;
    public float maxHeight = 0;
    public float maxWidth = 0;
    /**
     * This default is kept only when the view is built without attributes. With attributes, it is
     * replaced by the XML value, which is 0 if absent.
     */
    public float hwRatio = 0.5171849F;
    public int paddingHorizontal = 0;

    public MiLoadView(Context context) {
        this(context,null);
    }

    public MiLoadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MiLoadView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mContext = context;
        mBitmapUtils = new ImageLoader(context);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
            // The attribute indexes are passed as raw positions within the RoundAngle styleable,
            // so reordering that styleable changes which corner each value sets.
            ltRadius = typedArray.getDimensionPixelSize(1, 0);
            lbRadius = typedArray.getDimensionPixelSize(0, 0);
            rtRadius = typedArray.getDimensionPixelSize(5, 0);
            rbRadius = typedArray.getDimensionPixelSize(4, 0);
            typedArray.recycle();

            TypedArray miTypedArray = context.obtainStyledAttributes(attrs,R.styleable.MiLoadView);
            paddingHorizontal = miTypedArray.getDimensionPixelSize(2,0);
            maxHeight = miTypedArray.getDimensionPixelSize(1,0);
            hwRatio = miTypedArray.getFloat(0,0);
            miTypedArray.recycle();
        }
        View view = View.inflate(mContext, R.layout.view_mi_load_layout, null);
        addView(view);
        mImageView = view.findViewById(R.id.image);
        // The argument order must match setRadius: left-top, left-bottom, right-top, right-bottom.
        mImageView.setRadius(ltRadius, lbRadius, rtRadius, rbRadius);
        mLoadCallback = new ImageLoadCallback();

        float screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // For example, a 1080-pixel screen with 60 pixels of horizontal padding gives a maxWidth
        // of 1020. With no XML maxHeight, that yields 1020 × 0.6 = 612 as the maximum height.
        maxWidth = screenWidth-paddingHorizontal;
        if (maxHeight == 0){
            maxHeight = maxWidth * 0.6F;
        }

    }

    public void setOnLoadCallBackListener(LoadCallBackListener listener){
        mLoadCallBackListener = listener;
    }

    public void display(String url){
        // configDefault(true) is applied here only. reDisplay reuses whatever configuration the
        // loader already has.
        mBitmapUtils.configDefault(true);
        mBitmapUtils.display(mImageView, url, mLoadCallback);
    }

    public void reDisplay(String url){
        // An empty drawable clears the previous picture first, so the old image is not shown while
        // the new one loads.
        mImageView.setImageDrawable(new BitmapDrawable());
        mBitmapUtils.display(mImageView, url, mLoadCallback);
    }

    public class ImageLoadCallback extends BitmapLoadCallBack<ImageView> {
        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            if (mLoadCallBackListener != null){
                // The listener is told about success before the image is resized.
                mLoadCallBackListener.onLoadSuccess();
            }
            ImageLayoutUtils.setImageEqualRatio(container,bitmap,hwRatio,maxHeight,maxWidth);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            if (mLoadCallBackListener != null){
                mLoadCallBackListener.onLoadFailed2();
            }
        }
    }

    /**
     * @Description:控件加载监听
     */
    public interface LoadCallBackListener{
        void onLoadSuccess();
        void onLoadFailed2();
    }
}
