/*
 * Binds member rows into a contact list that supports fast-scroll sections, with a separate search
 * mode. getSections walks the loaded items and rebuilds two maps, one from section to first
 * position and one from position to section. getPositionForSection and getSectionForPosition read
 * those maps, so they only reflect the data as of the last getSections call. getExView fills each
 * row, and the isSearch flag decides whether group headers and full-width group dividers are
 * drawn.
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
import com.up360.parents.android.bean.UserInfoBean;
import unnamed.CommonUtils;
import com.up360.parents.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends AdapterBase<UserInfoBean> implements
		SectionIndexer {

	/**
	 * Section index to the position of its first row, filled only by getSections.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Row position to section index, filled only by getSections.
	 */
	private SparseIntArray sectionOfPosition;
	
	/**
	 * Set through setSearch; when true, headers are hidden and every row but the first gets an
	 * indented divider.
	 */
	private boolean isSearch=false;

	public MemberAdapter(Context context) {
		super(context);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to the top
		// row.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Both maps are recreated on every call, so earlier mappings never survive a data change.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.search_header));// 搜索框的标签
		// Section 0 is the search-box label, and it is pinned to position 0 whatever header that
		// item has.
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		// Starts at 1 because position 0 belongs to the search section. With headers [x, A, A, B]
		// the sections become [search, A, B], positionOfSection is {0:0, 1:1, 2:3} and
		// sectionOfPosition is {0:0, 1:1, 2:1, 3:2}.
		for (int i = 1; i < count; i++) {
			String header = getItem(i).getHeader();
			// A section starts only when the header differs from the last one added, so the items
			// must already be grouped by header.
			if (list.get(list.size() - 1) != null && !list.get(list.size() - 1).equals(header)) {
				list.add(header);
				positionOfSection.put(list.size() - 1, i);
			}
			sectionOfPosition.put(i, list.size() - 1);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_member, null);
		}
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.message_icon_image);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView lessons = (TextView) convertView.findViewById(R.id.lessons);
		TextView item_num = (TextView) convertView.findViewById(R.id.header_num);
		TextView item_type = (TextView) convertView.findViewById(R.id.header);
		View view = convertView.findViewById(R.id.line);
		LinearLayout header_layout = (LinearLayout) convertView.findViewById(R.id.header_layout);
		UserInfoBean user = getItem(position);

		if(user.getSubjects()!=null){
			// A subjects value such as "1,2" becomes two subject names joined by "/", then goes to
			// StringUtils.getStringLength with a limit of 12.
			String subjects = getLesson(user.getSubjects());
			lessons.setVisibility(View.VISIBLE);
			lessons.setText(StringUtils.getStringLength(subjects, 12));
		}else{
			lessons.setVisibility(View.GONE);
		}
		bitmapUtils.display(icon, user.getAvatar());
		String nickName = user.getGroupNickName();
		String header = user.getHeader();
		
		//设置间隔线与标签的显示
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if(isSearch){//搜索页面
			if(position == 0){
				view.setVisibility(View.GONE);
			}else{
				// Indented divider, a pixel margin, for a row inside a list.
				params.leftMargin = 110;
				view.setVisibility(View.VISIBLE);
			}
			
			header_layout.setVisibility(View.GONE);
		}else{//联系人列表
			// A row continues the previous group when its header is null or equals the previous
			// row's header, so it gets an indented divider and no header block.
			if(position != 0 && (header == null || header.equals(getItem(position-1).getHeader()))){//相同标签
				params.leftMargin = 110;
				header_layout.setVisibility(View.GONE);
				item_num.setVisibility(View.GONE);
			}else{
				// An empty header starts a group but shows no header block or count.
				if("".equals(header)){//老师标签下如果没有数据就隐藏掉
					item_num.setVisibility(View.GONE);
					header_layout.setVisibility(View.GONE);
				}else{
					item_num.setVisibility(View.VISIBLE);
					header_layout.setVisibility(View.VISIBLE);
					item_type.setText(header);
					// Must run after item_type.setText(header), because setHeaderText reads that
					// text back.
					setHeaderText(item_type,item_num,user.getHeaderNum());//改名
				}
				if(position == 0){//第一个不显示间隔线
					view.setVisibility(View.GONE);
				}else{//分组间隔
					view.setVisibility(View.VISIBLE);
					// A new group gets a full-width divider, except on the first row.
					params.leftMargin = 0;
				}
			}
			view.setLayoutParams(params);
		}
		
		
		name.setText(StringUtils.getStringLength(nickName,6));
		return convertView;
	}
	
	private void setHeaderText(TextView headerTextView,TextView headerNumText,int num){
		String tempHeader=headerTextView.getText().toString();
		// The "★" header is shown as a fixed label instead. The count is wrapped in parentheses,
		// so 5 becomes "(5)".
		tempHeader = tempHeader.equals("★")?"老师":tempHeader;
		headerTextView.setText(tempHeader);
		headerNumText.setText("("+num+")");
	}
	
	
	private String getLesson(String subjects){
		String[] spSubject=subjects.split(",");
		String subject="";
		for (int i = 0; i < spSubject.length; i++) {
			subject = subject+CommonUtils.getSubjectName(spSubject[i])+"/";
		}
		// Drops the trailing "/", so "a/b/" becomes "a/b".
		subject=!"".equals(subject)?subject.substring(0, subject.lastIndexOf("/")):subject;
		return subject;
	}

	public boolean isSearch() {
		return isSearch;
	}

	public void setSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

}
