/*
 * Supplies class-member rows for an indexed list, each with an avatar, a name, an optional subject
 * line, an optional phone line and an optional letter header with a count. getSections must run
 * before the two section lookups, because it builds the maps they read. getExView uses the search
 * flag to choose between a flat list with phone numbers and a list grouped under a header wherever
 * an item's header differs from the one before it.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.StringUtils;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class HClassMemberListviewAdapter extends AdapterBase<UserInfoBeans> implements SectionIndexer {
    /**
     * When true, rows show phone numbers and hide group headers; it is toggled with setSearch.
     */
    private boolean isSearch = false;

    public HClassMemberListviewAdapter(Context con) {
        super(con);
    }

    /**
     * Section index to its first adapter position; rebuilt on every getSections call.
     */
    private SparseIntArray positionOfSection;
    /**
     * Adapter position to its section index, filled for every position below getCount.
     */
    private SparseIntArray sectionOfPosition;

    @Override
    public int getPositionForSection(int section) {
        // A section missing from the map reads as 0, the first row.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    /**
     * Position 0 always forms the search section, labelled with the search_header string. A later
     * item opens a new section when its header differs from the last label. Example: headers
     * "B","C","C" at positions 1 to 3 give labels [search, B, C], positionOfSection {0:0, 1:1,
     * 2:2} and sectionOfPosition {0:0, 1:1, 2:2, 3:2}.
     */
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();

        list.add(context.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        // Position 0's own header is never read, so it cannot open a section.
        for (int i = 1; i < count; i++) {
            UserInfoBeans user = (UserInfoBeans) getItem(i);
            String letter = user.getHeader();
            // Only the latest label is compared, so a header that comes back later starts a second
            // section with a repeated label.
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_member, null);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
        TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
        TextView lessonTextview = (TextView) convertView.findViewById(R.id.lessons);
        TextView header_num = (TextView) convertView.findViewById(R.id.header_num);
        TextView tvHeader = (TextView) convertView.findViewById(com.umeng_social_sdk_res_lib.R.id.header);
        View line = convertView.findViewById(R.id.line);
        TextView phone = (TextView) convertView.findViewById(R.id.phone);
        LinearLayout header_layout = (LinearLayout) convertView.findViewById(R.id.header_layout);
        UserInfoBeans user = getItem(position);
        // Visibility depends on getSubjects being non-null, while the text comes from getSubject
        // passed through StringUtils.getStringLength with a limit of 12.
        if (user.getSubjects() != null) {
            lessonTextview.setVisibility(View.VISIBLE);
            lessonTextview.setText(StringUtils.getStringLength(user.getSubject(), 12));
        } else {
            lessonTextview.setVisibility(View.GONE);
        }

        bitmapUtils.display(avatar, user.getAvatar());
        String username = user.getRealName();
        String header = user.getHeader();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
        if (isSearch) {//如果是搜索
            //如果联系人电话不为空就显示电话  否则隐藏
            if (user.getMobile() != null && !user.getMobile().equals("")) {
                phone.setVisibility(View.VISIBLE);
                phone.setText("电话：" + user.getMobile());
            } else {
                phone.setVisibility(View.GONE);
            }
            // The top row has no divider; later rows get one indented by 110.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                lp.leftMargin = 110;
                line.setVisibility(View.VISIBLE);
            }
            header_layout.setVisibility(View.GONE);
        } else {//如果是联系人 不是搜索  就不显示电话
            phone.setVisibility(View.GONE);
            // A row joins the group above when it is not first and its header is null or equals
            // the previous item's; it then hides the header bar and gets an indented divider. With
            // headers "A","B","B", headers show on rows 0 and 1 only.
            if (position != 0
                    && (header == null || header.equals(getItem(position - 1)
                    .getHeader()))) {
                lp.leftMargin = 110;
                header_layout.setVisibility(View.GONE);
                header_num.setVisibility(View.GONE);
            } else {
                // An empty header opens a new group without drawing a header bar.
                if ("".equals(header)) {
                    header_num.setVisibility(View.GONE);
                    header_layout.setVisibility(View.GONE);
                } else {
                    header_num.setVisibility(View.VISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    tvHeader.setText(header);
                    setHeaderText(tvHeader, header_num, user.getHeaderNum());
                }
                // A later group's first row gets a full-width divider (margin 0) to mark the group
                // break.
                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    lp.leftMargin = 0;
                }
            }
            // Applies the margin chosen in either branch to the divider.
            line.setLayoutParams(lp);
        }
        // The name goes through StringUtils.getStringLength with a limit of 6.
        nameTextview.setText(StringUtils.getStringLength(username, 6));
        return convertView;
    }

    /**
     * Reads back the header set just before, replaces "★" with "老师", and shows the count in
     * parentheses, so 3 becomes "(3)".
     */
    private void setHeaderText(TextView tvHeader, TextView header_num, int headerNum) {
        String header = tvHeader.getText().toString();
        if (header.equals("★")) {
            header = "老师";
        }
        tvHeader.setText(header);
        String num = "(" + headerNum + ")";
        header_num.setText(num);
    }

    public boolean isSearch() {
        return isSearch;
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }
}
