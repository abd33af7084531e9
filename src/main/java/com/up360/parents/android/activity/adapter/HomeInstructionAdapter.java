/*
 * Lays out four-column instruction tiles, each a square image above a module name. convert first
 * sizes the item from the screen width, then matches the image's width and height to it, then sets
 * the name and loads getBgImage into the image.
 */
package com.up360.parents.android.activity.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.GlideApp;
import com.blankj.utilcode.util.ScreenUtils;

public class HomeInstructionAdapter extends BaseQuickAdapter<HomePageBean.ModulesPartBean.ListBean, BaseViewHolder> {

    public HomeInstructionAdapter(int layoutResId, @Nullable List<HomePageBean.ModulesPartBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomePageBean.ModulesPartBean.ListBean homePageBean) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsImage = holder.getView(R.id.iv_instruction_image).getLayoutParams();
        // Four tiles share the screen width less dp2px(60f); for example, on a 1080-pixel screen
        // where dp2px returns 180, each tile is (1080 - 180) / 4 = 225 pixels wide.
        layoutParams.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60f)) / 4;
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(8, 10, 15, 10);
        holder.itemView.setLayoutParams(layoutParams);
        // Width and height both take the tile width, so the image is square regardless of its
        // source size.
        layoutParamsImage.width = layoutParams.width;
        layoutParamsImage.height = layoutParams.width;
        holder.getView(R.id.iv_instruction_image).setLayoutParams(layoutParamsImage);
        holder.setText(R.id.tv_instruction_name, homePageBean.getModuleName());
        // Loaded after sizing, so Glide targets the already square view.
        GlideApp.with(getContext())
                .load(homePageBean.getBgImage())
                .into((ImageView) holder.getView(R.id.iv_instruction_image));
    }
}
