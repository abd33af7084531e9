/*
 * Adapter for a two-level expandable list in which each group is a unit bean and its children are
 * that unit's lessons. Group rows show the unit name with an arrow and dividers that follow the
 * expanded state. Child rows show a 1-based number, the lesson name, a free tag and progress text,
 * with colours that match the progress. The isVip flag, set through setIsVip, is read at bind time
 * to decide whether free tags appear. Both row kinds cache their views in holder objects stored as
 * the row's tag.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.MathOlympiadLessonBean;
import com.up360.parents.android.bean.MathOlympiadUnitBean;

import java.util.ArrayList;

public class ContentListAdapter extends BaseExpandableListAdapter {

    public Context mContext;

    /**
     * The caller's own list is held, not a copy, so later edits to it change what the adapter
     * reports. Every unit must have a non-null lesson list, because child lookups and counts call
     * into it directly.
     */
    public ArrayList<MathOlympiadUnitBean> mGroups;

    /**
     * Compared only against "1"; any other value, null included, counts as not VIP.
     */
    public String isVip;

    public ContentListAdapter(Context context, ArrayList<MathOlympiadUnitBean> groupList) {
        mContext = context;
        mGroups = groupList;
    }

    /**
     * Ids are plain positions (see getChildId and getGroupId), so they are reported as unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getLessons().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        MathOlympiadLessonBean bean = (MathOlympiadLessonBean) getChild(groupPosition, childPosition);

        ChildViewHolder holder = null;
        if (convertView == null) {

            holder = new ChildViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandablelistview_olympics_math_child, null);

            holder.setIndex((TextView) convertView.findViewById(R.id.index));
            holder.setName((TextView) convertView.findViewById(R.id.name));
            holder.setFreeTag((TextView) convertView.findViewById(R.id.free_tag));
            holder.setStatus((TextView) convertView.findViewById(R.id.status));
            holder.setLine1((ImageView) convertView.findViewById(R.id.line_1));
            holder.setLine2((ImageView) convertView.findViewById(R.id.line_2));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Numbering restarts in each group, so the third lesson reads "3.".
        holder.getIndex().setText((childPosition + 1) + ".");
        holder.getName().setText(bean.getLessonName());

        // The free tag appears only for lessons whose free flag is "1" while the user is not VIP.
        if (("1".equals(bean.getFreeFlag()) && !"1".equals(isVip))) {
            holder.getFreeTag().setVisibility(View.VISIBLE);
        } else {
            holder.getFreeTag().setVisibility(View.GONE);
        }

        // The allCnt check keeps a lesson with 0 of 0 parts from counting as finished; such a
        // lesson, like one with nothing finished, shows an empty status. With 3 of 5 finished, the
        // middle branch shows 3/5 in grey, and 5 of 5 shows the finished text in the green also
        // used for the reward count in AwardPopupWindow. Every branch sets both colours so a
        // recycled row never keeps an old one.
        if (bean.getAllCnt() != 0 && bean.getFinishedCnt() == bean.getAllCnt()) {
            holder.getStatus().setText("全部学完");
            holder.getIndex().setTextColor(0xff47cf5b);
            holder.getName().setTextColor(0xff47cf5b);
        } else if (bean.getFinishedCnt() > 0) {
            holder.getStatus().setText("已学" + bean.getFinishedCnt() + "/" + bean.getAllCnt());
            holder.getIndex().setTextColor(0xff666666);
            holder.getName().setTextColor(0xff666666);
        } else {
            holder.getStatus().setText("");
            holder.getIndex().setTextColor(0xff666666);
            holder.getName().setTextColor(0xff666666);
        }

        // 画横线
        if ((childPosition + 1) != getChildrenCount(groupPosition)) {
            holder.getLine1().setVisibility(View.GONE);
            holder.getLine2().setVisibility(View.VISIBLE);
        } else {
            holder.getLine1().setVisibility(View.VISIBLE);
            holder.getLine2().setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).getLessons().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        MathOlympiadUnitBean bean = (MathOlympiadUnitBean) getGroup(groupPosition);

        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandablelistview_olympics_math_group, null);

            holder.setIcon((ImageView) convertView.findViewById(R.id.icon));
            holder.setName((TextView) convertView.findViewById(R.id.name));
            holder.setLine1((ImageView) convertView.findViewById(R.id.line_1));
            holder.setLine2((ImageView) convertView.findViewById(R.id.line_2));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The icon and both lines are set on every bind, because a recycled group row may come
        // from a group in the other state.
        if (isExpanded) {
            holder.getIcon().setImageResource(R.drawable.arrow_expand);
            holder.getLine1().setVisibility(View.GONE);
            holder.getLine2().setVisibility(View.VISIBLE);
        } else {
            holder.getIcon().setImageResource(R.drawable.arrow_normal);
            holder.getLine1().setVisibility(View.VISIBLE);
            holder.getLine2().setVisibility(View.GONE);
        }

        holder.getName().setText(bean.getUnitName());

        return convertView;
    }

    /**
     * Every lesson row is selectable, so child clicks on the list are delivered.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The setters in both holders store the view and return it.
     */
    public class GroupViewHolder {

        public ImageView icon;
        public TextView name;
        public ImageView line1;
        public ImageView line2;

        public ImageView getIcon() {
            return icon;
        }

        public ImageView setIcon(ImageView icon) {
            this.icon = icon;
            return this.icon;
        }

        public TextView getName() {
            return name;
        }

        public TextView setName(TextView name) {
            this.name = name;
            return this.name;
        }

        public ImageView getLine1() {
            return line1;
        }

        public ImageView setLine1(ImageView line1) {
            this.line1 = line1;
            return this.line1;
        }

        public ImageView getLine2() {
            return line2;
        }

        public ImageView setLine2(ImageView line2) {
            this.line2 = line2;
            return this.line2;
        }
    }

    public class ChildViewHolder {

        public TextView index;
        public TextView name;
        public TextView status;

        public TextView freeTag;

        public ImageView line1;
        public ImageView line2;

        public TextView getFreeTag() {
            return freeTag;
        }

        public TextView setFreeTag(TextView freeTag) {
            this.freeTag = freeTag;
            return this.freeTag;
        }

        public TextView getIndex() {
            return index;
        }

        public TextView setIndex(TextView index) {
            this.index = index;
            return this.index;
        }

        public TextView getName() {
            return name;
        }

        public TextView setName(TextView name) {
            this.name = name;
            return this.name;
        }

        public TextView getStatus() {
            return status;
        }

        public TextView setStatus(TextView status) {
            this.status = status;
            return this.status;
        }

        public ImageView getLine1() {
            return line1;
        }

        public ImageView setLine1(ImageView line1) {
            this.line1 = line1;
            return this.line1;
        }

        public ImageView getLine2() {
            return line2;
        }

        public ImageView setLine2(ImageView line2) {
            this.line2 = line2;
            return this.line2;
        }
    }

    /**
     * Only stores the flag. Rows already drawn keep their free tag until they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
