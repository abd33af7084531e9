/*
 * Shows a full-screen payment sheet for a service. setData takes the price as a string, lists only
 * the wechat and alipay methods, and preselects one when the first given entry is supported. Row
 * taps keep exactly one method selected in the inner adapter. The pay view reports the first
 * selected pay code to the NewPayListener set through setListener, or shows a toast if none is
 * set. Tapping the background dismisses the sheet, and showSelf places it at the top of
 * parentLayout after setData has filled it.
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
import com.up360.parents.android.bean.PaymentBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.PriceFormatUtil;
import unnamed.ToastUtils;

public class NewPayPopUpWindow extends PopupWindow {

    public Context context;
    public View parentLayout;
    public View bgLayout;
    public TextView tvServiceName;
    public TextView tvPrice;
    public TextView tvUsrName;
    public ListView lvPayType;
    public NewPayTypeAdapter payAdapter;
    public TextView tvPay;
    public NewPayListener mListener;

    /**
     * These are the only pay codes setData keeps and getPayIcon tells apart. Being public and
     * non-final, a reassignment affects every instance.
     */
    public static String SUPPORT_ALIPAY = "alipay";
    public static String SUPPORT_WECHAT = "wechat";

    public NewPayPopUpWindow(Context context, View parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
        initView();
    }

    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_newpay, null);
        setContentView(view);
        setFocusable(true);
        // A background drawable plus focus is what lets back presses and outside touches dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // Filling the screen lets bgLayout sit under the content and turn any tap outside it into
        // a dismiss.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bgLayout = view.findViewById(R.id.bg_layout);
        tvServiceName = (TextView) view.findViewById(R.id.tv_pay_service_name);
        tvPrice = (TextView) view.findViewById(R.id.tv_pay_price);
        tvUsrName = (TextView) view.findViewById(R.id.tv_pay_usr_name);
        lvPayType = (ListView) view.findViewById(R.id.lv_pay_type);
        tvPay = (TextView) view.findViewById(R.id.tv_pay_charge);
        payAdapter = new NewPayTypeAdapter(context);
        lvPayType.setAdapter(payAdapter);
        lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Deselects all entries, then selects only the tapped one, which keeps a single
                // selection. The redraw afterwards updates every row's marker.
                for (int i = 0; i < payAdapter.getCount(); i++) {
                    ((PaymentBean) payAdapter.getItem(i)).setSelected(false);
                }
                ((PaymentBean) payAdapter.getItem(position)).setSelected(true);
                payAdapter.notifyDataSetChanged();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remains "" if no entry is selected, which happens when setData's first entry was
                // not a supported method.
                String targetPayCode = "";
                for (int i = 0; i < payAdapter.getCount(); i++) {
                    if (((PaymentBean) payAdapter.getItem(i)).isSelected()) {
                        targetPayCode = ((PaymentBean) payAdapter.getItem(i)).getPayCode();
                        // The first selected entry in adapter order decides the pay code.
                        break;
                    }
                }
                if (mListener != null) {
                    mListener.onPay(targetPayCode);
                } else {
                    // Without a listener, tapping pay only shows a toast.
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
     * usrName is shown exactly as given. Selection flags are written onto the passed beans, which
     * the adapter then holds.
     */
    public void setData(String name, String price, String usrName, ArrayList<PaymentBean> data) {
        tvServiceName.setText(name);
        // price is a string here and goes through formatNumericString. The membership sheet takes a
        // float instead.
        tvPrice.setText("￥" + PriceFormatUtil.formatNumericString(price));
        tvUsrName.setText(usrName);
        // Keeps supported entries in order and resets their flags. For example, [alipay, wechat]
        // gives alipay selected and wechat cleared, while [other, alipay, wechat] keeps both but
        // selects neither, because only data index 0 can be selected.
        ArrayList<PaymentBean> support = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (SUPPORT_WECHAT.equals(data.get(i).getPayCode())
                    || SUPPORT_ALIPAY.equals(data.get(i).getPayCode())) {
                if (i == 0) {
                    data.get(i).setSelected(true);
                } else {
                    // Unlike a plain skip, this clears flags left over from an earlier tap, so
                    // reused beans start with at most one selection.
                    data.get(i).setSelected(false);
                }
                support.add(data.get(i));
            }
        }
        payAdapter.clearTo(support);
        // Called after the adapter has been given the filtered entries, so the list is sized for
        // the new rows.
        AppHelper.setListViewHeight(lvPayType);
    }

    public void setListener(NewPayListener listener) {
        mListener = listener;
    }

    public void showSelf() {
        // Places the popup at the top of parentLayout's window with zero offsets. Being
        // MATCH_PARENT, it fills that window.
        this.showAtLocation(parentLayout, Gravity.TOP, 0, 0);
    }

    public class NewPayTypeAdapter extends AdapterBase<PaymentBean> {

        public NewPayTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_new_pay_type, null);
                viewHolder.setNameView((TextView) convertView.findViewById(R.id.tv_pay_type));
                viewHolder.setSelectView((TextView) convertView.findViewById(R.id.tv_pay_select));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PaymentBean info = (PaymentBean) getItem(position);
            viewHolder.getNameView().setText(info.getPayName() + "支付");
            viewHolder.getNameView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(getPayIcon(info.getPayCode())), null, null, null);
            // Both states are written every time because recycled rows carry the last item's
            // marker.
            if (info.isSelected()) {
                viewHolder.getSelectView().setBackgroundResource(R.drawable.icon_pay_s);
            } else {
                viewHolder.getSelectView().setBackgroundResource(R.drawable.icon_pay_u);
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
     * onPay gets the selected method's pay code, or "" when no entry is selected.
     */
    public interface NewPayListener {

        void onPay(String payCode);

    }

}
