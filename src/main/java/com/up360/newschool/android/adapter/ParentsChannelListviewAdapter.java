/*
 * Shows notice rows with a title, send time and content, cutting content longer than 70
 * characters. The data list is held by reference, item ids equal positions, and the three text
 * views are cached in a tag-held holder.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up360.newschool.android.bean.NoticeBean;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;

/**
 * 家长通道列表项
 * 
 */
public class ParentsChannelListviewAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so the caller's changes appear once the list is told to
	 * redraw.
	 */
	private ArrayList<NoticeBean> noticeBeans;
	private LayoutInflater inflater;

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

		ViewHolder viewHolder;

		// Builds a new view and holder only when no recycled view is given and the list has items.
		if (null == convertView && noticeBeans.size() > 0) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_parents_channel, null);

			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.item_parents_channel_title_text);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.item_parents_channel_time_text);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.item_parents_channel_content_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleTextView.setText(noticeBeans.get(position).getTitle());
		viewHolder.timeTextView.setText(noticeBeans.get(position).getSendTime());
		// Content over 70 characters shows its first 70 followed by "......". Example: 100
		// characters show characters 0 to 69 plus the dots, while exactly 70 are shown whole.
		// getContent must not return null here.
		if(noticeBeans.get(position).getContent().length()>70){
			viewHolder.contentTextView.setText(noticeBeans.get(position).getContent().substring(0, 70)+"......");
		}else{
			viewHolder.contentTextView.setText(noticeBeans.get(position).getContent());
		}

		return convertView;
	}

	class ViewHolder {

		private TextView titleTextView;
		private TextView timeTextView;
		private TextView contentTextView;
	}
}
