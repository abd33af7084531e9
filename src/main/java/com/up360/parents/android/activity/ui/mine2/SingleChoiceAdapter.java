/*
 * Turns a list of strings into fixed-height, centred text rows for a ListView. setData copies the
 * given strings into the adapter's own list and redraws. getView builds a row once, or reuses a
 * recycled one, then fills its text and attaches a click that reports the row's position to the
 * current listener. The listener is read when the click happens, so it can be set or replaced at
 * any time, even after the rows are shown.
 */
package com.up360.parents.android.activity.ui.mine2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a single-choice list: one text each, a tap reports the row's position.
 */
public class SingleChoiceAdapter extends BaseAdapter {
    /**
     * The position reported is an index into the list last passed to setData.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** The same callback, under the name some screens use. */
    public interface OnItemClickListener2 extends OnItemClickListener {
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener listener;

    public SingleChoiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is copied, not kept, so later changes to it show only after another
     * setData call. A null list gives no rows.
     */
    public void setData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews made below, so this cast holds. A null convertView
        // means a new row must be built.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 50 dp converted to pixels for this screen's density, for example 100 px at density
            // 2.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundColor(Color.WHITE);
        }
        textView.setText(items.get(position));
        // A new click handler is attached on every bind, even to a recycled row, so a tap always
        // reports the position most recently bound to that view.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return textView;
    }
}
