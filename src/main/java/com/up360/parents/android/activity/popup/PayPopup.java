/*
 * Shows a full-screen payment sheet for a VIP service. setData formats a BigDecimal price, lists
 * wechat and alipay methods with alipay moved to the front and selected, and the inner adapter
 * renders each method's name, icon and selection marker. Row taps make one method the only
 * selected one. The bottom button sends the first selected pay code to the PayPopupListener
 * registered with setListener, or shows a toast when none is registered. Tapping the background
 * layer dismisses the popup, and showSelf displays it at the top of parentLayout once setData has
 * run.
 */
package com.up360.parents.android.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.VipServiceDetail;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.CommonUtils;
import unnamed.ToastUtils;

public class PayPopup extends PopupWindow {

    public Context context;
    public View parentLayout;
    public View bgLayout;
    public TextView serviceNameText;
    public TextView servicePriceText;
    public TextView accountText;
    public ListView payTypesListView;
    public PayPopupTypeAdapter payAdapter;
    public TextView buttomButton;
    public PayPopupListener mListener;

    /**
     * setData keeps only entries whose code equals one of these, and getPayIcon matches them for
     * the icon. They are mutable public statics shared by all instances.
     */
    public static String SUPPORT_ALIPAY = "alipay";
    public static String SUPPORT_WECHAT = "wechat";

    public PayPopup(Context context, View parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
        initView();
    }

    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_pay, null);
        setContentView(view);
        setFocusable(true);
        // Setting a background, together with focus, lets a PopupWindow close on back presses and
        // outside touches on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // A full-screen size lets bgLayout lie behind the content and dismiss the popup when
        // tapped.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bgLayout = view.findViewById(R.id.bg_layout);
        serviceNameText = (TextView) view.findViewById(R.id.service_name);
        servicePriceText = (TextView) view.findViewById(R.id.service_price);
        accountText = (TextView) view.findViewById(R.id.account);
        payTypesListView = (ListView) view.findViewById(R.id.pay_types);
        buttomButton = (TextView) view.findViewById(R.id.buttom_button);
        payAdapter = new PayPopupTypeAdapter(context);
        payTypesListView.setAdapter(payAdapter);
        payTypesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All select flags are cleared before the tapped one is set, so each tap leaves
                // exactly one selected item. The adapter is then told to redraw.
                for (int i = 0; i < payAdapter.getCount(); i++) {
                    ((VipServiceDetail.PaymentBean) payAdapter.getItem(i)).setSelect(false);
                }
                ((VipServiceDetail.PaymentBean) payAdapter.getItem(position)).setSelect(true);
                payAdapter.notifyDataSetChanged();
            }
        });
        buttomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays "" when no item is selected, for example when payTypes had wechat but no
                // alipay entry.
                String targetPayCode = "";
                for (int i = 0; i < payAdapter.getCount(); i++) {
                    if (((VipServiceDetail.PaymentBean) payAdapter.getItem(i)).isSelect()) {
                        targetPayCode = ((VipServiceDetail.PaymentBean) payAdapter.getItem(i)).getPayCode();
                        // Only the first selected item counts, which matters if setData selected
                        // more than one alipay entry.
                        break;
                    }
                }
                if (mListener != null) {
                    mListener.onPay(targetPayCode);
                } else {
                    // Without a listener, the button shows a toast and nothing else.
                    ToastUtils.showToast(context, "请设置回调函数");
                }
            }
        });
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * price must be non-null, since compareTo is called on it directly.
     */
    public void setData(String name, BigDecimal price, String account, ArrayList<VipServiceDetail.PaymentBean> payTypes) {
        serviceNameText.setText(name);
        // A negative price is shown as ￥0.01 instead of being formatted. Zero and positive prices
        // go through CommonUtils.formatDecimal.
        if (price.compareTo(BigDecimal.ZERO) < 0) {
            servicePriceText.setText("￥0.01");
        } else {
            servicePriceText.setText("￥" + CommonUtils.formatDecimal(price));
        }
        accountText.setText(account);
        // Alipay entries are selected and put first, and wechat entries are deselected and
        // appended. For example, [wechat, other, alipay] gives [alipay, wechat] with alipay
        // selected. With two alipay entries, both are selected and the later one ends up at index
        // 0, so the pay button reports that one.
        ArrayList<VipServiceDetail.PaymentBean> support = new ArrayList<>();
        for (int i = 0; i < payTypes.size(); i++) {
            if (SUPPORT_ALIPAY.equals(payTypes.get(i).getPayCode())) {
                payTypes.get(i).setSelect(true);
                // Both branches put the entry first: on an empty list add and add(0) have the same
                // effect.
                if (support.size() == 0) {
                    support.add(payTypes.get(i));
                } else {
                    support.add(0, payTypes.get(i));
                }
            } else if (SUPPORT_WECHAT.equals(payTypes.get(i).getPayCode())) {
                // Clears any flag left from an earlier tap, so a wechat entry is selected only
                // when the user taps it.
                payTypes.get(i).setSelect(false);
                support.add(payTypes.get(i));
            }
        }
        payAdapter.clearTo(support);
        // Runs after the adapter has the filtered entries, so the list is sized for the new rows.
        AppHelper.setListViewHeight(payTypesListView);
    }

    public void setListener(PayPopupListener listener) {
        mListener = listener;
    }

    public void showSelf() {
        // The popup is shown at the top of parentLayout's window with no offset and, being
        // MATCH_PARENT, fills it.
        this.showAtLocation(parentLayout, Gravity.TOP, 0, 0);
    }

    public class PayPopupTypeAdapter extends AdapterBase<VipServiceDetail.PaymentBean> {

        public PayPopupTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_pay_type, null);
                viewHolder.setNameView((TextView) convertView.findViewById(R.id.pay_name));
                viewHolder.setSelectView((TextView) convertView.findViewById(R.id.select));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VipServiceDetail.PaymentBean info = (VipServiceDetail.PaymentBean) getItem(position);
            viewHolder.getNameView().setText(info.getPayName() + "支付");
            viewHolder.getNameView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(getPayIcon(info.getPayCode())), null, null, null);
            // Both marker states are set on every bind because a recycled row keeps whatever
            // marker it last showed.
            if (info.isSelect()) {
                viewHolder.getSelectView().setBackgroundResource(R.drawable.select_yes);
            } else {
                viewHolder.getSelectView().setBackgroundResource(R.drawable.select_no);
            }
            return convertView;
        }

        // Any pay code other than alipay falls back to the wechat icon
        private int getPayIcon(String payCode) {
            int res = R.drawable.weixin_pay;
            if (SUPPORT_ALIPAY.equals(payCode)) {
                res = R.drawable.ali_pay;
            } else if (SUPPORT_WECHAT.equals(payCode)) {
                res = R.drawable.weixin_pay;
            }
            return res;
        }

        public class ViewHolder {

            public TextView nameView;
            public TextView selectView;

            public TextView getNameView() {
                return nameView;
            }

            public void setNameView(TextView nameView) {
                this.nameView = nameView;
            }

            public TextView getSelectView() {
                return selectView;
            }

            public void setSelectView(TextView selectView) {
                this.selectView = selectView;
            }

        }

    }

    /**
     * onPay receives the chosen method's pay code, or "" when nothing is selected.
     */
    public interface PayPopupListener {

        void onPay(String payCode);

    }

}
