/*
 * Shows one row per group with a name, a member count, a picture layout and a divider. getExView
 * fills a holder cached in the row's tag, shortens long names, and gives MyGroupLayout a picture
 * list that getGroupImage pads to at least three entries. The divider runs full width under the
 * last row and is indented on all the others.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.utils.ViewHolderUtils;
import com.up360.newschool.android.view.MyGroupLayout;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter<T> extends AdapterBase<GroupBean> {
    @SuppressWarnings("rawtypes")
    public GroupAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_groups, null);
        }

        // The holder is checked on its own, not only on a null convertView, so a recycled view
        // without a tag still gets one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.groupLayout = (MyGroupLayout) ViewHolderUtils.get(convertView, R.id.myGroupLayout);
            holder.group_name = (TextView) ViewHolderUtils.get(convertView, R.id.group_name);
            holder.group_num = (TextView) ViewHolderUtils.get(convertView, R.id.group_num);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }
        GroupBean group = getItem(position);

        if (group != null) {
            // Names longer than 8 characters keep their first 8 characters plus "..."; for
            // example, a 10-character name shows 8 characters and the dots.
            if (group.getGroupName().length() > 8)
                holder.group_name.setText(group.getGroupName().substring(0, 8) + "...");
            else
                holder.group_name.setText(group.getGroupName());
            // A count of 25 shows as "(25人)".
            holder.group_num.setText("(" + group.getUserCount() + "人)");
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.groupLayout.setPics(getGroupImage(group.getAvatars()));
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        // The last row's divider runs full width with no margin; every other row's divider is
        // indented by 120.
        if (position == getCount() - 1) {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = 120;
        }
        holder.line.setLayoutParams(lp);
        return convertView;
    }

    // 头像不足三个时用占位地址补齐
    private List<String> getGroupImage(List<String> picsList) {
        // A non-null list is padded in place, so the group's own avatar list keeps the added
        // entries. Later calls then find three entries and add nothing, and a list that already
        // has three or more comes back unchanged.
        if (picsList == null) {
            picsList = new ArrayList<String>();
        }
        while (picsList.size() < 3) {
            picsList.add("http://123");
        }
        return picsList;
    }

    private class ViewHolder {
        MyGroupLayout groupLayout;
        TextView group_name;
        TextView group_num;
        View line;
    }

}
