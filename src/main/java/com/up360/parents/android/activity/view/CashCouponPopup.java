/*
 * Full-screen popup that lists cash coupon descriptions in a ListView, pushed down from the top by
 * popHeight pixels. The popup is focusable and dismisses on an outside touch or on a tap on its
 * root layout. Rows come from a copy of the strings passed in, one TextView per string with
 * "<br/>" removed. setListViewBackground switches the list's background between two drawables.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;

import unnamed.DensityUtils;

public class CashCouponPopup extends PopupWindow {

    public ListView listView;
    public Context context;
    public ArrayList<String> cashCoupon = new ArrayList<>();

    public CashCouponPopup(Context context, ArrayList<String> cashCoupon, int popHeight) {
        super(context);
        this.context = context;
        // Copies the caller's strings into this popup's own list, so later changes to the caller's
        // list do not alter the rows.
        this.cashCoupon.addAll(cashCoupon);
        initData(popHeight);
    }

    private void initData(int popHeight) {
        View view = View.inflate(context, R.layout.popup_vip_cash_coupon, null);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        listView = (ListView) view.findViewById(R.id.cash_coupon_listview);
        LinearLayout cashCouponLayout = (LinearLayout) view.findViewById(R.id.cash_coupon_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin places the list popHeight pixels below the top of the popup.
        layoutParams.setMargins(0, popHeight, 0, 0);
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(new CouponAdapter());
        setContentView(view);
        cashCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the list rows reach the ListView rather than this layout, so only taps
                // on the space around the list dismiss the popup.
                CashCouponPopup.this.dismiss();
            }
        });
    }
    public void setListViewBackground(boolean isShow){
        if(isShow){
            listView.setBackgroundResource(R.drawable.vip_cash_oupon_down_1);
        }else{
            listView.setBackgroundResource(R.drawable.vip_cash_oupon_down_2);
        }
    }

    public class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so an empty popup shows no rows.
            if (cashCoupon != null && cashCoupon.size() > 0) {
                return cashCoupon.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new TextView on every call and ignores convertView.
            TextView textView = new TextView(context);
            // "<br/>" tags are stripped, not turned into line breaks: "10元<br/>满100可用" shows as
            // "10元满100可用".
            textView.setText(cashCoupon.get(position).replaceAll("<br/>", ""));
            textView.setTextSize(15);
            // Left, top and bottom padding of 15, 16 and 17 dp are converted to pixels for the
            // screen density.
            textView.setPadding(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 16), 0, DensityUtils.dip2px(context, 17));
            return textView;
        }
    }
}
