/*
 * Shows the parents among class members as rows of avatar and real name, reusing inflated rows
 * through a ViewHolder kept in each view's tag.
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
 * 班级成员--家长--ListView适配器
 * 
 * 
 */
public class HParentsListviewAdapter extends AdapterBase<UserInfoBean> {

	/**
	 * Own inflater built from the constructor's context, used for every row this adapter inflates.
	 */
	private LayoutInflater inflater;

	public HParentsListviewAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflation and cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_listview_parent_list, null);
			viewHolder.headImageView = (CircleImageView) convertView
					.findViewById(R.id.parents_icon_image);

			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.item_name_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean userInfoBean = getItem(position);
		// bitmapUtils is not declared here; it comes from AdapterBase and loads the avatar URL
		// into the circular image.
		bitmapUtils.display(viewHolder.headImageView,userInfoBean.getAvatar());
		viewHolder.nameTextView.setText(userInfoBean.getRealName());
		return convertView;
	}

	class ViewHolder {
		CircleImageView headImageView;
		TextView nameTextView;
	}
}
