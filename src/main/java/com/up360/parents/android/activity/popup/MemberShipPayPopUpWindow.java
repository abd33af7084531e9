/*
 * Shows a full-screen membership payment sheet for one service. setData fills the name, price,
 * buyer and an optional saving tip, keeps only the wechat and alipay entries, and may preselect
 * one. The inner adapter draws each kept entry with its icon and a selected or unselected marker.
 * Tapping a row makes it the only selected entry. Tapping the pay view finds the first selected
 * entry and passes its pay code to the MemberShipPayListener from setListener, and tapping the
 * background layer dismisses the sheet. Call setData before showSelf so the labels and list are
 * filled.
 */
package com.up360.parents.android.activity.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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

public class MemberShipPayPopUpWindow extends PopupWindow {

    public Context context;
    public View parentLayout;
    public View bgLayout;
    public TextView tvServiceName;
    public TextView tvPrice;
    public TextView tvUsrName;
    public ListView lvPayType;
    public MemberShipPayTypeAdapter payAdapter;
    public TextView tvPay;
    public TextView tvTips;
    public MemberShipPayListener mListener;

    /**
     * setData shows only entries whose pay code equals one of these two strings, and the adapter
     * uses them to choose the row icon. They are public non-final statics, so reassigning one
     * changes every instance.
     */
    public static String SUPPORT_ALIPAY = "alipay";
    public static String SUPPORT_WECHAT = "wechat";

    public MemberShipPayPopUpWindow(Context context, View parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
        initView();
    }

    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_member_ship_pay, null);
        setContentView(view);
        setFocusable(true);
        // Together with setFocusable, a non-null background lets the back key and outside touches
        // close the popup on platform versions that need a background for that.
        setBackgroundDrawable(new BitmapDrawable());
        // Both dimensions are MATCH_PARENT so bgLayout can cover the whole screen and catch taps
        // around the content for dismissal.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bgLayout = view.findViewById(R.id.bg_layout);
        tvServiceName = (TextView) view.findViewById(R.id.tv_member_ship_pay_name);
        tvPrice = (TextView) view.findViewById(R.id.tv_member_ship_pay_price);
        tvUsrName = (TextView) view.findViewById(R.id.tv_member_ship_pay_usr_name);
        lvPayType = (ListView) view.findViewById(R.id.lv_member_ship_pay_type);
        tvPay = (TextView) view.findViewById(R.id.tv_member_ship_pay_charge);
        tvTips= (TextView) view.findViewById(R.id.tv_member_ship_pay_tips);
        payAdapter = new MemberShipPayTypeAdapter(context);
        lvPayType.setAdapter(payAdapter);
        lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped entry is set, so at most one adapter
                // item is selected after any tap. notifyDataSetChanged then redraws all the
                // markers.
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
                // Stays empty when nothing is selected, for example when the first entry given to
                // setData was neither wechat nor alipay, so the listener gets "" rather than null.
                String targetPayCode = "";
                for (int i = 0; i < payAdapter.getCount(); i++) {
                    if (((PaymentBean) payAdapter.getItem(i)).isSelected()) {
                        targetPayCode = ((PaymentBean) payAdapter.getItem(i)).getPayCode();
                        // Stops at the first selected item, so if several carry the flag the one
                        // nearest the top wins.
                        break;
                    }
                }
                if (mListener != null) {
                    mListener.onPay(targetPayCode);
                } else {
                    // Without a listener the tap only shows a toast and no payment is started.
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
     * The float price is formatted and prefixed with the yuan sign, and usrName gets a fixed
     * suffix. The data beans themselves are modified and kept by the adapter; they are not copied.
     */
    public void setData(String name, float price, String usrName, String save, ArrayList<PaymentBean> data) {
        tvServiceName.setText(name);
        tvPrice.setText("￥" + PriceFormatUtil.formatPrice(price));
        tvUsrName.setText(usrName + "开通");
        // Keeps wechat and alipay entries in their original order. For example, [wechat, other,
        // alipay] gives [wechat, alipay] with wechat selected, while [other, wechat] gives
        // [wechat] with nothing selected.
        ArrayList<PaymentBean> support = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (SUPPORT_WECHAT.equals(data.get(i).getPayCode())
                    || SUPPORT_ALIPAY.equals(data.get(i).getPayCode())) {
                // i is the index in data, not in support, so only a supported entry at data
                // position 0 is preselected. Flags on the other entries are left as they already
                // were.
                if (i == 0) {
                    data.get(i).setSelected(true);
                }
                support.add(data.get(i));
            }
        }
        // An empty or null save hides the tip with INVISIBLE, which keeps its layout space so the
        // rest of the sheet does not shift.
        if (!TextUtils.isEmpty(save)) {
            tvTips.setText("立省" + PriceFormatUtil.formatPrice(save) + "元");
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.INVISIBLE);
        }
        payAdapter.clearTo(support);
        // Runs after the adapter holds the new rows, so the list is sized for the filtered entries
        // rather than the previous ones.
        AppHelper.setListViewHeight(lvPayType);
    }

    public void setListener(MemberShipPayListener listener) {
        mListener = listener;
    }

    public void showSelf() {
        // Anchors the popup at the top of parentLayout's window with no offset. Because the popup
        // is MATCH_PARENT, it covers that window.
        this.showAtLocation(parentLayout, Gravity.TOP, 0, 0);
    }

    public class MemberShipPayTypeAdapter extends AdapterBase<PaymentBean> {

        public MemberShipPayTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_pay_type4member_ship, null);
                viewHolder.setNameView((TextView) convertView.findViewById(R.id.tv_pay_type));
                viewHolder.setSelectView((TextView) convertView.findViewById(R.id.tv_pay_select));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PaymentBean info = (PaymentBean) getItem(position);
            viewHolder.getNameView().setText(info.getPayName() + "支付");
            viewHolder.getNameView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(getPayIcon(info.getPayCode())), null, null, null);
            // Both branches set the marker background because a recycled row still shows the
            // previous item's state.
            if (info.isSelected()) {
                viewHolder.getSelectView().setBackgroundResource(R.drawable.icon_member_pay_type_s);
            } else {
                viewHolder.getSelectView().setBackgroundResource(R.drawable.icon_member_pay_type_u);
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
     * onPay receives the pay code of the first selected entry, or "" when none is selected.
     */
    public interface MemberShipPayListener {

        void onPay(String payCode);

    }

}
