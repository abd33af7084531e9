/*
 * Fills one row per single-class item through BaseQuickAdapter: name, description, applicable
 * grade and action label as text, plus an icon loaded with GlideApp.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.VipHomePageBean;

import java.util.List;

import unnamed.GlideApp;

public class VipSingleClassesAdapter extends BaseQuickAdapter<VipHomePageBean.SingleBean, BaseViewHolder> {

    public VipSingleClassesAdapter(int layoutResId, @Nullable List<VipHomePageBean.SingleBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VipHomePageBean.SingleBean item) {
        // The action label reads "开通" (open) when isRenew is 0 and "续费" (renew) for any other
        // value, so 1 or 2 both give renew.
        helper.setText(R.id.tv_classes_name, item.getServiceName())
                .setText(R.id.tv_classes_desc, item.getContent())
                .setText(R.id.tv_tips, item.getApplicableGrade())
                .setText(R.id.tv_open_see, item.getIsRenew() == 0 ? "开通" : "续费");

        GlideApp.with(getContext()).load(item.getImage()).into((ImageView) helper.getView(R.id.iv_classes_icon));
    }
}
