/*
 * Shows a full-width popup grid of twelve fixed grade/term choices in two columns and reports the
 * picked one through TermSelectListener. The constructor inflates the layout, configures the
 * window, wires the adapter and fills it, so the popup is ready to show once built. A tap on an
 * item splits its "grade,term" id, passes both parts and the label to the listener, then closes
 * the popup. A tap anywhere else on the content also closes it. showAsDropDown trims the height on
 * Android N and later so the popup ends at the bottom of the display.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.GridTextBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * 年级几年级 上下册选择弹窗
 */
public class TermSelectPopWindow extends PopupWindow {
    public final Context mContext;
    public RecyclerView rvTerm;
    public GridTextAdapter newWordAdapter;
    public TermSelectListener clickListener;//回调选中的条目

    public TermSelectPopWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.popup_ui_rv_grid, null);
        rvTerm = view.findViewById(R.id.rv_popup_grid);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A color of 0 is fully transparent, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // With clipping disabled the window may extend past the screen bounds instead of being
        // squeezed inside them.
        this.setClippingEnabled(false);
        this.setContentView(view);

        newWordAdapter = new GridTextAdapter(mContext);
        GridLayoutManager layoutManagerNw = new GridLayoutManager(mContext, 2);
        rvTerm.setLayoutManager(layoutManagerNw);
        rvTerm.setItemAnimator(new DefaultItemAnimator());
        rvTerm.setAdapter(newWordAdapter);
        SpacesItemDecoration itemDecorationNw = new SpacesItemDecoration(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 10));
        rvTerm.addItemDecoration(itemDecorationNw);
        newWordAdapter.setListener(new GridTextAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(GridTextBean bean) {
                // Ids come from createTermData, so "3,2" splits into gradeId "3" and termId "2"
                // with the text 三年级下册. An empty id, or one without a comma, skips the callback,
                // but the popup is still dismissed below.
                String id = bean.getId();
                if (!TextUtils.isEmpty(id)) {
                    String[] split = id.split(",");
                    if (split.length > 1) {
                        if (clickListener != null) {
                            clickListener.onTermSelected(split[0], split[1], bean.getText());
                        }
                    }
                }
                TermSelectPopWindow.this.dismiss();
            }
        });

        createTermData();
        // The root view fills the window, so taps beside the grid land here and close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermSelectPopWindow.this.dismiss();
            }
        });

    }

    private void createTermData() {
        ArrayList<GridTextBean> items = new ArrayList<>();
        // Each id is "grade,term": the first number is the grade 1 to 6, and the second is 1 for
        // 上册 and 2 for 下册. The click handler relies on this comma form to produce its two callback
        // arguments.
        items.add(new GridTextBean("一年级上册", "1,1"));
        items.add(new GridTextBean("一年级下册", "1,2"));
        items.add(new GridTextBean("二年级上册", "2,1"));
        items.add(new GridTextBean("二年级下册", "2,2"));
        items.add(new GridTextBean("三年级上册", "3,1"));
        items.add(new GridTextBean("三年级下册", "3,2"));
        items.add(new GridTextBean("四年级上册", "4,1"));
        items.add(new GridTextBean("四年级下册", "4,2"));
        items.add(new GridTextBean("五年级上册", "5,1"));
        items.add(new GridTextBean("五年级下册", "5,2"));
        items.add(new GridTextBean("六年级上册", "6,1"));
        items.add(new GridTextBean("六年级下册", "6,2"));
        newWordAdapter.setItems(items);
    }

    public void setClickListener(TermSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Item ids here use the "grade,term" form, e.g. "2,1" for 二年级上册.
     */
    public void selectId(String id) {
        newWordAdapter.selectById(id);
    }


    public interface TermSelectListener {
        void onTermSelected(String gradeId, String termId, String termTxt);
    }


    @Override
    public void showAsDropDown(View parent, int xOff, int score) {

        // Example: on a 1920 px tall display, an anchor whose visible bottom is at 300 px and a
        // vertical offset of 20 give a height of 1600. The popup then runs from just below the
        // anchor to the bottom edge instead of using the full-screen MATCH_PARENT height set at
        // construction. Below N that MATCH_PARENT height is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - score;//设置显示的高度
            setHeight(height);
        }

        super.showAsDropDown(parent, xOff, score);
    }


}
