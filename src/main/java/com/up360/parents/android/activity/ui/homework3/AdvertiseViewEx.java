/*
 * Lays out ads as a grid of rounded image tiles, three per row across the screen width, each
 * passing its ad to the listener when tapped. setData clears the container and rebuilds it through
 * initModuleView. initModuleView sizes each tile from the screen width measured in the constructor
 * and calls createLine to start a new row whenever the next tile would overflow that width. Images
 * load through ImageLoader, which shows the same default drawable while loading and on error.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.AdvertiseBean;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class AdvertiseViewEx extends LinearLayout {


    /**
     * Display width in pixels, read once in the constructor, so later changes in width are not
     * picked up.
     */
    public int widthScreen=0;
    public Context context;
    public View mParentView;
    public ImageLoader bitmapUtils;
    public AdvertiseExClickListener mCallback;

    public LinearLayout llMainLayout;

    public void setCallback(AdvertiseExClickListener callback) {
        this.mCallback = callback;
    }

    /**
     * @param advertiseBeans 响应数据
     */
    public void setData(ArrayList<AdvertiseBean> advertiseBeans) {
        initModuleView(advertiseBeans, llMainLayout);
    }

    public AdvertiseViewEx(Context context) {
        this(context, null);
    }

    public AdvertiseViewEx(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        bitmapUtils = new ImageLoader(context);
        bitmapUtils.setLoadingImage(R.drawable.up360_default_new);
        bitmapUtils.setErrorImage(R.drawable.up360_default_new);
        LayoutInflater inflater = LayoutInflater.from(context);
        //装载自身
        mParentView = inflater.inflate(R.layout.view_ui_h3_advertises_ex, null);
        addView(mParentView);
        llMainLayout = (LinearLayout) mParentView.findViewById(R.id.main_layout);
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        widthScreen = manager.getDefaultDisplay().getWidth();
    }

    private void initModuleView(ArrayList<AdvertiseBean> moduleModels, LinearLayout containerLayout) {
        // Null input keeps the current tiles. An empty list clears them and leaves one empty row.
        if (moduleModels == null) {
            return;
        }
        //模块的布局容器
        //先全部移除掉的
        containerLayout.removeAllViews();
        LinearLayout llLineContainer = createLine();
        containerLayout.addView(llLineContainer);
        int dp70 = DensityUtils.dp2px(context, 70f);
        // For example, a 1080 px screen at density 3 gives dp70 = 210 and a tile width of 870/3 =
        // 290 px. The height formula yields the same value, so tiles are square.
        float imageView_width = (float) (widthScreen - dp70) / 3;
        float imageView_height = imageView_width / 400 * 400;
        //按照widthScreen,每行有3个ImageView
        float v = context.getResources().getDisplayMetrics().density;
        int rowWidth = 0;

        for (int i = 0; i < moduleModels.size(); i++) {
            RoundAngleImageView ivImg = new RoundAngleImageView(context);
            // 8 dp corner radius in pixels, which is 24 px at density 3.
            int roundSize = (int) (8 * v);
            ivImg.setRoundHeight(roundSize);
            ivImg.setRoundWidth(roundSize);

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The first tile of each group of three has no left margin, and the next two get 10
            // dp.
            if (i % 3 != 0) layoutParams.leftMargin = DensityUtils.dp2px(context, 10f);
            layoutParams.width = (int) imageView_width;
            layoutParams.height = (int) imageView_height;
            ivImg.setLayoutParams(layoutParams);
            final AdvertiseBean bean = moduleModels.get(i);
            ivImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) mCallback.onItemClick(bean);
                }
            });
            bitmapUtils.display(ivImg, moduleModels.get(i).getBgImage());
            // rowWidth counts tile widths only, not margins. At 290 px tiles, a fourth tile would
            // make 1160 > 1080, so a new row starts after three.
            if (rowWidth + imageView_width > widthScreen) {
                //换行了
                llLineContainer = createLine();
                containerLayout.addView(llLineContainer);
                rowWidth = 0;
            }
            rowWidth += imageView_width;
            llLineContainer.addView(ivImg);
        }
    }

    /**
     * A new LinearLayout uses horizontal orientation by default, so tiles added to the row sit
     * side by side. Each row wraps its content and sits 10 dp below the one above.
     */
    private LinearLayout createLine() {
        int marginTop = DensityUtils.dp2px(context, 10f);
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = marginTop;
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }


    /**
     * 广告位轮播点击互动interface
     */
    public interface AdvertiseExClickListener{
        void onItemClick(AdvertiseBean advertiseBean);
    }
}
