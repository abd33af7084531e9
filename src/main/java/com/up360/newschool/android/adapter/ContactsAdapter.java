/*
 * Renders a contact list grouped by header letter, with a fast-scroll index built from the same
 * headers. getSections walks the items once and fills two sparse maps, one from section to first
 * position and one from position to section. getPositionForSection and getSectionForPosition then
 * read those maps, so getSections has to run before either lookup. getExView draws each row: it
 * shows a group header with its count only on the first row of a group, picks the action button
 * from the contact's status, and passes button taps to the registered ButtonCallback. Search mode,
 * set through setSearch, drops all group headers.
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

import com.up360.newschool.android.bean.ContactsBean;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends AdapterBase<ContactsBean> implements SectionIndexer{

    /**
     * Receives the contact whose action button was tapped; with no callback set, taps do nothing.
     */
    public interface ButtonCallback{
        void onclick(ContactsBean user);
    }
    private ButtonCallback buttonCallback;
    /**
     * When true, rows are drawn as a flat result list with no group headers.
     */
    private boolean isSearch=false;
	/**
	 * Maps a section index to the first adapter position of that section; filled by getSections.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Maps an adapter position to its section index; filled by getSections.
	 */
	private SparseIntArray sectionOfPosition;

    public ContactsAdapter(Context con) {
        super(con);
    }

    public ButtonCallback getButtonCallback() {
        return buttonCallback;
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    @Override
	public int getPositionForSection(int sectionIndex) {
		// SparseIntArray returns 0 for a key it does not hold, so an unknown section jumps to the
		// top.
		return positionOfSection.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {

		// Section 0 is the search-header label and owns position 0. Each later position starts a
		// new section when its header differs from the last label added. Example with headers
		// "A","A","B" at positions 1 to 3: the labels become search, A and B, positions 0 to 3
		// fall in sections 0,1,1,2, and section 2 starts at position 3. Items must be sorted by
		// header for each letter to appear only once.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();

		List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {

			ContactsBean u = (ContactsBean) getItem(i);
			String letter = u.getHeader();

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
            convertView = inflater.inflate(R.layout.row_contact, null);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
        TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
        final TextView btnOpreateTextview = (TextView) convertView.findViewById(R.id.btn_opreate);
        TextView add_message= (TextView) convertView.findViewById(R.id.add_message);
        TextView header_num = (TextView) convertView.findViewById(R.id.header_num);
        TextView tvHeader = (TextView) convertView.findViewById(com.umeng_social_sdk_res_lib.R.id.header);
        View line= (View) convertView.findViewById(R.id.line);
        TextView phone= (TextView) convertView.findViewById(R.id.phone);
        LinearLayout header_layout = (LinearLayout) convertView.findViewById(R.id.header_layout);

        final ContactsBean user = (ContactsBean) getItem(position);
        bitmapUtils.display(avatar,user.getAvatar());
        String header = user.getHeader();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)line.getLayoutParams();
        //设置是否可以邀请
        btnOpreateTextview.setVisibility(View.VISIBLE);
        add_message.setVisibility(View.GONE);
        if(user.getStatus().equals("1")){
            btnOpreateTextview.setVisibility(View.GONE);
            add_message.setVisibility(View.VISIBLE);
        }else if(user.getStatus().equals("2")){
            btnOpreateTextview.setText("添加");
        }else if(user.getStatus().equals("0")){
            btnOpreateTextview.setText("邀请");
        }
        // The listener is rebound on every call so that it captures this row's contact and not one
        // from the recycled row.
        btnOpreateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buttonCallback != null){
                    buttonCallback.onclick(user);
                }
            }
        });

        //设置电话
        if(!user.getMobile().equals("")){
            phone.setVisibility(View.VISIBLE);
            phone.setText("电话："+user.getMobile());
        }else{
            phone.setVisibility(View.GONE);
        }
        //当是搜索的时候
        if(isSearch){
            if(position == 0){
                line.setVisibility(View.GONE);
            }else{
                lp.leftMargin = 110;
                line.setVisibility(View.VISIBLE);
            }
            header_layout.setVisibility(View.GONE);
        }else{
            // 判断 - - 如果是第一个数据
            // 如果不是第一个数据 - - 和之前的header对比，不一样
            if (position == 0 || (header !=null &&  !header.equals(((ContactsBean) getItem(position-1)).getHeader())) ) {
                    if ("".equals(header)){
                        header_num.setVisibility(View.GONE);
                        header_layout.setVisibility(View.GONE);
                    }else{
                        header_num.setVisibility(View.VISIBLE);
                        header_layout.setVisibility(View.VISIBLE);
                        tvHeader.setText(header);
                        setHeaderText(tvHeader, header_num, user.getHeaderNum());
                    }
                // Group-opening rows get a full-width divider, except the very first row, which
                // gets none.
                if (position == 0) {    //是第一个数据
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    lp.leftMargin = 0;
                }
            } else {    //不是第一个数据，但是header和上一个header属于同一个分组
                // Rows inside a group get a divider indented by 110 pixels.
                header_layout.setVisibility(View.GONE);
                header_num.setVisibility(View.GONE);
                lp.leftMargin = 110;
            }
            line.setLayoutParams(lp);
        }
        nameTextview.setText(user.getRealName());
        return convertView;
    }
    /**
     * Turns the star header into the teacher label and writes the group size in brackets, so 12
     * becomes "(12)". It reads the header back from tvHeader, so the caller must set that text
     * first.
     */
    private void setHeaderText(TextView tvHeader , TextView header_num,int headerNum){
        String header = tvHeader.getText().toString();
        if(header.equals("★")){
            header = "老师";
        }
        tvHeader.setText(header);

        String num = "("+headerNum+")";
        header_num.setText(num);
    }
    /**
     * Joins the map values with "/" in entry iteration order and cuts the trailing slash, so
     * values Math and Art give "Math/Art"; an empty map gives "".
     */
    private String getLesson(Map<String,String> subjects){
        String lessons = "";
        for(Map.Entry<String,String> str: subjects.entrySet()){
            lessons  +=str.getValue()+"/";
        }
        if(!"".equals(lessons)){
            lessons = lessons.substring(0,lessons.lastIndexOf("/"));
        }
         return lessons;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }
    
}
