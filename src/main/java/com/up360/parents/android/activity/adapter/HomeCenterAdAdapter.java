/*
 * Lays out two-column square advert tiles and loads each advert image. convert sizes the item from
 * the screen width, applies the same width to both sides of the ll_head_bg background, and then
 * loads getImage into iv_picture_book_image.
 */
package com.up360.parents.android.activity.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.GlideApp;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ScreenUtils;

public class HomeCenterAdAdapter extends BaseQuickAdapter<HomePageBean.MiddleAdvertiseBean, BaseViewHolder> {

    public HomeCenterAdAdapter(int layoutResId, @Nullable List<HomePageBean.MiddleAdvertiseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@Nullable BaseViewHolder holder, HomePageBean.MiddleAdvertiseBean homePageBean) {
        ViewGroup.LayoutParams layoutParamsView = holder.itemView.getLayoutParams();
        // The background's params must be GridLayoutManager.LayoutParams or this cast throws.
        GridLayoutManager.LayoutParams layoutParamsBg = (GridLayoutManager.LayoutParams) holder.getView(R.id.ll_head_bg).getLayoutParams();
        // Two tiles share the screen width less dp2px(30f); for example, on a 1080-pixel screen
        // where dp2px returns 90, each tile is (1080 - 90) / 2 = 495 pixels wide.
        layoutParamsView.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 2;
        ((ViewGroup.MarginLayoutParams) layoutParamsView).setMargins(6, 6, 6, 6);
        holder.itemView.setLayoutParams(layoutParamsView);
        // Copying the item width into both width and height makes the background square.
        layoutParamsBg.width = layoutParamsView.width;
        layoutParamsBg.height = layoutParamsView.width;
        holder.getView(R.id.ll_head_bg).setLayoutParams(layoutParamsBg);
        // The launcher icon shows until the advert image loads.
        GlideApp.with(getContext())
                .load(homePageBean.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.getView(R.id.iv_picture_book_image));
    }
}
