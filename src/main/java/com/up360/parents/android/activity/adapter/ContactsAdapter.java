/*
 * Adapts ContactsBean entries into contact rows that are grouped under letter headers, and
 * implements SectionIndexer so an index bar can jump between groups. getSections rebuilds both
 * position/section lookup tables, so it must run before getPositionForSection or
 * getSectionForPosition. getExView uses the same per-item header to decide whether a row shows a
 * header. A status code picks between an action button and a message label, and taps on the button
 * go to the optional ButtonCallback. When isSearch is set, headers are suppressed and the row is
 * drawn as a flat result list.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ContactsBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsAdapter extends AdapterBase<ContactsBean> implements SectionIndexer{

	/**
	 * 搜索结果列表
	 */
	private boolean isSearch = false;

	private SparseIntArray positionOfSection;

	private SparseIntArray sectionOfPosition;

	private ButtonCallback buttonCallback;

	public ContactsAdapter(Context context) {
		super(context);
	}

	public ButtonCallback getButtonCallback() {
		return buttonCallback;
	}

	public void setButtonCallback(ButtonCallback buttonCallback) {
		this.buttonCallback = buttonCallback;
	}

	/**
	 * SparseIntArray.get returns 0 for a section that was never recorded, so unknown sections map
	 * to the top.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return positionOfSection.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	/**
	 * Section 0 is always the search header pinned to position 0, and item 0's own header is never
	 * read. From item 1 on, a new section starts whenever the header differs from the last label.
	 * For example, headers [x, A, A, B] give sections [search, A, B], with positionOfSection {0:0,
	 * 1:1, 2:3} and sectionOfPosition {0:0, 1:1, 2:1, 3:2}.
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
		for (int i = 1; i < count; i++) {
			String letter = getItem(i).getHeader();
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
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_contact, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
		TextView usernameTextView = (TextView) convertView.findViewById(R.id.name);
		TextView operateTextView = (TextView) convertView.findViewById(R.id.btn_opreate);
		TextView addMessageTextView = (TextView) convertView.findViewById(R.id.add_message);
		TextView headerNumTextView = (TextView) convertView.findViewById(R.id.header_num);
		TextView headerTextView = (TextView) convertView.findViewById(R.id.header);
		View lineView = convertView.findViewById(R.id.line);

		LinearLayout headerView = (LinearLayout) convertView.findViewById(R.id.header_layout);

		final ContactsBean user  = getItem(position);

		bitmapUtils.display(avatar, user.getAvatar());
		String header = user.getHeader();

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();

		// Both views are reset first because a recycled row may still hold the status "1" layout.
		operateTextView.setVisibility(View.VISIBLE);
		addMessageTextView.setVisibility(View.GONE);

		// Status "1" swaps the button for the message label, "2" labels it "添加" and "0" labels it
		// "邀请".
		if (user.getStatus().equals("1")) {
			operateTextView.setVisibility(View.GONE);
			addMessageTextView.setVisibility(View.VISIBLE);
		} else if(user.getStatus().equals("2")) {
			operateTextView.setText("添加");
		} else if(user.getStatus().equals("0")) {
			operateTextView.setText("邀请");
		}

		operateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonCallback != null) {
					buttonCallback.onclick(user);
				}
			}
		});

		// In search mode, each row after the first gets a divider indented 110, and header blocks
		// are never shown.
		if (isSearch) {
			if (position == 0) {
				lineView.setVisibility(View.GONE);
			} else {
				layoutParams.leftMargin = 110;
				lineView.setVisibility(View.VISIBLE);
			}
			headerView.setVisibility(View.GONE);
		} else {
			// 判断是否显示字母分类头布局
			if (position == 0
					|| (header != null && !header.equals(getItem(position - 1).getHeader()))) {
				if ("".equals(header)) {
					headerNumTextView.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
				} else {
					headerNumTextView.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.VISIBLE);
					headerTextView.setText(header);
					setHeaderText(headerTextView, headerNumTextView, user.getHeaderNum());
				}
				// The first row never gets a divider, while a group start gets a full-width one
				// with leftMargin 0.
				if (position == 0) {
					lineView.setVisibility(View.GONE);
				} else {
					lineView.setVisibility(View.VISIBLE);
					layoutParams.leftMargin = 0;
				}
			}  else {
				// Rows inside a group use a divider indented 110 and no header.
				layoutParams.leftMargin = 110;
				headerView.setVisibility(View.GONE);
				headerNumTextView.setVisibility(View.GONE);
			}
			lineView.setLayoutParams(layoutParams);
		}

		usernameTextView.setText(user.getRealName());

		return convertView;
	}

	/**
	 * Reads back the header text just set, replaces "★" with "老师", and writes the group size in
	 * parentheses, so 5 becomes "(5)".
	 */
	private void setHeaderText(TextView textView, TextView numTextView, int num){
		String headerText = textView.getText().toString();
		if(headerText.equals("★")){
			textView.setText("老师");
		}else {
			textView.setText(headerText);
		}
		numTextView.setText("("+num+")");
	}

	/**
	 * Joins the map's values with "/" in iteration order and then trims the trailing slash, so
	 * values 数学 and 语文 give "数学/语文". An empty map yields "".
	 */
	private String getLesson(Map<String, String> map) {
		Iterator iter = map.entrySet().iterator();
		String lesson = "";
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			lesson += (String) entry.getValue() + "/";
		}
		// 是否添加任课课程
		if (!"".equals(lesson)) {
			lesson = lesson.substring(0, lesson.lastIndexOf("/"));
		}
		return lesson;
	}

	public boolean isSearch() {
		return isSearch;
	}

	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}


	public interface ButtonCallback {
		void onclick(ContactsBean bean);
	}
}
