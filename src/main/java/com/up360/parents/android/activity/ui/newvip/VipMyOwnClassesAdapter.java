/*
 * Binds each exclusive-privilege course to one grid cell. The cell shows the course name and its
 * icon, loaded with Glide and using the default head image as placeholder. An activity badge is
 * shown only when the item's free flag equals 1.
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

public class VipMyOwnClassesAdapter extends BaseQuickAdapter< VipHomePageBean.MyExclusivePrivilegeCourseBean,BaseViewHolder> {
    public VipMyOwnClassesAdapter(int layoutResId, @Nullable List<VipHomePageBean.MyExclusivePrivilegeCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, VipHomePageBean.MyExclusivePrivilegeCourseBean item) {
        baseViewHolder.setText(R.id.tv_classes_name,item.getModuleName());
        GlideApp.with(getContext()).load(item.getModuleIcon()).placeholder(R.drawable.default_head)
                .into((ImageView) baseViewHolder.getView(R.id.iv_classes_icon));
        // BaseViewHolder.setVisible toggles between VISIBLE and INVISIBLE, so the badge keeps its
        // space in every cell. Any free flag other than 1 hides it.
        baseViewHolder.setVisible(R.id.iv_activity_icon,item.getIsFreeItem()==1);
    }
}
