/*
 * Builds a popup whose only content is a padded white text view sized to its text; setTips fills
 * the text and showSelf drops the window below an anchor view.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip (a score's explanation) shown under the view it belongs to; a touch outside closes it.
 */
public class StudyReportPopWindow extends PopupWindow {
    private final TextView tipsText;

    public StudyReportPopWindow(Context context) {
        super(context);
        // 10 dp converted to pixels for the current screen, e.g. 30 px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setPadding(padding, padding, padding, padding);
        setContentView(tipsText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC333333));
        setOutsideTouchable(true);
    }

    /**
     * Call this before showSelf so that the wrap-content window is measured with the new text.
     */
    public void setTips(CharSequence tips) {
        tipsText.setText(tips);
    }

    public void showSelf(View anchor) {
        showAsDropDown(anchor);
    }
}
