/*
 * Binds one VIP purchase order per list row. Each row shows the service and real name joined by a
 * dash, the status text, order code, pay time and a trimmed yuan amount. An invoice button's text,
 * background and visibility all depend on the order's invoice status.
 */
package com.up360.parents.android.activity.ui.newvip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.VipBuyNotiesBean;

import java.util.List;

public class VipOpenRecordAdapter extends BaseQuickAdapter<VipBuyNotiesBean.VipBuyOrdersBean, BaseViewHolder> {
    public VipOpenRecordAdapter(int layoutResId, @Nullable List<VipBuyNotiesBean.VipBuyOrdersBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, VipBuyNotiesBean.VipBuyOrdersBean item) {

        baseViewHolder.setText(R.id.tv_order_name,item.getServiceName()+"-"+item.getRealName()).setText(R.id.tv_status_display,item.getStatusDisplay())
                .setText(R.id.tv_order_number,item.getOrderCode())
                .setText(R.id.tv_pay_time,item.getPayTime())
                .setText(R.id.tv_order_money,"￥"+("0.00".equals(item.getPayMoney().stripTrailingZeros().toPlainString()) ? "0" : item.getPayMoney().stripTrailingZeros().toPlainString()))
                .setText(R.id.tv_open_invoice,item.getInvoiceStatus()==1?"已开票":"开发票");
        // A negative invoice status hides the button while keeping its space. Status 1 shows "已开票"
        // on the bdc4cb-named drawable, and any other non-negative status, such as 0, shows "开发票"
        // on the green one.
        baseViewHolder.setVisible(R.id.tv_open_invoice,item.getInvoiceStatus()>=0);
        baseViewHolder.setBackgroundResource(R.id.tv_open_invoice,item.getInvoiceStatus()==1?R.drawable.round_corner_bdc4cb_solid_radius24:R.drawable.round_corner_green_solid_radius24);
    }
}
