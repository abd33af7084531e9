package com.up360.newschool.android.adapter;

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
import com.up360.newschool.android.bean.MyConversation;
import com.up360.newschool.android.utils.SmileUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;
import com.up360.newschool.android.view.MyGroupLayout;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 适配器
 */
public class ChatAllHistoryAdapter extends AdapterBase<Object> {

    /**
     * Screen density multiplier used to turn dp values into pixels; it stays 0 until setDesity is
     * called, so divider margins and unread badges are scaled by zero until then.
     */
    private float desity;

    public ChatAllHistoryAdapter(Context con) {
        super(con);
    }

    /**
     * Rows come in two kinds: EMConversation rows show the last chat message, and MyConversation
     * rows show a fixed local entry with a resource avatar. Any other item type leaves the
     * recycled row's old text in place.
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // 获取item布局文件
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_message_and_notice, parent, false);
        }
        // A recycled row may carry a ViewHolder from an earlier bind, so the holder is created
        // only when the tag is still empty.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // 初始化相应view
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
            // 将holder保存到view里
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        Object item = getItem(position);
        if (item instanceof EMConversation) {

            EMConversation conversation = (EMConversation) item;
            String username = conversation.getUserName();
            // Name, avatar and group pictures are read from attributes on the last message, so a
            // conversation whose last message lacks them falls back to the user name.
            EMMessage message = conversation.getLastMessage();
            if (conversation.getIsGroup()) {
                holder.myGroupLayout.setVisibility(View.VISIBLE);
                holder.message_icon_image.setVisibility(View.GONE);
                // Any failure while reading group attributes is reported with a toast instead of
                // stopping the list from drawing.
                try {
                    List<String> picsList = getGroupImage(message);
                    // Group names longer than 8 characters are cut to 8 and given an ellipsis; for
                    // example, a 10-character name shows its first 8 followed by "...".
                    if(message.getStringAttribute("groupName", username).length()>8){
                        holder.name.setText(message.getStringAttribute("groupName", username).substring(0, 8)+"...");
                    }else {
                        holder.name.setText(message.getStringAttribute("groupName", username));
                    }
                    holder.myGroupLayout.setPics(picsList);
                }catch (Exception e){
                    ToastUtil.show(context,"获取群聊信息异常");
                }
            } else {
                holder.myGroupLayout.setVisibility(View.GONE);
                holder.message_icon_image.setVisibility(View.VISIBLE);
                // The peer's name and avatar sit under "from" keys on received messages and under
                // "to" keys on sent ones.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    holder.name.setText(message.getStringAttribute("fromConversavtionName", username));
                    bitmapUtils.display(holder.message_icon_image, message.getStringAttribute("fromAvatar", "http://123"));
                } else {
                    holder.name.setText(message.getStringAttribute("toConversavtionName", username));
                    bitmapUtils.display(holder.message_icon_image, message.getStringAttribute("toAvatar", "http://123"));
                }
            }
            // 显示未读消息数
            Utils.showMsgNum(holder.unreadLabel,conversation.getUnreadMsgCount(),desity);
            // 把最后一条消息的内容作为item的message内容
            if (conversation.getMsgCount() != 0) {
                EMMessage lastMessage = conversation.getLastMessage();
                holder.message.setText(SmileUtils.getSmiledText(context, getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE);

                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker appears only for outgoing messages whose send failed.
                if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                    holder.msgState.setVisibility(View.VISIBLE);
                } else {
                    holder.msgState.setVisibility(View.GONE);
                }
            }
        } else if (item instanceof MyConversation) {
            MyConversation conversation = (MyConversation) item;
            Utils.showMsgNum(holder.unreadLabel,conversation.getUnReadNum(),desity);
            holder.name.setText(conversation.getName());
            holder.time.setText(DateUtils.getTimestampString(new Date(conversation.getLastTime())));
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.message_icon_image.setVisibility(View.VISIBLE);
            holder.message_icon_image.setImageResource(conversation.getAvatar());
            holder.message.setText(conversation.getMessage());
        }
        /**
         * 重新设置分割线
         */
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        // The last row's divider spans the full width; every other row's divider is indented by 70
        // dp, which is 140 px at density 2.0.
        if (position == getCount() - 1) {
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = (int) (70* desity);
        }
        holder.line.setLayoutParams(lp);

        return convertView;
    }

    /**
     * Always returns at least 3 URLs, because the group layout is given three pictures. A missing,
     * malformed or null "groupPic" JSON becomes an empty list, and every missing slot is then
     * padded with a placeholder URL.
     */
    private List<String> getGroupImage(EMMessage message) {
        List<String> picsList = new ArrayList<>();
        try {
            picsList =JSON.parseObject(message.getStringAttribute("groupPic",""),new TypeReference<List<String>>(){
            });
        }catch (Exception e){
            picsList = new ArrayList<>();
        }
        if(picsList == null){
            picsList = new ArrayList<>();
        }
        while (picsList.size()<3){
            picsList.add("http://123");
        }
        return picsList;
    }


    /**
     * 根据消息内容和消息类型获取消息内容提示
     * @param message
     * @param context
     * @return
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        // Builds the one-line preview for a message. An unknown type returns an empty string, and
        // only received location messages format the sender into the string.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest =getStrng(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest =getStrng(context, R.string.location_prefix);

                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                digest =getStrng(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest =getStrng(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest =getStrng(context, R.string.video);
                break;
            case TXT: // 文本消息
                // Voice-call records are text messages flagged by "is_voice_call"; they get the
                // voice-call label prefixed to their body.
                if (!message.getBooleanAttribute("is_voice_call", false)){
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }else{
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest =getStrng(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest =getStrng(context, R.string.file);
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



    private static class ViewHolder {
        /**
         * 和你聊天的用户
         */
        TextView name;
        /**
         * 消息未读数
         */
        TextView unreadLabel;
        /**
         * 最后一条消息的内容
         */
        TextView message;
        /**
         * 最后一条消息的时间
         */
        TextView time;
        /**
         * 用户头像
         */
        ImageView message_icon_image;
        /**
         * 最后一条消息的发送状态
         */
        View msgState;
        /**
         * 整个list中每一行总布局
         */
        RelativeLayout list_item_layout;

        View line;

        MyGroupLayout myGroupLayout;
    }

    public float getDesity() {
        return desity;
    }

    public void setDesity(float desity) {
        this.desity = desity;
    }
}
