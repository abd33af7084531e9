/*
 * Shows notices as rows with a title, a send time and a preview of the content. The list given to
 * the constructor is held by reference, and getCount, getItem and getView all read it directly.
 * Each row's views are cached in a ViewHolder stored as the view's tag.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.NoticeBean;

import java.util.ArrayList;

public class ParentsChannelListviewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<NoticeBean> noticeBeans;

	/**
	 * Holds the three TextViews of one row, so a recycled row needs no lookups.
	 */
	class ViewHolder {
		private TextView titleTextView;
		private TextView timeTextView;
		private TextView contentTextView;
	}

	public ParentsChannelListviewAdapter(Context context, ArrayList<NoticeBean> noticeBeans) {
		this.noticeBeans = noticeBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return noticeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and holder setup happen only when no view is recycled.
		if (convertView == null && noticeBeans.size() > 0) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_parents_channel, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.item_parents_channel_title_text);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.item_parents_channel_time_text);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.item_parents_channel_content_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleTextView.setText(noticeBeans.get(position).getTitle());
		holder.timeTextView.setText(noticeBeans.get(position).getSendTime());
		// Content longer than 70 characters is cut to its first 70 characters plus "......". A
		// 100-character body shows 70 characters and then the six dots, while 70 characters or
		// fewer are shown whole.
		if (noticeBeans.get(position).getContent().length() > 70) {
			holder.contentTextView.setText(noticeBeans.get(position).getContent().substring(0, 70) + "......");
		} else {
			holder.contentTextView.setText(noticeBeans.get(position).getContent());
		}

		return convertView;
	}
}
