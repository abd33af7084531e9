/*
 * Shows a full-screen, translucent, RecyclerView-based popup for choosing a child. addChild stores
 * the children and the id of the current student, then builds a ChildAdapter. The adapter binds
 * each child's name, the school of its first class and an avatar loaded through Glide. It also
 * marks the row whose user id matches mStudentUserId differently from the others. Tapping a row
 * reports its position and closes the window, and tapping the root view also closes it.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideRequest;
import unnamed.GlideApp;
import unnamed.ListUtils;
import androidx.annotation.Nullable;

public class SelectChildPopupWindowEx extends PopupWindow {

    public Context mContext;
    public View mPopupView;
    public RecyclerView mListView;
    public ArrayList<UserInfoBean> mChildren;
    public ChildAdapter mAdapter;
    public OnChildSelectListener mOnChildSelectListener;
    /**
     * Compared against each row's getUserId() in convert to decide which row is labelled as the
     * current child.
     */
    public long mStudentUserId;

    public interface OnChildSelectListener {
        public void onChildSelect(int who);
    }

    public SelectChildPopupWindowEx(Context context) {
        super(context);
        mContext = context;
        loadViewLayout();
        initView();
        setlistener();
    }

    private void initView() {
        setContentView(mPopupView);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.select_popup_animation);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#66000000"));
        setBackgroundDrawable(cd);
    }

    private void loadViewLayout() {
        mPopupView = View.inflate(mContext, R.layout.popup_home_page_select_child_ex, null);
        mListView = (RecyclerView) mPopupView.findViewById(R.id.select_child_listview);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        // A tap on the root view closes the window. dismiss() is not overridden in this class, so
        // it closes the window directly.
        mPopupView.findViewById(R.id.pop_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setlistener() {


    }

    /**
     * A null or empty list is ignored, and then neither the student id nor the adapter changes.
     * Until the first accepted call, mAdapter stays null.
     */
    public void addChild(ArrayList<UserInfoBean> children, long studentUserId) {
        if (children != null && children.size() != 0) {
            this.mStudentUserId = studentUserId;
            this.mChildren = children;
            mAdapter = new ChildAdapter(R.layout.item_listview_select_child_ex, mChildren);
            mListView.setAdapter(mAdapter);
            // The listener field is read at tap time, so setOnChildSelectListener may be called
            // before or after addChild. position indexes mChildren.
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull @Nullable BaseQuickAdapter<?, ?> adapter, @NonNull @Nullable View view, int position) {
                    if (mOnChildSelectListener != null) {
                        mOnChildSelectListener.onChildSelect(position);
                    }
                    dismiss();
                }
            });

        }
    }

    public class ChildAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

        public ChildAdapter(int layoutResId, @Nullable List<UserInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@Nullable BaseViewHolder helper, UserInfoBean item) {
            // The school column is empty when the child has no classes. Otherwise it shows the
            // school of the first class only.
            helper
                    .setText(R.id.tv_child_name, item.getRealName())
                    .setText(R.id.tv_child_school, ListUtils.isEmpty(item.getClasses()) ? "" : item.getClasses().get(0).getSchoolName());
            ((GlideRequest) GlideApp
                    .with(mContext)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.default_head_rectangle))
                    .into((ImageView) helper.getView(R.id.iv_child_head));

            // Only the child whose id equals mStudentUserId gets the 当前 label in colour cf2. Every
            // other row gets 选择 in colour f14bf5c.
            if (mStudentUserId == item.getUserId()) {
                helper.setText(R.id.tv_check_status, "当前");
                helper.setTextColor(R.id.tv_check_status, ContextCompat.getColor(mContext, R.color.cf2));
            } else {
                helper.setText(R.id.tv_check_status, "选择");
                helper.setTextColor(R.id.tv_check_status, ContextCompat.getColor(mContext, R.color.f14bf5c));
            }
        }
    }

    public void setOnChildSelectListener(OnChildSelectListener listener) {
        this.mOnChildSelectListener = listener;
    }

    /**
     * Must be called after an accepted addChild, because mAdapter is only created there. The
     * refresh rebinds every row so the current-child label moves.
     */
    public void setmStudentUserId(long mStudentUserId) {
        this.mStudentUserId = mStudentUserId;
        mAdapter.notifyDataSetChanged();
    }
}
