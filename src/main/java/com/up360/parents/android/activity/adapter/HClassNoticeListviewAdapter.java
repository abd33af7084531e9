/*
 * Renders class notices as a chat-style list: each row compares the notice's sender id with the id
 * given to setUserId to pick a left or right layout and to choose which avatar to show. setImage
 * supplies the image loader and the current user's avatar, and setHeadImageClickListener supplies
 * the callback for avatar taps. Both are used without null checks, so they must be set before rows
 * are drawn or tapped. Tapping a notice's picture opens a full-size viewer activity through the
 * hosting BaseActivity.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.familytoshcool.FNoticeShowBigImageActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.NoticeBean;

/**
 * 首页--通知--班级通知--ListView适配器
 * 
 * 
 */
public class HClassNoticeListviewAdapter extends AdapterBase<NoticeBean> {

	private LayoutInflater layoutInflater;
	/**
	 * Loads both avatars and thumbnails; it is only set through setImage, so every row depends on
	 * that call having happened.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Avatar shown on the current user's own notices; every other sender's avatar comes from the
	 * notice bean instead.
	 */
	private String avatar;
	/**
	 * Starts empty and has equals called on it for every row, so it must not be set to null.
	 */
	private String myUserId="";

	private OnHeadImageClickListener headImageClickListener;

	public HClassNoticeListviewAdapter(Context context) {
		super(context);
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setImage(BitmapUtils bitmapUtils, String avatar){
		this.bitmapUtils = bitmapUtils;
		this.avatar = avatar;
	}

	public void setUserId(String myUserId){
		this.myUserId = myUserId;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Final so the anonymous image click listener can read this row's notice.
		final NoticeBean noticeInbox = getItem(position);
		String userId = String.valueOf(noticeInbox.getSendUserId());
		String avatar = noticeInbox.getSendAvatar();

		// A view is reused only when its holder's mine flag matches this row. For example, a
		// right-side view recycled for another sender's notice fails the check, so a left layout
		// is inflated.
		if (convertView == null
				|| ((ViewHolder) convertView.getTag()).mine != myUserId.equals(userId)) {
			viewHolder = new ViewHolder();
			viewHolder.mine = myUserId.equals(userId);
			// The row layout is picked when a view is inflated; a recycled view built for the
			// other side is inflated again.
			if (!myUserId.equals(userId)) {
				convertView = layoutInflater.inflate(R.layout.item_listview_notice_chat_l,
						null);
			} else {
				convertView = layoutInflater.inflate(R.layout.item_listview_notice_chat_r,
						null);
			}
			viewHolder.headImage = (CircleImageView) convertView
					.findViewById(R.id.item_notice_image);
			viewHolder.usernameView = (TextView) convertView
					.findViewById(R.id.item_notice_username_text);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.item_notice_title_text);
			viewHolder.classesTextView = (TextView) convertView
					.findViewById(R.id.item_notice_classes_text);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.item_notice_content_text);
			viewHolder.dateTimeView = (TextView) convertView
					.findViewById(R.id.item_notice_datetime_text);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.item_notice_file_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Other senders show the avatar from the notice, while the current user's rows show the
		// avatar given to setImage.
		if (!myUserId.equals(userId)) {
			bitmapUtils.display(viewHolder.headImage,avatar);
		} else {
			bitmapUtils.display(viewHolder.headImage,this.avatar);
		}
		// Only an empty thumbnail string hides the picture; any other value, null included, keeps
		// the view visible.
		if (!"".equals(noticeInbox.getImageThumb())) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			bitmapUtils.display(viewHolder.imageView, noticeInbox.getImageThumb());
		} else {
			viewHolder.imageView.setVisibility(View.GONE);
		}
		viewHolder.headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reports the row position rather than the notice, so the listener must read the
				// item from its own data. It must be set before any avatar tap.
				headImageClickListener.onHeadImageClick(position);
			}
		});
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter's context must be a BaseActivity, because its activityIntentUtils
				// launches the viewer.
				BaseActivity context = (BaseActivity) HClassNoticeListviewAdapter.this.context;
				Bundle bundle = new Bundle();
				// The viewer gets the full image rather than the thumbnail shown in the row, plus
				// isDelete set to false.
				bundle.putString("image", noticeInbox.getImage());
				bundle.putBoolean("isDelete",false);
				context.activityIntentUtils.turnToActivity(FNoticeShowBigImageActivity.class, bundle);
			}
		});
		String title = noticeInbox.getTitle();
		// A title made only of whitespace counts as missing and hides the title view.
		if (title != null && title.trim().length() > 0) {
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setText(title.trim());
		} else {
			viewHolder.titleView.setVisibility(View.GONE);
		}
		viewHolder.usernameView.setText(noticeInbox.getSendRealName() + "老师");
		// The greeting line appears only when a receiver name is present. For example, the name X
		// becomes "X家长：您好!".
		if (noticeInbox.getReceiveUserName()!=null&&!noticeInbox.getReceiveUserName().equals("")){
			viewHolder.classesTextView.setVisibility(View.VISIBLE);
			viewHolder.classesTextView
					.setText(noticeInbox.getReceiveUserName()
							+ "家长：您好!");
		}else{
			viewHolder.classesTextView.setVisibility(View.GONE);
		}
		String content = noticeInbox.getContent();
		if (null == content)
			content = "";
		String datetime = noticeInbox.getSendTime();
		if (null == datetime)
			datetime = "";
		// A time of at least 15 characters is split into a date (the first ten characters) and a
		// time (from index 11, skipping the character at index 10). Today's notices show only the
		// time; older ones show the full string. Shorter values leave the date view's text as it
		// was.
		if (datetime.length() >= 15) {
			String nowTime = datetime.substring(0, 10);
			String curTime = datetime.substring(11);
			if (nowTime.equals(timeUtils.getCurrentTime(timeUtils.dateFormat3))) {
				viewHolder.dateTimeView.setText(curTime);
			} else {
				viewHolder.dateTimeView.setText(datetime);
			}
		}
		viewHolder.contentTextView.setText(content.trim());
		return convertView;
	}

	public OnHeadImageClickListener getHeadImageClickListener() {
		return headImageClickListener;
	}

	public void setHeadImageClickListener(
			OnHeadImageClickListener headImageClickListener) {
		this.headImageClickListener = headImageClickListener;
	}

	/**
	 * Holds one row's child views; mine records which layout the view was inflated from, so
	 * recycling can check it.
	 */
	class ViewHolder {
		CircleImageView headImage;
		ImageView imageView;
		TextView usernameView;
		TextView titleView;
		TextView contentTextView;
		TextView dateTimeView;
		TextView classesTextView;
		boolean mine;
	}

	public interface OnHeadImageClickListener {
		void onHeadImageClick(int position);
	}

}
