/*
 * Shows a full-width, two-column popup grid of topics and reports the picked topic id and name
 * through TopicSelectListener. The grid starts empty until bindTopicData fills it from a TopicBean
 * list, always placing a selected "全部主题" entry with id -1 first. A tap on an item parses its id
 * back to a long, calls the listener and closes the popup. Taps elsewhere on the content also
 * close it. showAsDropDown trims the height on Android N and later so the popup ends at the bottom
 * of the display.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.GridTextBean;
import com.up360.parents.android.bean.TopicBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * 主题选择弹窗
 */
public class TopicSelectPopWindow extends PopupWindow {
    public final Context mContext;
    public RecyclerView rvTopic;
    public GridTextAdapter topicAdapter;//主题list
    public TopicSelectListener clickListener;//回调选中的条目

    public TopicSelectPopWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.popup_ui_rv_grid, null);
        rvTopic = view.findViewById(R.id.rv_popup_grid);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationFadeUpDown);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(false);
        this.setContentView(view);

        topicAdapter = new GridTextAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rvTopic.setLayoutManager(layoutManager);
        rvTopic.setItemAnimator(new DefaultItemAnimator());
        rvTopic.setAdapter(topicAdapter);
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 10));
        rvTopic.addItemDecoration(itemDecoration);
        topicAdapter.setListener(new GridTextAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(GridTextBean bean) {
                // Ids are the decimal strings built in bindTopicData, so "-1" comes back as -1 for
                // the all-topics entry. Any exception in this block, such as one from a
                // non-numeric id, is ignored, and finally dismisses the popup in every case.
                try {
                    long value = Long.parseLong(bean.getId());
                    clickListener.onTopicSelected(value, bean.getText());
                } catch (Exception ignored) { }finally {
                    TopicSelectPopWindow.this.dismiss();
                }
            }
        });
        // The root fills the window, so taps beside the grid close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicSelectPopWindow.this.dismiss();
            }
        });

    }

    //设置数据，默认选中“全部主题”
    public void bindTopicData(ArrayList<TopicBean> topicList) {
        // A null or empty list is replaced by a fresh one, which then holds only the all-topics
        // entry. A non-empty list is modified in place, so the caller's own list gains the new
        // entry at index 0.
        if (topicList == null || topicList.size()==0)topicList = new ArrayList<>();
        TopicBean topicBean = new TopicBean();
        topicBean.setTopicId(-1L);
        topicBean.setTopicName("全部主题");
        topicList.add(0, topicBean);
        int topicSize = topicList.size();
        ArrayList<GridTextBean> items = new ArrayList<>();
        // Each topic becomes a grid item whose id is its topic id as text; for example, 42 becomes
        // "42".
        for (int i = 0; i < topicSize; i++) {
            items.add(new GridTextBean(topicList.get(i).getTopicName(), String.valueOf(topicList.get(i).getTopicId())));
        }
        // Index 0 is always the all-topics entry inserted above, so that entry starts selected.
        items.get(0).setSelected(true);
        topicAdapter.setItems(items);
    }

    /**
     * The id must be in the string form built by bindTopicData, e.g. "-1" for all topics.
     */
    public void selectedId(String id) {
        topicAdapter.selectById(id);
    }

    public void setClickListener(TopicSelectListener listener) {
        this.clickListener = listener;
    }

    //选取主题
    public interface TopicSelectListener {
        void onTopicSelected(long topicId, String topicTitle);

    }

    @Override
    public void showAsDropDown(View parent, int xOff, int score) {

        // Example: with a 1920 px display, an anchor bottom at 300 px and an offset of 20, the
        // height becomes 1600. This replaces the MATCH_PARENT height on N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - score;//设置显示的高度
            setHeight(height);
        }

        super.showAsDropDown(parent, xOff, score);
    }


}
