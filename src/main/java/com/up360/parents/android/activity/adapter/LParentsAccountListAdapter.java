/*
 * Shows the account rows for a parent's children: avatar, relation, account name and a masked
 * password. Each row is built from a UserInfoBean and reuses its views through a ViewHolder in the
 * view's tag. The inflater and image loader are inherited from AdapterBase.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;

/**
 * 左侧栏--我的孩子--账号ListView适配器
 * 
 * 
 */
public class LParentsAccountListAdapter extends AdapterBase<UserInfoBean> {

	public LParentsAccountListAdapter( Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_list_l_parents_account, null);
			viewHolder.headImageView = (CircleImageView) convertView
					.findViewById(R.id.item_parent_account_icon_image);
			viewHolder.relationTextView = (TextView) convertView
					.findViewById(R.id.item_parent_account_relation_text);
			viewHolder.accountTextView = (TextView) convertView
					.findViewById(R.id.item_parent_account_text);
			viewHolder.passwdTextView = (TextView) convertView
					.findViewById(R.id.item_parent_account_passwd_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserInfoBean bean = getItem(position);
		// bitmapUtils comes from AdapterBase and loads the avatar URL into the circular image.
		bitmapUtils.display(viewHolder.headImageView, bean.getAvatar());
		viewHolder.relationTextView
				.setText(bean.getRelation());
		viewHolder.accountTextView.setText("账号："
				+ bean.getAccount());
		// Keeps the first and last two characters around four asterisks, so "abcdef" becomes
		// "ab****ef". The password must be non-null and at least two characters long. With two or
		// three characters the ends overlap, so "abc" becomes "ab****bc".
		viewHolder.passwdTextView.setText("密码："
				+ bean.getPassword().substring(0, 2) + "****"
				+ bean.getPassword().substring(bean.getPassword().length() - 2, bean.getPassword().length()));
		return convertView;
	}

	private class ViewHolder {
		private CircleImageView headImageView;
		private TextView relationTextView;
		private TextView accountTextView;
		private TextView passwdTextView;
	}

}
