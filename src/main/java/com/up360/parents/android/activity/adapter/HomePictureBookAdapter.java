/*
 * Lays out two-column square picture book covers. convert sizes the item from the screen width,
 * makes the ll_head_bg background square at that width, and loads the book's image into
 * iv_picture_book_image.
 */
package com.up360.parents.android.activity.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomePageBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.GlideApp;
import com.blankj.utilcode.util.ScreenUtils;

public class HomePictureBookAdapter extends BaseQuickAdapter<HomePageBean.PictureBookBean.BooksBean, BaseViewHolder> {

    public HomePictureBookAdapter(int layoutResId, @Nullable List<HomePageBean.PictureBookBean.BooksBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HomePageBean.PictureBookBean.BooksBean booksBean) {
        ViewGroup.LayoutParams layoutParamsView = holder.itemView.getLayoutParams();
        GridLayoutManager.LayoutParams layoutParamsBg = (GridLayoutManager.LayoutParams) holder.getView(R.id.ll_head_bg).getLayoutParams();
        // Two covers share the screen width less dp2px(40f); for example, on a 1080-pixel screen
        // where dp2px returns 120, each is (1080 - 120) / 2 = 480 pixels.
        layoutParamsView.width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f)) / 2;
        ((ViewGroup.MarginLayoutParams) layoutParamsView).setMargins(5, 6, 15, 6);
        holder.itemView.setLayoutParams(layoutParamsView);
        // Matching height to width keeps the background square.
        layoutParamsBg.width = layoutParamsView.width;
        layoutParamsBg.height = layoutParamsView.width;
        holder.getView(R.id.ll_head_bg).setLayoutParams(layoutParamsBg);
        GlideApp.with(getContext())
                .load(booksBean.getImage())
                .into((ImageView) holder.getView(R.id.iv_picture_book_image));
    }
}
