/*
 * Lists the user's children with avatar, name, their classes joined by commas and the school of
 * their first class. Each row reuses its views through a ViewHolder in the view's tag. Avatars
 * load through the bitmapUtils from AdapterBase, while the inflater is a field of this class.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;

/**
 * 左侧栏--我的孩子ListView适配器
 * 
 * 
 */
public class MMyChildrenListviewAdapter extends AdapterBase<UserInfoBean> {

	/**
	 * Own inflater built from the constructor's context, used for every row this adapter inflates.
	 */
	private LayoutInflater inflater;

	public MMyChildrenListviewAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_mychildren,
					null);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.item_mychildren_name_text);
			viewHolder.classTextView = (TextView) convertView
					.findViewById(R.id.item_mychildren_class_text);
			viewHolder.headImageView = (CircleImageView) convertView
					.findViewById(R.id.item_child_image);
			viewHolder.schoolText = (TextView) convertView
					.findViewById(R.id.item_mychildren_school_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean userInfoBean = getItem(position);
		bitmapUtils.display(viewHolder.headImageView,userInfoBean.getAvatar());
		viewHolder.nameTextView.setText(userInfoBean.getRealName());
		String className = "";
		// A null class list is treated as having no classes.
		int size = userInfoBean.getClasses() == null ? 0 : userInfoBean.getClasses().size();
		if (size > 0) {
			// The separator starts empty and becomes a comma after the first name, so classes A
			// and B give "A,B" with no leading comma.
			String spiltChar = "";
			for (int i = 0; i < size; i++) {
				className += spiltChar
						+ userInfoBean.getClasses().get(i).getClassName();
				spiltChar = ",";
			}
		}
		viewHolder.classTextView.setText(className);
		// The school comes from the first class only. With no classes the text is cleared, so a
		// recycled row does not keep another child's school.
		if (userInfoBean.getClasses() != null
				&& userInfoBean.getClasses().size() > 0) {
			viewHolder.schoolText.setText(userInfoBean.getClasses().get(0)
					.getSchoolName());
		} else {
			viewHolder.schoolText.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		private CircleImageView headImageView;
		private TextView nameTextView;
		private TextView classTextView;
		private TextView schoolText;
	}
}
