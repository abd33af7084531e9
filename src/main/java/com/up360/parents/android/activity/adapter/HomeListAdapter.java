/*
 * Fills the home list with parents-school articles, one row each: icon, title, summary, a "new"
 * marker and coloured topic tags. Read state comes from the local database. If a ParentsSchoolBean
 * row exists for the current SystemConstants.USER_ID and the article's contentId, the article
 * counts as read, its title turns light gray and the marker is hidden. Tags arrive as one
 * comma-separated string that initTagText splits into labels, with setTagBg choosing each label's
 * background by exact text. Rows are recycled through ViewHolder, so every field, including the
 * tag layout, is reset on each bind.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.DBHelper;

/**
 * 首页 列表适配器类
 */
public class HomeListAdapter extends AdapterBase<ParentsSchoolBean> {

	public HomeListAdapter(Context con) {
		super(con);
		// Overrides the inherited bitmapUtils placeholders so loading and failed icons both show
		// the grid default image.
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
	}

	public static class ViewHolder {
		public ImageView iconImageView;
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView newRemindText;
		public LinearLayout tagLayout;
		public View line;
	}

	/**
	 * Rebuilds the tag row from scratch. For example, "心理,安全" gives two labels, using backgrounds
	 * img_tag_bg1 and img_tag_bg4.
	 */
	private void initTagText(LinearLayout tagLayout, String tag, Context context) {
		String[] tags;
		// A string without a comma becomes a single label.
		if (tag.indexOf(",") != -1) {
			tags = tag.split(",");
		} else {
			tags = new String[] { tag };
		}
		// Clears labels left from a previous item when the row is recycled, otherwise tags would
		// pile up.
		tagLayout.removeAllViews();
		for (int i = 0; i < tags.length; i++) {
			TextView tagText = new TextView(context);
			tagText.setTextColor(Color.WHITE);
			tagText.setTextSize(12.0f);
			tagText.setPadding(15, 2, 3, 2);
			setTagBg(tagText, tags[i]);
			tagText.setText(tags[i]);
			tagLayout.addView(tagText);
		}
	}

	/**
	 * Exact string matches; any tag not listed falls through to img_tag_bg10.
	 */
	private void setTagBg(TextView tagText, String tag) {
		if (tag.equals("心理")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg1);
		} else if (tag.equals("生理")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg2);
		} else if (tag.equals("行为")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg3);
		} else if (tag.equals("安全")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg4);
		} else if (tag.equals("亲子")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg5);
		} else if (tag.equals("故事")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg6);
		} else if (tag.equals("益智")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg7);
		} else if (tag.equals("政策")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg8);
		} else if (tag.equals("观念")) {
			tagText.setBackgroundResource(R.drawable.img_tag_bg9);
		} else {
			tagText.setBackgroundResource(R.drawable.img_tag_bg10);
		}

	}

	@Override
	protected View getExView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.item_listview_parent_school, null);
			vh.iconImageView = (ImageView) view.findViewById(R.id.item_parent_school_icon_image);
			vh.titleTextView = (TextView) view.findViewById(R.id.item_parent_school_title_text);
			vh.contentTextView = (TextView) view.findViewById(R.id.item_parent_school_content_text);
			vh.newRemindText = (TextView) view.findViewById(R.id.new_remind_text);
			vh.tagLayout = (LinearLayout) view.findViewById(R.id.item_parent_school_tag_layout);
			vh.line = view.findViewById(R.id.line);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		ParentsSchoolBean parentsSchoolBean = getItem(i);

		bitmapUtils.display(vh.iconImageView, parentsSchoolBean.getImage());
		vh.titleTextView.setText(parentsSchoolBean.getTitle());
		vh.contentTextView.setText(parentsSchoolBean.getSummary());
		// Queries per bind on the UI thread: one lookup for each visible row each time it is
		// shown.
		WhereBuilder wb = WhereBuilder.b("userId", "=", SystemConstants.USER_ID).and("contentId", "=", parentsSchoolBean.getContentId());
		ParentsSchoolBean dbParentsSchoolBean = DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class, wb);
		// Both branches set colour and visibility, because a recycled row may carry the other
		// state.
		if (dbParentsSchoolBean != null) {
			vh.titleTextView.setTextColor(context.getResources().getColor(R.color.light_gray));
			vh.newRemindText.setVisibility(View.GONE);

		} else {
			vh.titleTextView.setTextColor(context.getResources().getColor(R.color.light_black));
			vh.newRemindText.setVisibility(View.VISIBLE);
		}
		// getTag() must not be null here. An empty string means no tags, so the layout is only
		// cleared.
		if (!parentsSchoolBean.getTag().equals("")) {
			initTagText(vh.tagLayout, parentsSchoolBean.getTag(), context);
		} else {
			vh.tagLayout.removeAllViews();//时常复用的布局最好去除已有View的影响才好。
		}
		return view;
	}
}
