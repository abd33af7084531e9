/*
 * Feeds an expandable list in which each group is an UnfinishHomework and each child is one of its
 * HomeworkBean entries. clearTo replaces the data wholesale. The list view then pulls group
 * headers and child rows through the BaseExpandableListAdapter callbacks, which rebind recycled
 * rows through holder objects kept in view tags. A group's isTodayFinish flag drives both its
 * header, which is blank unless the flag is set, and every child row, which switches between a
 * submit control and an undo control. Clicks on those controls report the group and child
 * positions to the single OnSubmitClickListener registered through setOnSubmitClickListener.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.UnfinishHomework;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;

public class SHomeworkUnfinishExListviewAdapter extends BaseExpandableListAdapter {


    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives submit and undo clicks. Child rows call it without a null check, so it must be set
     * before any row can be clicked.
     */
    private OnSubmitClickListener onSubmitClickListener;

    public SHomeworkUnfinishExListviewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Backing data, one entry per group. It is filled only by clearTo, which copies entries in, so
     * later edits to the caller's list are not seen here.
     */
    private ArrayList<UnfinishHomework> unfinishHomeworks = new ArrayList<UnfinishHomework>();

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return unfinishHomeworks.get(groupPosition).getHomeworkBeans().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View child = convertView;
        ChildViewHolder childViewHolder;
        // On the inflation path the divider and the object label are hidden once and never shown
        // again on rebind. The finish-state label hidden here is made visible again on every bind
        // below.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            child = inflater.inflate(R.layout.item_listview_homework, null);
            childViewHolder.line = child.findViewById(R.id.line1);
            childViewHolder.line.setVisibility(View.GONE);
            childViewHolder.homeworkNameText = (TextView) child.findViewById(R.id.item_homework_name_text);
            childViewHolder.homeworkObjectText = (TextView) child.findViewById(R.id.item_homework_object_text);
            childViewHolder.homeworkObjectText.setVisibility(View.GONE);
            childViewHolder.homeworkDateText = (TextView) child.findViewById(R.id.item_homework_date_text);
            childViewHolder.homeworkFinishStateText = (TextView) child.findViewById(R.id.item_homework_finish_state_text);
            childViewHolder.homeworkFinishStateText.setVisibility(View.GONE);
            childViewHolder.memoImageView = (ImageView) child.findViewById(R.id.item_homework_memo_image);
            childViewHolder.annexImageView = (ImageView) child.findViewById(R.id.item_homework_annex_image);
            childViewHolder.uploadImageView = (ImageView) child.findViewById(R.id.item_homework_upload_image);
            childViewHolder.submitLayout = (RelativeLayout) child.findViewById(R.id.item_homework_submit_layout);
            childViewHolder.undoLayout = (RelativeLayout) child.findViewById(R.id.item_homework_undo_layout);
            child.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) child.getTag();
        }

        HomeworkBean homeworkBean = unfinishHomeworks.get(groupPosition).getHomeworkBeans().get(childPosition);
        childViewHolder.homeworkNameText.setText(homeworkBean.getHomeworkName());
        // Shows the end time formatted by TimeUtils, followed by a gray deadline label. The string
        // is parsed as HTML so that the font color takes effect.
        childViewHolder.homeworkDateText.setText(Html.fromHtml(TimeUtils.getCNDateFormat(homeworkBean.getEndTime()) + " <font color=\"#787878\">" + "截止" + "</font>"));

        // The icons only flag presence. The memo icon hides for an empty memo string, the
        // attachment icon hides for an empty image list, and the upload icon shows only when the
        // image flag is the string "1".
        if (homeworkBean.getMemo().equals("")) {
            childViewHolder.memoImageView.setVisibility(View.GONE);
        } else {
            childViewHolder.memoImageView.setVisibility(View.VISIBLE);
        }

        if (homeworkBean.getImages().size() == 0) {
            childViewHolder.annexImageView.setVisibility(View.GONE);
        } else {
            childViewHolder.annexImageView.setVisibility(View.VISIBLE);
        }

        if (homeworkBean.getImageFlag().equals("1")) {
            childViewHolder.uploadImageView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.uploadImageView.setVisibility(View.GONE);
        }
        childViewHolder.homeworkFinishStateText.setVisibility(View.VISIBLE);

        // The group's flag, not the child's own data, picks the row state. Every child of a
        // finished group therefore shows undo with a struck-through gray name.
        if (unfinishHomeworks.get(groupPosition).isTodayFinish()) {
            childViewHolder.submitLayout.setVisibility(View.GONE);
            childViewHolder.undoLayout.setVisibility(View.VISIBLE);
            // setPaintFlags replaces all paint flags instead of adding to them. The other branch
            // resets them to 0 so that a recycled row does not keep the strike-through.
            childViewHolder.homeworkNameText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            childViewHolder.homeworkNameText.setTextColor(Color.rgb(0x78, 0x78, 0x78));
        } else {
            childViewHolder.submitLayout.setVisibility(View.VISIBLE);
            childViewHolder.undoLayout.setVisibility(View.GONE);
            childViewHolder.homeworkNameText.setPaintFlags(0);
            childViewHolder.homeworkNameText.setTextColor(context.getResources().getColor(R.color.green));
        }
        // Listeners are reattached on each bind because a recycled row may now stand for a
        // different group and child position, which these closures capture.
        childViewHolder.submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClickListener.onSubmitClick(groupPosition, childPosition);
            }
        });
        childViewHolder.undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onSubmitClickListener.onUndoClick(groupPosition, childPosition);
            }
        });
        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return unfinishHomeworks.get(groupPosition).getHomeworkBeans().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Returns the group's child list rather than the UnfinishHomework itself.
        return unfinishHomeworks.get(groupPosition).getHomeworkBeans();
    }

    @Override
    public int getGroupCount() {

        return unfinishHomeworks.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        // The background alpha of 30 out of 255 is applied once per inflated header, so recycled
        // headers keep it.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            final View group = inflater.inflate(R.layout.item_listview_unfinish_homework_group, null);
            group.getBackground().setAlpha(30);
            groupViewHolder.homeworkCountText = (TextView) group.findViewById(R.id.homework_count_text);
            groupViewHolder.arrowImageView = (ImageView) group.findViewById(R.id.homework_arrow_image);
            groupViewHolder.groupLayout = (RelativeLayout) group.findViewById(R.id.homework_group_layout);
            group.setTag(groupViewHolder);
            convertView = group;
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Groups not finished today, or with nothing finished, show an empty header
        if (!unfinishHomeworks.get(groupPosition).isTodayFinish()) {
            // A new blank View is returned instead of convertView, so the recycled header is set
            // aside for this position.
            View emptyView = new View(this.context);
            return emptyView;
        } else {
            convertView.setVisibility(View.VISIBLE);
            if (unfinishHomeworks.get(groupPosition).getCount() == 0) {
                View emptyView = new View(this.context);
                return emptyView;
            }


            if (groupViewHolder == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_unfinish_homework_group, null);
                convertView.getBackground().setAlpha(30);
            }

            if (groupViewHolder.homeworkCountText == null) {
                groupViewHolder.homeworkCountText = (TextView) convertView.findViewById(R.id.homework_count_text);
            }
            if (groupViewHolder.arrowImageView == null) {
                groupViewHolder.arrowImageView = (ImageView) convertView.findViewById(R.id.homework_arrow_image);
            }
            // Builds a fixed sentence with the group's finished count inserted in green. For
            // example, a count of 2 renders the number 2 highlighted inside the text.
            groupViewHolder.homeworkCountText.setText(Html.fromHtml("今天已完成" + "<font color=\"#55b651\">" +
                    unfinishHomeworks.get(groupPosition).getCount() + "</font>" + "项作业"));
            // The arrow points down while the group is expanded and up while it is collapsed.
            if (isExpanded)
                groupViewHolder.arrowImageView.setBackgroundResource(R.drawable.img_arrow_down);
            else
                groupViewHolder.arrowImageView
                        .setBackgroundResource(R.drawable.img_arrow_up);
        }
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so child clicks reach the list's child-click
        // handling.
        return true;
    }

    /**
     * Replaces the contents by clearing and notifying, then copying every entry from the given
     * list and notifying again. The argument list itself is not kept.
     */
    public void clearTo(ArrayList<UnfinishHomework> unfinishHomeworks) {
        if (this.unfinishHomeworks == null) {
            return;
        }
        this.unfinishHomeworks.clear();
        this.notifyDataSetChanged();
        this.unfinishHomeworks.addAll(unfinishHomeworks);
        this.notifyDataSetChanged();
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    /**
     * Both callbacks receive the group position and the child position of the clicked row.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick(int groupID, int id);

        void onUndoClick(int groupID, int id);
    }

    /**
     * Caches the row views found at inflation so that rebinds can skip findViewById.
     */
    class ChildViewHolder {
        private View line;
        private TextView homeworkNameText;
        private TextView homeworkObjectText;
        private TextView homeworkDateText;
        private TextView homeworkFinishStateText;
        private ImageView memoImageView;
        private ImageView annexImageView;
        private ImageView uploadImageView;
        private RelativeLayout submitLayout;
        private RelativeLayout undoLayout;
    }

    /**
     * Caches the header's count text and arrow; the group layout is looked up but not read again
     * in this adapter.
     */
    class GroupViewHolder {
        private TextView homeworkCountText;
        private ImageView arrowImageView;
        private RelativeLayout groupLayout;
    }
}
