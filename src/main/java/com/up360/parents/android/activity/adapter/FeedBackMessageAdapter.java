/*
 * Shows a feedback conversation as a chat list, one row per reply in the conversation's reply
 * list. Replies typed "dev_reply" use the received-message layout and an avatar request with an
 * empty URL, and all other replies use the sent-message layout with the user's own avatar. The two
 * view types keep the list from reusing a row of one kind for the other, which is why getView
 * picks the layout only when it inflates a new row. Count and items are read live from the
 * conversation, so replies added to it appear after the adapter is notified.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.utils.SmileUtils;

public class FeedBackMessageAdapter extends BaseAdapter{
	/**
	 * Single source of rows; every count, item and view lookup indexes its reply list directly.
	 */
	private Conversation feedbackConversation;

	private LayoutInflater inflater;
	private Context context;
	
	private BitmapUtils bitmapUtils;
	/**
	 * Separate loader for the user's own avatar, configured with the same placeholder images as
	 * the one used for developer replies.
	 */
	private BitmapUtils mineBitmapUtils;
	
	/**
	 * Must equal the number of distinct values getItemViewType can return, currently
	 * VIEW_TYPE_USER and VIEW_TYPE_DEV.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	private final int VIEW_TYPE_USER = 0;
	private final int VIEW_TYPE_DEV = 1;
	/**
	 * The user's avatar URL, filled once in the constructor and reused for every user reply.
	 */
	private String avatar = "";
	public FeedBackMessageAdapter (Context context,Conversation conversation) {
		this.context = context;
		this.feedbackConversation = conversation;
		inflater = LayoutInflater.from(context);
		//头像显示
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		mineBitmapUtils = new BitmapUtils(context);
		mineBitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
		mineBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		
		// Requires the context to be a BaseActivity, since the stored "userInfo" JSON is read
		// through its sharedPreferencesUtils and parsed into UserInfoBeans.
		UserInfoBeans userInfoBeans = JSON.parseObject(((BaseActivity)context).sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
		avatar = userInfoBeans.getAvatar();
	}
	
	@Override
	public int getCount() {
		return feedbackConversation.getReplyList().size();
	}

	@Override
	public Object getItem(int position) {
		return feedbackConversation.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any type other than "dev_reply", including null, counts as a user reply.
		return "dev_reply".equals(feedbackConversation.getReplyList().get(position).type) ? VIEW_TYPE_DEV : VIEW_TYPE_USER;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reply reply = feedbackConversation.getReplyList().get(position);
		ViewHolder holder = null;
		// A recycled convertView already has the right layout because getItemViewType separates
		// the two row kinds.
		if (convertView == null) {
			 holder = new ViewHolder();
			 if ("dev_reply".equals(reply.type)) {
				 //开发者回复的消息
				convertView = inflater.inflate(R.layout.row_received_message, null);
			 } else {
				 //用户自己发的消息
				convertView = inflater.inflate(R.layout.row_sent_message, null);
			 }
			holder.userHeadCircleImageView = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
			// Only checked for null because a layout may lack this view; when present it is always
			// hidden.
			if (holder.tv_userid != null){
				holder.tv_userid.setVisibility(View.GONE);
			}
			holder.userContentTextView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 //头像
		 if ("dev_reply".equals(reply.type)) {
			//开发者回复的消息
			 bitmapUtils.display(holder.userHeadCircleImageView, "");
		 } else {
			//用户自己发的消息
			 mineBitmapUtils.display(holder.userHeadCircleImageView,avatar);
		 }
		 //文字显示
		Spannable span = SmileUtils.getSmiledText(context, reply.content);

        // SmileUtils turns the reply text into a Spannable, and SPANNABLE keeps those spans
        // editable in the TextView.
        holder.userContentTextView.setText(span, TextView.BufferType.SPANNABLE);
		
		return convertView;
	}

	/**
	 * Caches the row's views in its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private CircleImageView userHeadCircleImageView;
		private TextView tv_userid;
		private TextView userContentTextView;
	}

}
