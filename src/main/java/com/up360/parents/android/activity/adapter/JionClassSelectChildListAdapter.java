/*
 * Lists children to pick when joining a class, showing each child's name with a radio image. The
 * image is pressed when the child's user id is in the static studentIds list. Because that list is
 * static, the code that changes it and this adapter read the same selection.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 入班选择孩子--ListView适配器
 * 
 * 
 */
public class JionClassSelectChildListAdapter extends AdapterBase<UserInfoBean> {

	/**
	 * Holds user ids as strings; getExView converts each child's id with String.valueOf before
	 * looking it up.
	 */
	public static ArrayList<String> studentIds = new ArrayList<String>();

	public JionClassSelectChildListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_listview_jionclass_select_child, null);
			viewHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.item_jion_class_select_child_img);
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.item_jion_class_select_child_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean bean = getItem(position);
		// Both branches set the background, so a recycled row never keeps another child's
		// selection.
		if (studentIds.contains(String.valueOf(bean.getUserId())))
			viewHolder.selectImage.setBackgroundResource(R.drawable.img_radio_press);
		else
			viewHolder.selectImage.setBackgroundResource(R.drawable.img_radio_normal);
		viewHolder.nameTextView.setText(bean.getRealName());
		return convertView;
	}

	class ViewHolder {
		private ImageView selectImage;
		private TextView nameTextView;
	}
}
