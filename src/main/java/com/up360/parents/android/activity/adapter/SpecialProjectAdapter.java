/*
 * Binds one special-project module per row: its name into tv_project_name and its background
 * image, loaded with GlideApp, into iv_project_image.
 */
package com.up360.parents.android.activity.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageBean;

import java.util.List;

import unnamed.GlideApp;

public class SpecialProjectAdapter extends BaseQuickAdapter<HomePageBean.ModulesPartBean.ListBean, BaseViewHolder> {

    public SpecialProjectAdapter(int layoutResId, @Nullable List<HomePageBean.ModulesPartBean.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder holder, HomePageBean.ModulesPartBean.ListBean dataListBean) {
        holder.setText(R.id.tv_project_name, dataListBean.getModuleName());
        // The image loads with the adapter's context, from the same bean that supplies the name.
        GlideApp.with(getContext())
                .load(dataListBean.getBgImage())
                .into((ImageView) holder.getView(R.id.iv_project_image));
    }
}
