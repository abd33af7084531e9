/*
 * Full-screen help popup that lists how achievement points are earned, with parts of the text
 * highlighted through Html.fromHtml. The constructor inflates and fills the view at once, so the
 * popup can be shown right away. dismiss is overridden to do nothing, so the close button is the
 * only way to close it.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class AccomplishmentHelpPopup extends PopupWindow {

    public Context mContext;
    public View mPopupView;

    public AccomplishmentHelpPopup(Context context) {
        mContext = context;
        init();
    }

    private void init () {
        mPopupView = View.inflate(mContext, R.layout.popup_rm_accomplishment_help, null);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        // With a background drawable set, PopupWindow handles outside touches by calling
        // dismiss(), which here does nothing.
        setBackgroundDrawable(new ColorDrawable());
        // 帮助信息
        ((TextView) mPopupView.findViewById(R.id.help_text1)).setText(Html.fromHtml("完成每日任务即可获得<font color=\"#ff683e\" >50点</font>成就;"));
        ((TextView) mPopupView.findViewById(R.id.help_text2)).setText(Html.fromHtml("每个单词或句子<font color=\"#ff683e\" >首次</font>读到85分，可获得10点成就;"));
        ((TextView) mPopupView.findViewById(R.id.help_text3)).setText(Html.fromHtml("每个单词或句子<font color=\"#ff683e\" >首次</font>读到85分，可获得10点成就;"));
        // 关闭按钮
        View closeButton = mPopupView.findViewById(R.id.close_help);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
    }

    @Override
    public void dismiss() {
        // Only the close button dismisses this popup
    }

    /**
     * Calls PopupWindow's own dismiss, bypassing the empty override; only the close button's
     * listener reaches it.
     */
    private void dismissSelf() {
        super.dismiss();
    }
}
