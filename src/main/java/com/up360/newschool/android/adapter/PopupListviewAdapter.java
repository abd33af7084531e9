/*
 * Fills popup menu rows, each with a text and an icon taken from a PopupBean. Rows use the same
 * inflate-once, tag-held holder pattern.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.PopupBean;
import com.up360.parents.android.activity.R;

/**
 * 我的页面“更多”，popupWindow，listview
 * 
 */
public class PopupListviewAdapter extends AdapterBase<PopupBean> {

	/**
	 * Declared in this class and filled in the constructor; getExView inflates rows with this
	 * field.
	 */
	private LayoutInflater inflater;

	public PopupListviewAdapter(Context con) {
		super(con);

		inflater = LayoutInflater.from(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_popup_text, null);

			viewHolder.textView = (TextView) convertView.findViewById(R.id.item_listview_popup_text);
			viewHolder.logoImageView = (ImageView) convertView.findViewById(R.id.item_listview_popup_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PopupBean item = (PopupBean) getItem(position);
		viewHolder.textView.setText(item.getContent());
		// getLogoId is used as a drawable resource id and set as the icon's background, so it must
		// name an existing drawable.
		viewHolder.logoImageView.setBackgroundResource(item.getLogoId());

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView logoImageView;
	}
}
