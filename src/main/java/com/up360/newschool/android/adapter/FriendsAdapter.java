/*
 * Supplies contact rows for an indexed list, each with an avatar, a name, an optional phone line,
 * an optional letter header with a count, and an optional check mark. getSections walks the items
 * once and fills two position/section maps, which getPositionForSection and getSectionForPosition
 * then read, so it must run before either lookup. getExView picks its layout from two flags:
 * search mode shows phone numbers and no headers, while contact mode starts a new header group
 * whenever an item's header differs from the previous item's. checkList holds the user IDs drawn
 * as checked, and the invite flag decides whether the mark shows at all.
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

import com.up360.newschool.android.bean.FriendsBean;
import com.up360.newschool.android.utils.StringUtils;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendsAdapter extends AdapterBase<FriendsBean> implements SectionIndexer {
    /**
     * In search mode rows show phone numbers and never show group headers; it is changed through
     * setSearch.
     */
    private boolean isSearch = false;
    /**
     * Controls only whether the check mark is visible; which drawable it uses always depends on
     * checkList.
     */
    private boolean isInvite = false;

    /**
     * User IDs whose rows draw the pressed check mark, matched with contains against each item's
     * getUserId.
     */
    private List<String> checkList = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    public FriendsAdapter(Context con) {
        super(con);
    }

    /**
     * Section index to the adapter position where that section starts; rebuilt on every
     * getSections call.
     */
    private SparseIntArray positionOfSection;
    /**
     * Adapter position to section index, filled for every position below getCount during
     * getSections.
     */
    private SparseIntArray sectionOfPosition;

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for an unknown key, so a section that was never recorded
        // maps to the first row.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    /**
     * Section 0 is the search entry and always covers position 0. From position 1 on, a new
     * section opens whenever an item's header differs from the last label. Example: headers
     * "A","A","B","B" at positions 1 to 4 give labels [search, A, B], positionOfSection {0:0, 1:1,
     * 2:3} and sectionOfPosition {0:0, 1:1, 2:1, 3:2, 4:2}.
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
        // Starting at 1 keeps position 0 in the search section, whatever its own header is.
        for (int i = 1; i < count; i++) {
            FriendsBean user = (FriendsBean) getItem(i);
            String letter = user.getHeader();
            // Only the most recent label is compared, so a header that reappears after a different
            // one opens a second section with the same label.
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
        ImageView check = (ImageView) convertView.findViewById(R.id.check_iv);
        TextView header_num = (TextView) convertView.findViewById(R.id.header_num);
        TextView tvHeader = (TextView) convertView.findViewById(com.umeng_social_sdk_res_lib.R.id.header);
        View line = convertView.findViewById(R.id.line);
        TextView phone = (TextView) convertView.findViewById(R.id.phone);
        LinearLayout header_layout = (LinearLayout) convertView.findViewById(R.id.header_layout);
        FriendsBean user = getItem(position);

        bitmapUtils.display(avatar, user.getAvatar());
        String header = user.getHeader();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
        // Both branches set a drawable, so a recycled row never keeps the previous item's mark.
        if (checkList.contains(user.getUserId())) {
            check.setBackgroundResource(R.drawable.check_press);
        } else {
            check.setBackgroundResource(R.drawable.check_normal);
        }
        if (isInvite) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        if (isSearch) {//如果是搜索
            //如果联系人电话不为空就显示电话  否则隐藏
            if (user.getMobile() != null && !user.getMobile().equals("")) {
                phone.setVisibility(View.VISIBLE);
                phone.setText("电话：" + user.getMobile());
            } else {
                phone.setVisibility(View.GONE);
            }
            // The first row has nothing above it, so its divider is hidden; every later row gets a
            // divider indented by 110.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                lp.leftMargin = 110;
                line.setVisibility(View.VISIBLE);
            }
            header_layout.setVisibility(View.GONE);
        } else {//如果是联系人 不是搜索  就不显示电话
            phone.setVisibility(View.GONE);
            // A row continues the group above when it is not the first row and its header is null
            // or equal to the previous item's header. Such a row hides the header bar and gets an
            // indented divider. Example: headers "A","A","B" put a header on positions 0 and 2 and
            // none on 1.
            if (position != 0
                    && (header == null || header.equals(getItem(position - 1)
                    .getHeader()))) {
                lp.leftMargin = 110;
                header_layout.setVisibility(View.GONE);
                header_num.setVisibility(View.GONE);
            } else {
                // An empty header still starts a new group, but no header bar is drawn for it.
                if ("".equals(header)) {
                    header_num.setVisibility(View.GONE);
                    header_layout.setVisibility(View.GONE);
                } else {
                    header_num.setVisibility(View.VISIBLE);
                    header_layout.setVisibility(View.VISIBLE);
                    tvHeader.setText(header);
                    setHeaderText(tvHeader, header_num, user.getHeaderNum());
                }
                // The first row of every later group gets a full-width divider (margin 0) that
                // sets it apart from the group above.
                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    lp.leftMargin = 0;
                }
            }
            // Applies the margin chosen in either branch above to the divider.
            line.setLayoutParams(lp);
        }
        // The name goes through StringUtils.getStringLength with a limit of 6.
        nameTextview.setText(StringUtils.getStringLength(user.getRealName(), 6));
        return convertView;
    }

    /**
     * Reads back the header that was just put in tvHeader, shows "老师" in place of "★", and writes
     * the count in parentheses, so 12 becomes "(12)".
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

    /**
     * Joins the map values with "/" in the map's iteration order, then cuts at the last slash to
     * drop the trailing one. Values "a" and "b" give "a/b"; an empty map gives "".
     */
    private String getLesson(Map<String, String> subjects) {
        String lessons = "";
        for (Map.Entry<String, String> entry : subjects.entrySet()) {
            lessons += entry.getValue() + "/";
        }
        if (!"".equals(lessons)) {
            lessons = lessons.substring(0, lessons.lastIndexOf("/"));
        }
        return lessons;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes appear the next time rows are
     * bound.
     */
    public List<String> getCheckList() {
        return checkList;
    }

    /**
     * Replaces the list reference; rows pick up the new list on their next bind.
     */
    public void setCheckList(List<String> checkList) {
        this.checkList = checkList;
    }

    public void setInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }
}
