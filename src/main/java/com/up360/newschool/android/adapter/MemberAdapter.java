/*
 * Shows member rows grouped under header strings and implements SectionIndexer so a fast-scroll
 * index can jump between groups. getSections builds the section names and two lookup tables from
 * the items' headers. getPositionForSection and getSectionForPosition only read those tables, so
 * getSections must run first after the data changes. getExView draws a header band only on the
 * first row of each run of equal headers; in search mode it hides bands and shows phone numbers
 * instead. Groups come out right only when items arrive already ordered by header.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.StringUtils;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MemberAdapter extends AdapterBase<UserInfoBeans> implements
		SectionIndexer {

	/**
	 * Maps a section index to the position of the first item in that section. It is filled by
	 * getSections.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Maps an item position to its section index. It is filled by getSections.
	 */
	private SparseIntArray sectionOfPosition;
	/**
	 * When true, rows show phone numbers and no group headers.
	 */
	private boolean isSearch = false;

	public MemberAdapter(Context con) {
		super(con);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to the top of
		// the list. Both tables stay null until getSections has run.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		// Section 0 is always the search header string and is pinned to position 0; item 0's own
		// header is never read. Example: for items whose headers are x, A, A, B the sections are
		// [search, A, B], positionOfSection is {0:0, 1:1, 2:3}, and sectionOfPosition is {0:0,
		// 1:1, 2:1, 3:2}.
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			UserInfoBeans u = (UserInfoBeans) getItem(i);
			String letter = u.getHeader();
			int section = list.size() - 1;
			// A new section opens only when an item's header differs from the name of the last
			// section. As a result, equal headers that are not adjacent become separate sections.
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

		// No holder is kept here, so every child view is looked up again on each call.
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

		UserInfoBeans user = (UserInfoBeans) getItem(position);
	
		// The lesson line appears only when the member has a subjects map. The joined subject
		// names are passed through StringUtils.getStringLength with a limit of 12.
		if(user.getSubjects()!=null){
			String lesson = getLesson(user.getSubjects());
			lessonTextview.setVisibility(View.VISIBLE);
			lessonTextview.setText(StringUtils.getStringLength(lesson, 12));
		}else{
			lessonTextview.setVisibility(View.GONE);
		}
		
		bitmapUtils.display(avatar, user.getAvatar());

		String username = user.getGroupNickName();
		String header = user.getHeader();
		// The divider's layout params are edited in place. Only the non-search branch sets them
		// back on the view.
		LayoutParams lp = (LayoutParams) line.getLayoutParams();

		// In search mode the phone line appears only for a non-empty mobile number. The divider is
		// hidden above the first row and indented 110 pixels on every other row.
		if (isSearch) {
			if (!user.getMobile().equals("")) {
				phone.setVisibility(View.VISIBLE);
				phone.setText("电话：" + user.getMobile());
			} else {
				phone.setVisibility(View.GONE);
			}
			if (position == 0) {
				line.setVisibility(View.GONE);
			} else {
				lp.leftMargin = 110;
				line.setVisibility(View.VISIBLE);
			}
			header_layout.setVisibility(View.GONE);
		} else {
			phone.setVisibility(View.GONE);
			// A header band opens a group when the row is first or its header differs from the
			// previous item's header. Example: headers A, A, B show bands on rows 0 and 2 only.
			if (position == 0
					|| (header != null && !header
							.equals(((UserInfoBeans) getItem(position - 1))
									.getHeader()))) {
				// An empty header hides the band. The divider rule below still applies to that
				// row.
				if ("".equals(header)) {
					header_num.setVisibility(View.GONE);
					header_layout.setVisibility(View.GONE);
				} else {
					header_num.setVisibility(View.VISIBLE);
					header_layout.setVisibility(View.VISIBLE);
					tvHeader.setText(header);
					setHeaderText(tvHeader, header_num, user.getHeaderNum());
				}
				if (position == 0) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
					lp.leftMargin = 0;
				}
			} else {
				// Rows inside a group hide the band and indent the divider by 110 pixels.
				lp.leftMargin = 110;
				header_layout.setVisibility(View.GONE);
				header_num.setVisibility(View.GONE);
			}
			line.setLayoutParams(lp);

		}

		nameTextview.setText(StringUtils.getStringLength(username, 6));

		return convertView;
	}

	private void setHeaderText(TextView tvHeader, TextView header_num,
			int headerNum) {
		// Reads back the header just set on tvHeader and replaces the "★" header with "老师". The
		// group count goes in brackets beside it, so 5 becomes "(5)".
		String header = tvHeader.getText().toString();
		if (header.equals("★")) {
			header = "老师";
		}
		tvHeader.setText(header);
		String num = "(" + headerNum + ")";
		header_num.setText(num);
	}

	private String getLesson(Map<String, String> subjects) {

		String lessons = "";

			// Joins every map value with "/" in the map's iteration order, then cuts the trailing
			// slash. Values a and b give "a/b", and an empty map gives "".
			Iterator entries = subjects.entrySet().iterator();
			   while (entries.hasNext()) {
			    Entry entry = (Entry) entries.next();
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

	/**
	 * Changes only the flag. Rows already on screen keep their look until the list redraws them.
	 */
	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

}
