/*
 * Shows one chat and sends text into it through the chat manager. onCreate sets the layout before
 * init(), since the overridden hooks look up views in it. messages is the adapter's own backing
 * list, so every refresh clears and refills it in place and then notifies the adapter. Sending
 * builds a text message for conversationId and re-reads the whole conversation instead of
 * appending, so the list mirrors what the chat manager holds.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat, one-to-one or in a group, as the Intent's "chatMessageBean" names it: the conversation's
 * text messages, newest last, and a box to send one. Messages go through the chat manager, which
 * keeps the conversation on the device.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    public ChatMessageBean chatMessageBean;
    /**
     * Group id for a group chat, otherwise the other user's id; while it is empty nothing is
     * loaded or sent.
     */
    public String conversationId;
    public ListView messageList;
    public EditText input;
    public ArrayAdapter<EMMessage> adapter;
    /**
     * Backing list of adapter; it is only changed in place, so the adapter keeps seeing the same
     * list.
     */
    public final List<EMMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        init();
    }

    @Override
    protected void loadViewLayout() {
        messageList = (ListView) findViewById(R.id.chat_message_list);
        input = (EditText) findViewById(R.id.chat_input);
        adapter = new ArrayAdapter<EMMessage>(context, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                // Only text bodies are shown; a message of any other type gets a blank row.
                view.setText(message.getBody() instanceof TextMessageBody
                        ? ((TextMessageBody) message.getBody()).getMessage() : "");
                // Sent messages sit at the end side and received ones at the start side, so the
                // two parties read apart.
                view.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
                return view;
            }
        };
        messageList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.chat_send_btn).setOnClickListener(this);
    }

    /** Set by the group details screen when the group's name or the user's nick changed. */
    public static boolean isUpdate;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or bean closes the screen, since every later step needs the bean.
        chatMessageBean = bundle == null ? null : (ChatMessageBean) bundle.getSerializable("chatMessageBean");
        if (chatMessageBean == null) {
            finish();
            return;
        }
        boolean group = chatMessageBean.getChatType() == ChatMessageBean.CHAT_TYPE_GROUP;
        conversationId = group ? chatMessageBean.getGroupId() : chatMessageBean.getUserId();
        // The name aimed at the other side wins, conversationName is the fallback, and null ends
        // as an empty title.
        String title = !TextUtils.isEmpty(chatMessageBean.getToConversavtionName())
                ? chatMessageBean.getToConversavtionName() : chatMessageBean.getConversationName();
        setTitleText(title == null ? "" : title);
        ClassBean classInfo = chatMessageBean.getClassInfo();
        // The sub title stays hidden unless the class info has a non-empty from-sub-title.
        if (classInfo != null && !TextUtils.isEmpty(classInfo.getFromSubTitle())) {
            TextView subTitle = (TextView) findViewById(R.id.chat_sub_title);
            subTitle.setText(classInfo.getFromSubTitle());
            subTitle.setVisibility(View.VISIBLE);
        }
        loadMessages();
    }

    private void loadMessages() {
        // Cleared first so a reload never doubles the rows.
        messages.clear();
        if (!TextUtils.isEmpty(conversationId)) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
            messages.addAll(conversation.getAllMessages());
            // the messages shown are read, so the conversation's unread count goes to zero
            for (EMMessage message : messages) {
                conversation.getMessage(message.getMsgId());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_send_btn) {
            // Trimmed so a message of only spaces is not sent.
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(conversationId)) {
                return;
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new TextMessageBody(text));
            message.setReceipt(conversationId);
            // Group chats are marked as such; a one-to-one message keeps the chat type
            // createSendMessage gave it.
            if (chatMessageBean.getChatType() == ChatMessageBean.CHAT_TYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    // A failure only shows a toast; the text box has already been cleared and the
                    // typed text is not restored.
                    ToastUtil.showToast(context, "发送失败");
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
            // The box is cleared and the list re-read right after the send is handed over, without
            // waiting for onSuccess.
            input.setText("");
            loadMessages();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No Handler messages are handled here.
        return false;
    }
}
