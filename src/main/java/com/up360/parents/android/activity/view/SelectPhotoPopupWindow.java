/*
 * Shows a full-screen popup whose option rows are TextViews built at runtime inside a
 * LinearLayout, with a separate centre text view that closes the window. setItem appends one row
 * per name, and callers fetch a row with getItem(position) to attach their own click handling. All
 * rows share the same 18 dp vertical padding, text size and blue text colour. They differ only in
 * background, which depends on whether a row is first, last or in between.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DensityUtils;

public class SelectPhotoPopupWindow extends PopupWindow {
    public Context mContext;
    /**
     * Value in dp, converted with DensityUtils.dipToPx into the top and bottom padding of every
     * row and of the centre view.
     */
    public final int textMargin = 18;
    public final int textSize=18;
    public LinearLayout linear;
    /**
     * Holds every name passed to setItem, in order, across all calls.
     */
    public ArrayList<String> item;
    public TextView center;

    public SelectPhotoPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        setlistener();
    }

    private void initView() {
        View mFrame = View.inflate(mContext, R.layout.view_popup_select_popup, null);
        setContentView(mFrame);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        linear = (LinearLayout) mFrame.findViewById(R.id.select_photo_listview);
        center = (TextView) mFrame.findViewById(R.id.select_photo_center);
        center.setTextSize(textSize);
        center.setPadding(0, DensityUtils.dipToPx(mContext, textMargin), 0, DensityUtils.dipToPx(mContext, textMargin));
        item = new ArrayList<String>();

    }

    private void setlistener() {

        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * position is a child index of the option layout. Children are the rows in the order setItem
     * added them, so after setItem("a", "b") index 1 is row "b".
     */
    public View getItem(int position) {
        return linear.getChildAt(position);
    }

    /**
     * Rows are appended and never cleared. A second call adds more rows, and its first row again
     * gets the top-row background.
     */
    public void setItem(String... names) {
        item.addAll(Arrays.asList(names));
        for (int i = 0; i < names.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            // With a single name only this branch runs, so that row gets the top-row background.
            if (i == 0) {
                tv.setPadding(0, DensityUtils.dipToPx(mContext, textMargin), 0, DensityUtils.dipToPx(mContext, textMargin));
                tv.setText(names[i]);
                tv.setTextColor(Color.parseColor("#0076FF"));
                tv.setTextSize(textSize);
                tv.setBackgroundResource(R.drawable.round_line_buttom_gray_top_white);
            } else if (i == names.length - 1) {
                tv.setPadding(0, DensityUtils.dipToPx(mContext, textMargin), 0, DensityUtils.dipToPx(mContext, textMargin));
                tv.setText(names[i]);
                tv.setTextColor(Color.parseColor("#0076FF"));
                tv.setTextSize(textSize);
            } else {
                tv.setPadding(0, DensityUtils.dipToPx(mContext, textMargin), 0, DensityUtils.dipToPx(mContext, textMargin));
                tv.setText(names[i]);
                tv.setTextColor(Color.parseColor("#0076FF"));
                tv.setTextSize(textSize);
                tv.setBackgroundResource(R.drawable.tv_buttom_line);
            }
            linear.addView(tv);

        }
    }

}
