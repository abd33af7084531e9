package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.view.MyGroupLayout;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.MyConversation;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.SmileUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * List adapter mixing chat-library conversations (EMConversation) and local notice items
 * (MyConversation) in one list; any other item type leaves the row's views as the recycled row
 * last set them.
 */
public class HAllNoticeAdapter extends BaseAdapter {
	
	private final List<Object> mList = new LinkedList<Object>();//存储会话列表
	private OnSubmitClickListener onSubmitClickListener;
	public LayoutInflater inflater;
	public Context context;
	public BitmapUtils bitmapUtils;
	private float desity;

	/**
	 * A null argument is ignored and keeps the current rows; a non-null list replaces every row,
	 * so an empty list clears the adapter.
	 */
	public void clearTo(List<Object> lists) {
		if (lists == null) return;
		mList.clear();
		mList.addAll(lists);
		this.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Row 0 gets its own view type, so a recycled row 0 view is only ever handed back for position
	 * 0, yet both types inflate the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing; getExView then matches neither
		// branch and only the divider lines are updated.
		if(position > mList.size() - 1) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		getCount();
		return getExView(position, convertView, parent);
	}

	/**
	 * Builds the one-line preview for a message. A received location message returns early with
	 * the sender's id formatted into its resource string; every other type falls through to the
	 * shared return.
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture);
			break;
		case VOICE: // 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStrng(context, R.string.video);
			break;
		case TXT: // 文本消息
			// Text messages flagged "is_voice_call" get the voice-call label prefixed to the body
			// text, for example label + "3:20".
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getStrng(context, R.string.file);
			break;
		// Unknown message types print to stderr and yield an empty preview rather than throwing.
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	public static String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Recycled views may lack a holder when their tag is null, so the holder is built whenever the
	 * tag is missing, not only when convertView was null.
	 */
	protected View getExView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_delable_notice, parent, false);
		}
		if ((ViewHolder) convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.message_icon_image = (ImageView) convertView.findViewById(R.id.message_icon_image);
			viewHolder.msgState = convertView.findViewById(R.id.msg_state);
			viewHolder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			viewHolder.myGroupLayout = (MyGroupLayout) convertView.findViewById(R.id.myGroupLayout);
			viewHolder.submitLayout = (RelativeLayout) convertView.findViewById(R.id.item_submit_layout);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.line1 = convertView.findViewById(R.id.line1);
			// This listener captures the position of the first bind only; the listener set again
			// at the end of the method replaces it on every bind, so clicks use the current
			// position.
			viewHolder.submitLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSubmitClickListener.onSubmitClick(position);
				}
				});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Object object = getItem(position);

		// Only the last row shows line1 in place of line; both are set on every bind because
		// recycled views keep their old visibility.
		if(position == mList.size() -1){
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.line1.setVisibility(View.VISIBLE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.line1.setVisibility(View.GONE);
		}
		if (object instanceof EMConversation) { //会话
			EMConversation model = (EMConversation)object;
			String userName= model.getUserName();
			EMMessage lastMessage = model.getLastMessage();
			if (lastMessage != null) {
				if (model.getIsGroup()) {
					// The "groupId" attribute is used when present, and the conversation user name
					// when absent. Class groups show a single avatar, other groups show a
					// composite of member pictures.
					if (isClassGroup(lastMessage.getStringAttribute("groupId", userName))) {
						viewHolder.myGroupLayout.setVisibility(View.GONE);
						viewHolder.message_icon_image.setVisibility(View.VISIBLE);
						bitmapUtils.display(viewHolder.message_icon_image, getClassGroupAvatar(lastMessage.getStringAttribute("groupId", userName)));
					}else{
						viewHolder.myGroupLayout.setVisibility(View.VISIBLE);
						viewHolder.message_icon_image.setVisibility(View.GONE);
						try{
							List<String> fromUrl = getGroupImage(lastMessage);
							viewHolder.myGroupLayout.setPics(fromUrl);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					// Group names longer than 8 characters are cut to 8 and followed by "...", so
					// a 10-character name shows its first 8 characters plus the dots.
					if (lastMessage.getStringAttribute("groupName", userName).length() > 8) {
						viewHolder.name.setText(lastMessage.getStringAttribute("groupName", userName).substring(0, 8) + "...");
					} else {
						viewHolder.name.setText(lastMessage.getStringAttribute("groupName", userName));
					}
				} else {
					viewHolder.myGroupLayout.setVisibility(View.GONE);
					viewHolder.message_icon_image.setVisibility(View.VISIBLE);
					// For one-to-one chats the name and avatar come from the other party: the
					// sender's attributes on received messages and the recipient's on sent ones.
					if (lastMessage.direct == EMMessage.Direct.RECEIVE) {
						viewHolder.name.setText(lastMessage.getStringAttribute("fromConversavtionName", userName));
						bitmapUtils.display(viewHolder.message_icon_image, lastMessage.getStringAttribute("fromAvatar", "http://123"));
					} else {
						viewHolder.name.setText(lastMessage.getStringAttribute("toConversavtionName", userName));
						bitmapUtils.display(viewHolder.message_icon_image, lastMessage.getStringAttribute("toAvatar", "http://123"));
					}
				}
				Utils.showMsgNum(viewHolder.unreadLabel, model.getUnreadMsgCount(), desity);

				// The preview, time and failure mark are only refreshed when the conversation has
				// messages; otherwise the recycled row keeps its previous text.
				if (model.getMsgCount() != 0) {
					// 把最后一条消息的内容作为item的message内容
					EMMessage lastMessage2 = model.getLastMessage();
					viewHolder.message.setText(SmileUtils.getSmiledText(context, getMessageDigest(lastMessage2, (context))),
							TextView.BufferType.SPANNABLE);
					viewHolder.time.setText(DateUtils.getTimestampString(new Date(lastMessage2.getMsgTime())));
					// The failure indicator appears only for messages this user sent that ended in
					// FAIL.
					if (lastMessage2.direct == EMMessage.Direct.SEND && lastMessage2.status == EMMessage.Status.FAIL) {
						viewHolder.msgState.setVisibility(View.VISIBLE);
					} else {
						viewHolder.msgState.setVisibility(View.GONE);
					}
				}
			}


		}else if(object instanceof MyConversation){ //本地notice类
			MyConversation model = (MyConversation)object;
			Utils.showMsgNum(viewHolder.unreadLabel, model.getUnReadNum(), desity);
			viewHolder.name.setText(model.getName());
			Date dt = new Date(System.currentTimeMillis());
            Date dvt= new Date(model.getLastTime());
			// Same-day check compares the two dates formatted with dateFormat3; a match shows "今天"
			// plus the dateFormat6 time, anything else uses the chat library timestamp format.
			if(TimeUtils.dateFormat3.format(dt).compareTo(TimeUtils.dateFormat3.format(dvt)) == 0){
				viewHolder.time.setText("今天" + " " + TimeUtils.dateFormat6.format(dvt));
			}else{
				viewHolder.time.setText(DateUtils.getTimestampString(new Date(model.getLastTime())));
			}
			viewHolder.myGroupLayout.setVisibility(View.GONE);
			viewHolder.message_icon_image.setVisibility(View.VISIBLE);
			viewHolder.message_icon_image.setImageResource(model.getAvatar());
			viewHolder.message.setText(model.getMessage().trim());
			viewHolder.msgState.setVisibility(View.GONE);
		}
		viewHolder.submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmitClickListener.onSubmitClick(position);
			}
		});
		return convertView;
	}

	/**
	 * Parses the "groupPic" attribute as a JSON list of URLs. A parse failure or null result
	 * becomes an empty list, and the list is then padded to at least 3 entries with a placeholder
	 * URL so the group layout always gets three pictures.
	 */
	private List<String> getGroupImage(EMMessage lastMessage) {
		List<String> strings = new ArrayList<String>();
		try{
			strings = JSON.parseObject(lastMessage.getStringAttribute("groupPic", ""),new TypeReference<List<String>>(){});
		}catch (Exception e){
			strings = new ArrayList<>();
		}
		if(strings == null){
			strings = new ArrayList<>();
		}
		while (strings.size() < 3){
			strings.add("http://123");
		}
		return strings;
	}

	public float getDesity() {
		return desity;
	}

	public void setDesity(float desity) {
		this.desity = desity;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener){
		this.onSubmitClickListener = onSubmitClickListener;
	}

	public interface OnSubmitClickListener{
		void onSubmitClick(int index);
	}
	private ArrayList<ClassBean> classBeans;

	public void setClassBeans(ArrayList<ClassBean> classBeans) {
		this.classBeans = classBeans;
	}

	private static class ViewHolder {
		TextView name;
		TextView message;
		TextView time;
		TextView unreadLabel;
		ImageView message_icon_image;
		View msgState;
		RelativeLayout list_item_layout;
		MyGroupLayout myGroupLayout;
		View line;
		View line1;
		private RelativeLayout submitLayout;
	}
	private ArrayList<GroupBean> groupBeans = new ArrayList<>();

	/**
	 * Starts loading the group list at construction; until the callback assigns groupBeans,
	 * isClassGroup sees an empty list and treats every group as a non-class group.
	 */
	public HAllNoticeAdapter(Context context){
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		inflater = LayoutInflater.from(context);
		this.context = context;
		groupInfoPresenter = new GroupInfoPresenterImpl(this.context, this.iGroupInfoView);
		groupInfoPresenter.getGroupListInfo(false);
	}
	private IGroupInfoPresenter groupInfoPresenter;
	private IGroupInfoView iGroupInfoView = new IGroupInfoView() {

		@Override
		public void setGroupListInfo(List<GroupBean> beans) {
			// The callback list is cast to ArrayList, so an implementation that passes another
			// List type would throw ClassCastException here.
			groupBeans = (ArrayList<GroupBean>) beans;
		}
	};

	/**
	 * 是否是班级群
	 */
	private boolean isClassGroup(String hxGroupId){
		for(int i = 0; i < groupBeans.size(); i++){
			if(groupBeans.get(i).getHxGroupId().equals(hxGroupId) && groupBeans.get(i).getGroupType().equals("1")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an empty string when classBeans is unset or nothing matches. When several classes
	 * share the id, the last match wins because the loop does not stop early.
	 */
	private String getClassGroupAvatar(String hxGroupId) {
		String ava = "";
		if(classBeans != null){
			for (int i = 0; i < classBeans.size(); i++) {
				if(classBeans.get(i).getHxGroupId() != null) {
					if (classBeans.get(i).getHxGroupId().equals(hxGroupId)) {
						ava = classBeans.get(i).getAvatar();
					}
				}

			}
		}
		return ava;
	}
}
