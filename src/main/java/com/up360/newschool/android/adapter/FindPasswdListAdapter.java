/*
 * Lists the accounts offered during password recovery, each row showing an avatar, the real name,
 * and the school followed by the class name. getView reuses a recycled row through the ViewHolder
 * kept in its tag and fills it from the list entry at that position. The adapter keeps the list it
 * was given rather than a copy, and reads it on every call.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;

/**
 * @description 找回密码列表适配器
 */
public class FindPasswdListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<UserInfoBeans> userInfoBeans;
	private BitmapUtils bitmapUtils;
	
	public FindPasswdListAdapter(Context context, ArrayList<UserInfoBeans> userInfoBeans) {
		this.userInfoBeans = userInfoBeans;
		this.inflater = LayoutInflater.from(context);
		this.bitmapUtils = new BitmapUtils(context);
		// An avatar that fails to load falls back to img_default.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		
	}
	
	@Override
	public int getCount() {
		return userInfoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// A new row is inflated and its child views cached only when no recycled row is passed in.
		if (convertView == null && userInfoBeans.size() > 0) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_findpasswd_list, null);
			viewHolder.headPicImage = (ImageView) convertView.findViewById(R.id.item_findpasswd_img);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_findpasswd_name_text);
			viewHolder.schoolTextView = (TextView) convertView.findViewById(R.id.item_findpasswd_school_text);
			convertView.setTag(viewHolder);
		} else {
            viewHolder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(viewHolder.headPicImage, userInfoBeans.get(position).getAvatar());
		viewHolder.nameTextView.setText(userInfoBeans.get(position).getRealName());//设置用户名
		// School and class are joined with no separator, so "No.1 School" and "Class 3" show as
		// "No.1 SchoolClass 3".
		viewHolder.schoolTextView.setText(userInfoBeans.get(position).getSchoolName()+userInfoBeans.get(position).getClassName());//设置学校和班级
		return convertView;
	}
	
	class ViewHolder {
		private ImageView headPicImage;
		private TextView nameTextView;
		private TextView schoolTextView;
	}

}
