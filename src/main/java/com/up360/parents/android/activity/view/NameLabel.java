/*
 * Builds, in code, a row of two TextViews: the child's name and a fixed VIP tag. setChildren (or
 * setData, which only forwards to it) sets the name text, and setVipData only recolours the tag.
 * Taps on either text go to the single listener, if one is set. No layout is inflated, so the look
 * is fixed here.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.bean.UserInfoBean;

import java.util.List;

/**
 * The current child's name, with a mark to switch child when there are several, and a VIP
 * label (lit for members, grey for others). Taps on either are reported to the listener.
 */
public class NameLabel extends LinearLayout {

    public interface OnNameLabelListener {
        void onNameClick();

        void onVipClick();
    }

    private final TextView nameText;
    private final TextView vipText;
    private OnNameLabelListener listener;

    public NameLabel(Context context) {
        this(context, null);
    }

    public NameLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Six dp in pixels, truncated: at density 2.0 this gives 12 px of side padding for the VIP
        // tag.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        nameText = new TextView(context);
        nameText.setTextColor(Color.parseColor("#333333"));
        vipText = new TextView(context);
        vipText.setText("VIP");
        vipText.setPadding(padding, 0, padding, 0);
        addView(nameText);
        addView(vipText);
        // Starts grey, so the tag looks like a non-member's until setVipData(true) is called.
        setVipData(false);
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are dropped.
                if (listener != null) {
                    listener.onNameClick();
                }
            }
        });
        vipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVipClick();
                }
            }
        });
    }

    public void setListener(OnNameLabelListener listener) {
        this.listener = listener;
    }

    /** Shows the current child's name; "▼" marks that another child can be chosen. */
    public void setChildren(List<UserInfoBean> children, UserInfoBean current) {
        // A missing current child or name shows an empty name. With three children the text then
        // becomes " ▼" alone.
        String name = current == null || current.getRealName() == null ? "" : current.getRealName();
        nameText.setText(children != null && children.size() > 1 ? name + " ▼" : name);
    }

    public void setData(List<UserInfoBean> children, UserInfoBean current) {
        setChildren(children, current);
    }

    public void setVipData(boolean vip) {
        vipText.setTextColor(vip ? Color.parseColor("#FF9A2E") : Color.parseColor("#CCCCCC"));
    }
}
