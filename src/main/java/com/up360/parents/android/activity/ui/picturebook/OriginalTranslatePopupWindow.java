/*
 * Full-screen popup that shows an original sentence and its translation. The constructor inflates
 * the popup layout, keeps references to its two text views and its close button, and configures
 * the window. Callers then fill the texts with setText and show the popup themselves. It closes
 * when the close button is tapped or the user touches outside it.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.MyDividerItemDecoration;

/**
 * Description: 显示原文和译文的popupWindow
 */
public class OriginalTranslatePopupWindow extends PopupWindow {

    public final Context mContext;
    public int mWidth;
    public int mHeight;

    public TextView tvTranslate;
    public TextView tvOriginal;
    public ImageView ivClose;

    public OriginalTranslatePopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = (int) (dm.heightPixels * 0.7);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popup_picture_book_original, null);
        tvTranslate = (TextView) view.findViewById(R.id.tv_picture_book_translate);
        tvOriginal = (TextView) view.findViewById(R.id.tv_picture_book_original);
        ivClose = (ImageView) view.findViewById(R.id.iv_picture_book_original_close);
        
        // MATCH_PARENT in both dimensions makes the popup as large as the window it is shown over.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x0000);
        // A PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android releases. This drawable is fully transparent, with alpha 0.
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.AnimationFadeUpDown);
        //可以点击外部消失
        setOutsideTouchable(true);
        //可获取焦点
        setFocusable(true);
        //允许超出屏幕边界
        setClippingEnabled(false);
        setContentView(view);

        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(
                mContext, 1, false);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_mental));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer instance is named explicitly because a plain this would refer to the
                // anonymous listener.
                OriginalTranslatePopupWindow.this.dismiss();
            }
        });
    }

    /**
     * The views exist from the constructor on, so this may be called before or after the popup is
     * shown. The first argument goes to tvOriginal and the second to tvTranslate.
     */
    public void setText(String original, String translate) {
        tvOriginal.setText(original);
        tvTranslate.setText(translate);
    }
}
