/*
 * Lists the children found during registration so a parent can tick the ones to bind and pick a
 * relation for each. Relation names come from the cached "relationlist" JSON in shared preferences
 * or, when that is empty, from a presenter request answered by iUserInfoView. Ticking a row opens
 * one shared wheel dialog, and its positive-button callback stores the choice by row in
 * selectRelation and by child id in RLikeChildsInfoActivity.bindingStudent, then notifies the
 * refresh listener. setCount must seed every position and setRefreshBindingBtn must be called
 * before rows are drawn or clicked, since neither lookup is null-checked.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.register.RLikeChildsInfoActivity;
import com.up360.parents.android.activity.view.WheelViewDialog;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册-孩子列表 adapter
 */
public class RLikeChildsListAdapter extends AdapterBase<UserInfoBean> implements
        WheelViewDialog.IPositveBtnOnclick {

    /**
     * Holder of the row most recently bound; it is reassigned on every getExView call, so the
     * click listeners capture position and the bean rather than this field.
     */
    private ViewHolder viewHolder;
    /**
     * Holds list positions, not user ids, so entries are only meaningful while the item order
     * stays the same.
     */
    private ArrayList<Integer> selectChilds = new ArrayList<Integer>();//所有选中的孩子
    /**
     * Maps list position to an index into relationBeans, with -1 meaning no relation chosen;
     * getExView reads it for every row.
     */
    private HashMap<Integer, Integer> selectRelation = new HashMap<Integer, Integer>();//所有选中的关系
    private ArrayList<RelationBean> relationBeans = new ArrayList<RelationBean>();//关系数组
    /**
     * Relation names in the same order as relationBeans, so a wheel index is also a relationBeans
     * index; stays null until relations are loaded, and the click handlers skip the dialog while
     * it is null.
     */
    private ArrayList<String> cotentList;
    private WheelViewDialog wheelViewDialog;
    /**
     * relationPosition and userId record which row opened the dialog; onPositveBtnOnclick reads
     * both back, so they must be set before the dialog is shown.
     */
    private int relationPosition;//点击关系滚动的孩子的 position
    private UserInfoPresenterImpl userInfoPresenter;
    private long userId;//孩子的id
    private onRefreshBindingBtn refreshBindingBtn;

    public interface onRefreshBindingBtn {
        public void refreshBindingBtn();
    }

    /**
     * dialogType is passed straight to the wheel dialog; the relation list is loaded here so it is
     * ready before the first tap.
     */
    public RLikeChildsListAdapter(Context context, int dialogType, SharedPreferencesUtils userSp) {
        super(context);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // An empty cached string triggers a network request whose answer arrives later in
        // iUserInfoView.setRealtionList.
        if ("".equals(userSp.getStringValues("relationlist"))) {
            userInfoPresenter.getRelationList();
        } else {
            relationBeans = JsonParseUtils.parseRelationJson(userSp.getStringValues
                    ("relationlist"));
            cotentList = new ArrayList<String>();
            for (int i = 0; i < relationBeans.size(); i++) {
                cotentList.add(relationBeans.get(i).getRelation());
            }
        }
        // One dialog is built and reused for all rows, with this adapter registered as its
        // positive-button listener.
        wheelViewDialog = new WheelViewDialog(this.context, dialogType);
        wheelViewDialog.setPositveBtnOnclick(this);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_r_likechilds, null);
            viewHolder.selectImageView = (ImageView) convertView
                    .findViewById(R.id.item_r_like_child_select_img);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.item_r_like_child_name_text);
            viewHolder.schoolTextView = (TextView) convertView
                    .findViewById(R.id.item_r_like_child_school_text);
            viewHolder.classTextView = (TextView) convertView
                    .findViewById(R.id.item_r_like_child_class_text);
            viewHolder.relationLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_r_like_child_relation_layout);
            viewHolder.relationTextView = (TextView) convertView
                    .findViewById(R.id.item_r_like_child_relation_text);
            viewHolder.line = convertView
                    .findViewById(R.id.item_r_like_child_relation_line_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserInfoBean userInfoBeans = getItem(position);
        viewHolder.nameTextView.setText(userInfoBeans.getRealName());

        // Only the first class entry is shown, and an empty school or class name hides just that
        // label.
        if (userInfoBeans.getClasses().size() == 0) {
            viewHolder.schoolTextView.setVisibility(View.GONE);
            viewHolder.classTextView.setVisibility(View.GONE);
        } else {
            if ("".equals(userInfoBeans.getClasses().get(0).getSchoolName())) {
                viewHolder.schoolTextView.setVisibility(View.GONE);
            } else {
                viewHolder.schoolTextView.setVisibility(View.VISIBLE);
                viewHolder.schoolTextView.setText(userInfoBeans.getClasses().get(0).getSchoolName());
            }
            if ("".equals(userInfoBeans.getClasses().get(0).getClassName())) {
                viewHolder.classTextView.setVisibility(View.GONE);
            } else {
                viewHolder.classTextView.setVisibility(View.VISIBLE);
                viewHolder.classTextView.setText(userInfoBeans.getClasses().get(0).getClassName());
            }
        }

        // The checked state alone decides whether the relation row and its divider are shown and
        // whether the relation row accepts clicks.
        if (selectChilds.contains(position)) {
            viewHolder.selectImageView.setBackgroundResource(R.drawable.img_classes_check_press);
            viewHolder.relationLayout.setEnabled(true);
            viewHolder.relationLayout.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectImageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            viewHolder.relationLayout.setEnabled(false);
            viewHolder.relationLayout.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }

        viewHolder.selectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = userInfoBeans.getUserId();
                if (selectChilds.contains(position)) {
                    // The element's index is looked up first because passing the Integer position
                    // to remove would resolve to remove(int) and drop the element at that index
                    // instead.
                    selectChilds.remove(selectChilds.indexOf(position));
                    System.out.println("position------------------>" + position);
                    // Unticking clears both the row's relation and the child's binding entry to -1
                    // and lets the listener refresh the bind button.
                    selectRelation.put(position, -1);
                    RLikeChildsInfoActivity.bindingStudent.put(userId, -1);
                    refreshBindingBtn.refreshBindingBtn();
                } else {
                    // Ticking opens the picker at once when relations are loaded; if they are not,
                    // the row stays ticked with no relation and bindingStudent is left unchanged.
                    selectChilds.add(position);
                    if (cotentList != null) {
                        relationPosition = position;
                        wheelViewDialog.createWheelDialogNoCyclic(cotentList, "请选择与孩子的关系",
                                R.id.child_info_relation_layout);
                    }
                }
                // Redraw so the relation row appears or disappears for the toggled child.
                RLikeChildsListAdapter.this.notifyDataSetChanged();
            }
        });

        viewHolder.relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cotentList != null) {
                    userId = userInfoBeans.getUserId();
                    relationPosition = position;
                    wheelViewDialog.createWheelDialogNoCyclic(cotentList, "请选择与孩子的关系",
                            R.id.child_info_relation_layout);
                }
            }
        });

        // The stored index is resolved through relationBeans; for example a stored 2 shows "我是孩子的
        // " followed by the third relation's name.
        if (selectRelation.get(position) != -1) {
            viewHolder.relationTextView.setText("我是孩子的  " +
                    relationBeans.get(selectRelation.get(position)).getRelation());
        } else {
            viewHolder.relationTextView.setText("请选择与孩子的关系");
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView selectImageView;//选中按钮
        private TextView nameTextView;//姓名
        private TextView schoolTextView;//学校名称
        private TextView classTextView;//班级名称
        private RelativeLayout relationLayout;//关系选择
        private TextView relationTextView;//关系
        private View line;
    }

    @Override
    public void onPositveBtnOnclick(int resultPosition, int childsInfoType,
                                    int childsInfoFailType) {
    }

    @Override
    public void onPositveBtnOnclick(int resultPosition, int childsInfoType) {
        // The row keeps the wheel index for display, while bindingStudent receives the relation's
        // own id parsed as an int, so the two maps hold different kinds of value.
        selectRelation.put(relationPosition, resultPosition);
        RLikeChildsInfoActivity.bindingStudent.put(userId,
                Integer.parseInt(relationBeans.get(resultPosition).getId()));
        refreshBindingBtn.refreshBindingBtn();
        RLikeChildsListAdapter.this.notifyDataSetChanged();
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setRealtionList(ArrayList<RelationBean> relationList) {
            // Replaces the relation list and rebuilds the names in the same order, keeping wheel
            // indexes and relationBeans indexes aligned.
            relationBeans = relationList;
            cotentList = new ArrayList<String>();
            for (int i = 0; i < relationBeans.size(); i++) {
                cotentList.add(relationBeans.get(i).getRelation());
            }
        }
    };

    public void setRefreshBindingBtn(onRefreshBindingBtn refreshBindingBtn) {
        this.refreshBindingBtn = refreshBindingBtn;
    }

    /**
     * Seeds positions 0 to count-1 with -1, e.g. count 3 gives {0:-1, 1:-1, 2:-1}; calling it
     * again clears earlier choices for those positions.
     */
    public void setCount(int count) {
        for (int i = 0; i < count; i++) {
            selectRelation.put(i, -1);
        }
    }
}
