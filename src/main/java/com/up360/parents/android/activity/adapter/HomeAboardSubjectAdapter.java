/*
 * Binds one subject module per row: Chinese and English names, a description, an optional tag and
 * a background image loaded through GlideApp.
 */
package com.up360.parents.android.activity.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageFlbBean;

import java.util.List;

import unnamed.GlideApp;

public class HomeAboardSubjectAdapter extends BaseQuickAdapter<HomePageFlbBean.ListBean, BaseViewHolder> {

    public HomeAboardSubjectAdapter(int layoutResId, @Nullable List<HomePageFlbBean.ListBean> topLineBeans) {
        super(layoutResId, topLineBeans);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomePageFlbBean.ListBean homePageFlbBean) {
        // The texts are set before visibility, so an empty tag is still written and then hidden.
        holder.setText(R.id.tv_book_name_cn, homePageFlbBean.getModuleName())
                .setText(R.id.tv_book_name_en, homePageFlbBean.getModuleEnName())
                .setText(R.id.tv_book_description, homePageFlbBean.getMemo())
                .setText(R.id.tv_type_tag, homePageFlbBean.getTagType());
        // setGone with true hides the tag view when getTagType is null or empty, so rows without a
        // tag leave no blank label.
        holder.setGone(R.id.tv_type_tag, TextUtils.isEmpty(homePageFlbBean.getTagType()));
        // The image comes from getBgImage and is loaded with the adapter's context into
        // iv_book_img.
        GlideApp.with(getContext())
                .load(homePageFlbBean.getBgImage())
                .into((ImageView) holder.getView(R.id.iv_book_img));
    }

}
