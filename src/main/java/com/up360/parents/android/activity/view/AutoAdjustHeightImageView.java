/*
 * ImageView that keeps the width its parent gives it and derives its height from the current
 * drawable's aspect ratio. The constructor and every image setter refresh the cached intrinsic
 * size, and onMeasure uses that size to scale the height.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView宽度不变，高度自适应
 */

public class AutoAdjustHeightImageView extends ImageView {
	
	public int imageWidth;
	
	public int imageHeight;
	
	public AutoAdjustHeightImageView(Context context) {  
        this(context, null);  
    }  
      
    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);  
    }  
  
    public AutoAdjustHeightImageView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        this.getImageSize();  
    }  
      
    /**
     * Reads the intrinsic size of the current drawable. When there is no drawable, the values
     * cached earlier are left unchanged.
     */
    private void getImageSize(){  
        Drawable drawable = this.getDrawable();  
        if(drawable == null){  
            return;  
        }  
        this.imageWidth = drawable.getIntrinsicWidth();  
        this.imageHeight = drawable.getIntrinsicHeight();  
    }  
  
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    	// imageWidth值为0即还没有图片时，不使用自定义的高度设置，交由父类处理
        if (imageWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int variableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			// Scales by the image's ratio in integer math, multiplying before dividing to keep
			// precision. For example, a 400x300 image in an 800px-wide spec gives 300*800/400 =
			// 600px of height.
			int height = imageHeight * variableWidth / imageWidth;
	        super.setMeasuredDimension(variableWidth, height);
		}
    }  
  
    @Override  
    public void setImageDrawable(Drawable drawable) {  
        // super must run first so that getDrawable returns the new image when the size is read
        // again.
        super.setImageDrawable(drawable);  
        this.getImageSize();  
    }  
  
    @Override  
    public void setImageResource(int resId) {  
        super.setImageResource(resId);  
        this.getImageSize();  
    }  
  
    @Override  
    public void setImageURI(Uri uri) {  
        super.setImageURI(uri);  
        this.getImageSize();  
    }  
}
