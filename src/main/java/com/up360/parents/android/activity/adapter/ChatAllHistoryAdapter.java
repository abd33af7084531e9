package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.MyGroupLayout;
import com.up360.parents.android.bean.MyConversation;
import com.up360.parents.android.utils.SmileUtils;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会话历史adapter
 */
public class ChatAllHistoryAdapter extends AdapterBase<Object> {

    private float desity;

    public ChatAllHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * 获取消息摘要
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        // Location messages return early so the sender is formatted into the received text;
        // unknown types yield an empty digest.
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
            case VOICE:// 语音消息
                digest = getStrng(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getStrng(context, R.string.video);
                break;
            case TXT: // 文本消息
                // A text message flagged as a voice call is shown with the voice-call label
                // prefixed to its text.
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
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    public static String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_message_and_notice, parent, false);
        }

        // The holder is built lazily from the tag, so a recycled view keeps its looked-up
        // children.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.message_icon_image = (ImageView) convertView.findViewById(R.id.message_icon_image);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            holder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
            holder.myGroupLayout = (MyGroupLayout) convertView.findViewById(R.id.myGroupLayout);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }

        Object bean = getItem(position);

        // Items are either chat conversations or local MyConversation entries; any other type only
        // gets the divider update.
        if (bean instanceof EMConversation) {
            EMConversation conversation = (EMConversation) bean;
            //获取与此用户/群组的会话对象的ID, 如果是群聊ID则为群ID
            String username = conversation.getUserName();
            // 获取最后一条消息
            EMMessage emMessage = conversation.getLastMessage();
            //是否是群
            if (conversation.getIsGroup()) {
                holder.myGroupLayout.setVisibility(View.VISIBLE);
                holder.message_icon_image.setVisibility(View.GONE);
                // Any failure while building a group row is caught, leaving the name and pictures
                // from the recycled view.
                try{
                    List<String> listUrl = getGroupImage(emMessage);
                    // 群名超过8个字符时截断
                    if(emMessage.getStringAttribute("groupName", username).length()>8){
                        holder.name.setText(emMessage.getStringAttribute("groupName", username).substring(0,8)+"...");
                    }else {
                        holder.name.setText(emMessage.getStringAttribute("groupName", username));
                    }
                    holder.myGroupLayout.setPics(listUrl);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                holder.myGroupLayout.setVisibility(View.GONE);
                holder.message_icon_image.setVisibility(View.VISIBLE);
                if (emMessage.direct == EMMessage.Direct.RECEIVE) {
                    holder.name.setText(emMessage.getStringAttribute("fromConversavtionName", username));
                    bitmapUtils.display(holder.message_icon_image, emMessage.getStringAttribute("fromAvatar", "http://123"));
                } else {
                    holder.name.setText(emMessage.getStringAttribute("toConversavtionName", username));
                    bitmapUtils.display(holder.message_icon_image, emMessage.getStringAttribute("toAvatar", "http://123"));
                }
            }
            // desity must be set before binding or margins and badge sizing use 0.
            Utils.showMsgNum(holder.unreadLabel, conversation.getUnreadMsgCount(), desity);
            // With no messages, the text, time and failure marker keep whatever the recycled view
            // showed.
            if (conversation.getMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = conversation.getLastMessage();
                holder.message.setText(SmileUtils.getSmiledText(context, getMessageDigest(lastMessage, context)),
                        TextView.BufferType.SPANNABLE);
                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker appears only for our own sent message whose last send failed.
                if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                    holder.msgState.setVisibility(View.VISIBLE);
                } else {
                    holder.msgState.setVisibility(View.GONE);
                }
            }
        } else if (bean instanceof MyConversation) {
            MyConversation myConversation = (MyConversation) bean;
            Utils.showMsgNum(holder.unreadLabel, myConversation.getUnReadNum(), desity);
            holder.name.setText(myConversation.getName());
            holder.time.setText(DateUtils.getTimestampString(new Date(myConversation.getLastTime())));
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.message_icon_image.setVisibility(View.VISIBLE);
            holder.message_icon_image.setImageResource(myConversation.getAvatar());
            holder.message.setText(myConversation.getMessage());
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        // The last row's divider spans full width; others are indented 70 dp, e.g. density 2.0
        // gives 140 px.
        if(position == getCount() -1){
            params.leftMargin = 0;
        } else {
            params.leftMargin = (int) (70 * desity);
        }
        holder.line.setLayoutParams(params);

        return convertView;
    }

    /**
     * 获取群聊头像地址，不足3个时用默认地址补齐
     * @param message 消息
     */
    private List<String> getGroupImage(EMMessage message) {
        List<String> listUrl = new ArrayList<>();
        try {
            // A missing or unparsable groupPic attribute falls back to an empty list, never null.
            listUrl = JSON.parseObject(message.getStringAttribute("groupPic", ""), new TypeReference<List<String>>() {});
        }catch (Exception e){
            listUrl = new ArrayList<>();
        }
        if (listUrl == null) {
            listUrl = new ArrayList<>();
        }
        // Pads to at least 3 URLs for the group avatar grid; longer lists are kept as is.
        while (listUrl.size() < 3) {
            listUrl.add("http://123");
        }
        return listUrl;
    }

    public float getDesity() {
        return desity;
    }

    public void setDesity(float desity) {
        this.desity = desity;
    }

    private static class ViewHolder {
        TextView name;
        /**
         * 未读消息
         */
        TextView unreadLabel;
        TextView message;
        TextView time;
        ImageView message_icon_image;
        MyGroupLayout myGroupLayout;
        /**
         * 最后一条消息的发送状态
         */
        View msgState;
        /**
         * 整个list中每一行总布局
         */
        RelativeLayout list_item_layout;
        View line;
    }
}
