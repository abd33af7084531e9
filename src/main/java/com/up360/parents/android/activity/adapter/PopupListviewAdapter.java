/*
 * Shows PopupBean rows, each with text and a logo, using the layout item_listview_popup_text.
 * getExView makes a ViewHolder only for a new view and reuses the tagged holder for a recycled
 * one. It then sets the content text and uses getLogoId as a background resource.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PopupBean;

public class PopupListviewAdapter extends AdapterBase<PopupBean> {

	private class ViewHolder {
		TextView textView;
		ImageView logoImageView;
	}

	private LayoutInflater inflater;

	public PopupListviewAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_popup_text, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_listview_popup_text);
			holder.logoImageView = (ImageView) convertView.findViewById(R.id.item_listview_popup_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PopupBean popupBean = getItem(position);
		holder.textView.setText(popupBean.getContent());
		// getLogoId must be a valid drawable resource id, since it is passed straight to
		// setBackgroundResource.
		holder.logoImageView.setBackgroundResource(popupBean.getLogoId());
		return convertView;
	}
}
