/*
 * A list row that shows a unit name and its question count, plus a separator line that callers can
 * show or hide through setLine.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class NormalItemView extends LinearLayout {

    public View vParent;
    public TextView tvUnitName;
    public TextView tvCount;
    public View line;

    public NormalItemView(Context context) {
        super(context);

        // The layout is inflated without a parent, so its layout params come from addView; they
        // are then changed to full width and wrapped height.
        vParent = LayoutInflater.from(context).inflate(R.layout.view_corrector2_normal_item, null);
        addView(vParent);
        LayoutParams layoutParams = (LayoutParams) vParent.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        vParent.setLayoutParams(layoutParams);

        tvUnitName = (TextView) vParent.findViewById(R.id.unit_name);
        tvCount = (TextView) vParent.findViewById(R.id.count);
        line = vParent.findViewById(R.id.line);
    }

    public void setData(String unitName, String count) {
        tvUnitName.setText(unitName);
        // The count gets the 题 suffix, so "5" is shown as "5题".
        tvCount.setText(count+"题");
    }

    public void setLine(int visibility) {
        // Any value other than the three View visibility constants is ignored, and the line keeps
        // its current visibility.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            line.setVisibility(visibility);
        }
    }

}
