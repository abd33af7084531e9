/*
 * Pager adapter that builds one VIP card per child in users. Each card shows the name, first
 * class, service name, formatted expiry and avatar, with colours chosen by vipType and edge
 * padding chosen by position. Each page view is created in instantiateItem, added to the container
 * and returned as its own key, which is why isViewFromObject compares by identity and destroyItem
 * removes that same view. The list is held by reference, so changes to it need
 * notifyDataSetChanged before the pager rereads getCount.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.List;

import unnamed.DateTimeUtils;
import unnamed.DimensionUtils;
import unnamed.GlideApp;
import unnamed.ListUtils;
import unnamed.Logger;

public class VipUserInfoAdapter extends PagerAdapter {

    public List<UserInfoBean> users;
    /**
     * Used for inflation, for resource colours and as the GlideApp context.
     */
    public Context context;

    public VipUserInfoAdapter(Context context, List<UserInfoBean> s) {
        this.context = context;
        this.users = s;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then attached by container.addView at the end.
        View view = View.inflate(context, R.layout.item_child_vip, null);
        TextView tvChildName = view.findViewById(R.id.tv_child_name);
        TextView tvChildClassInfo = view.findViewById(R.id.tv_child_class_info);
        TextView tvPackage = view.findViewById(R.id.tv_package);
        TextView tvValidity = view.findViewById(R.id.tv_validity);
        ImageView ivBg = view.findViewById(R.id.iv_bg);
        UserInfoBean userInfoBean = users.get(position);
        CircleImageView mIvHead = view.findViewById(R.id.iv_user_head);
        tvChildName.setText(userInfoBean.getRealName());
        // Only the first class is shown, as school name followed directly by class name, for
        // example "A" and "B" giving "AB". With no classes, the text keeps its layout default.
        if(ListUtils.isNotEmpty(userInfoBean.getClasses())){
            tvChildClassInfo.setText(userInfoBean.getClasses().get(0).getSchoolName() + userInfoBean.getClasses().get(0).getClassName());
        }
        tvPackage.setText(users.get(position).getServiceName());
        // The expiry is reformatted from INPUT_FORMAT to OUTPUT_FORMAT only when present;
        // otherwise the field keeps its layout text.
        if (!TextUtils.isEmpty(users.get(position).getExpireDate())) {
            tvValidity.setText(DateTimeUtils.formatDate(DateTimeUtils.INPUT_FORMAT, DateTimeUtils.OUTPUT_FORMAT, users.get(position).getExpireDate()));
        }
        // With no avatar URL, the default head is set directly; with one, the same drawable shows
        // while the image loads.
        if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
            GlideApp.with(context).load(userInfoBean.getAvatar()).placeholder(R.drawable.default_head).into(mIvHead);
        } else {
            mIvHead.setImageResource(R.drawable.default_head);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the rest of the card does not
        // shift.
        if(TextUtils.isEmpty(userInfoBean.getServiceName())){
            tvPackage.setVisibility(View.INVISIBLE);
        }else {
            tvPackage.setVisibility(View.VISIBLE);
        }
        // Three styles are chosen: "1", "0" and anything else. The "0" case also overrides the
        // service name set above with "未开通VIP" and forces the badge visible, even if the
        // empty-name check hid it.
        switch (userInfoBean.getVipType()) {
            case "1":
                ivBg.setBackgroundResource(R.drawable.vip_vvip_card_bg);
                tvChildName.setTextColor(context.getResources().getColor(R.color.FFCD76));
                tvChildClassInfo.setTextColor(context.getResources().getColor(R.color.BA8B53));
                tvPackage.setTextColor(context.getResources().getColor(R.color.A55528));
                tvValidity.setTextColor(context.getResources().getColor(R.color.BA8B53));
                tvPackage.setBackgroundResource(R.drawable.round_corner_ffe2ad_efc784_12_solid);
                break;
            case "0":
                ivBg.setBackgroundResource(R.drawable.vip_vip_card_bg);
                tvChildName.setTextColor(context.getResources().getColor(R.color.F28292C));
                tvChildClassInfo.setTextColor(context.getResources().getColor(R.color.f5C6068));
                tvPackage.setTextColor(context.getResources().getColor(R.color.f929DB1));
                tvValidity.setTextColor(context.getResources().getColor(R.color.f5C6068));
                tvPackage.setVisibility(View.VISIBLE);
                tvPackage.setText("未开通VIP");
                tvPackage.setBackgroundResource(R.drawable.round_corner_solid_ffffff_radius_12);
                break;
            default:
                ivBg.setBackgroundResource(R.drawable.vip_svip_card_bg);
                tvChildName.setTextColor(context.getResources().getColor(R.color.F332E25));
                tvChildClassInfo.setTextColor(context.getResources().getColor(R.color.f7B6C51));
                tvPackage.setTextColor(context.getResources().getColor(R.color.D69725));
                tvValidity.setTextColor(context.getResources().getColor(R.color.f7B6C51));
                tvPackage.setBackgroundResource(R.drawable.round_corner_solid_ffffff_radius_12);
                break;
        }
        // Padding depends on where the page sits. A lone page gets -3 dp on both sides, the first
        // page -3 left and +3 right, the last +3 left and -3 right, and middle pages +3 on both
        // sides.
        if (users.size() == 1) {
            view.setPadding(-DimensionUtils.toPx(3.0F), 0, DimensionUtils.toPx(-3.0F), 0);
        } else {
            if (position == 0) {
                view.setPadding(-DimensionUtils.toPx(3.0F), 0, DimensionUtils.toPx(3.0F), 0);
                Logger.debug("--------------");
            } else if (position == users.size() - 1) {
                view.setPadding(DimensionUtils.toPx(3.0F), 0, -DimensionUtils.toPx(3.0F), 0);
                Logger.debug("--------------");
            } else {
                view.setPadding(DimensionUtils.toPx(3.0F), 0, DimensionUtils.toPx(3.0F), 0);
            }
        }

        // The pager requires the view to be in the container before it is returned as the page
        // key.
        container.addView(view);
        return view;
    }

    /**
     * 判断当前返回的View是否我们想要显示的
     *
     * @param view   由instantiateItem方法返回的View
     * @param object 同上
     * @return true, 显示当前的view
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
