/*
 * Lists parenting articles with title, summary, type name, read count and picture, fading read
 * articles to light gray. The type name is looked up on each row in the article type list passed
 * to the constructor. Images load through the inherited bitmapUtils, which the constructor
 * configures with one placeholder for both loading and failure.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.parents.android.bean.ParentsSchoolBean;

import java.util.ArrayList;

public class HomeEducationArticleAdapter extends AdapterBase<ParentsSchoolBean> {

	private ArrayList<ParentsSchoolArticleTypeBean> mArticleTypes;

	public HomeEducationArticleAdapter(Context context, ArrayList<ParentsSchoolArticleTypeBean> articleTypes) {
		super(context);
		this.mArticleTypes = articleTypes;
		// Sets the same grid placeholder for loading and for failed loads on the shared loader,
		// before any row is drawn.
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// inflater is inherited from AdapterBase; this class declares none.
			convertView = inflater.inflate(R.layout.item_listview_home_education_article, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.article_title);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.article_content);
			viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.article_type);
			viewHolder.readCountTextView = (TextView) convertView.findViewById(R.id.read_count);
			viewHolder.articleImageView = (ImageView) convertView.findViewById(R.id.article_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ParentsSchoolBean school = getItem(position);
		// Read articles use light gray 0xFFCCCCCC for both title and summary. Unread ones use dark
		// 0xFF333333 for the title and 0xFF8A8A8A for the summary. Both branches set colours, so
		// recycled rows never keep the previous state.
		if (school.isRead()) {
			viewHolder.titleTextView.setTextColor(0xFFCCCCCC);
			viewHolder.contentTextView.setTextColor(0xFFCCCCCC);
		} else {
			viewHolder.titleTextView.setTextColor(0xFF333333);
			viewHolder.contentTextView.setTextColor(0xFF8A8A8A);
		}
		viewHolder.titleTextView.setText(school.getTitle());
		viewHolder.contentTextView.setText(school.getSummary());
		viewHolder.typeTextView.setText(getTypeName(school.getTypeId()));
		// For example, a view count of 12 shows "阅读量:12".
		viewHolder.readCountTextView.setText("阅读量:" + school.getViewCount());
		bitmapUtils.display(viewHolder.articleImageView, school.getImage());
		return convertView;
	}

	/**
	 * Scans the article types in order and returns the first matching type's name. With no match,
	 * or an empty list, the fallback "未知类型" is shown.
	 */
	private String getTypeName(Long typeId) {
		for (int i = 0; i < mArticleTypes.size(); i++) {
			if (typeId == mArticleTypes.get(i).getTypeId()) {
				return mArticleTypes.get(i).getTypeName();
			}
		}
		return "未知类型";
	}

	class ViewHolder {
		private TextView titleTextView;
		private TextView contentTextView;
		private TextView typeTextView;
		private TextView readCountTextView;
		private ImageView articleImageView;
	}

}
