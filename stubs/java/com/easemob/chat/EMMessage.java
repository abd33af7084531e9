// Stand-in for the Easemob chat SDK's message: type, direction, sender and receiver, body and string attributes.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat }

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    Type type;
    ChatType chatType = ChatType.Chat;
    String msgId = UUID.randomUUID().toString();
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    boolean unread;
    MessageBody body;
    /**
     * Attributes are held only as strings here, while the real EMMessage also stores int, boolean
     * and JSON object attributes.
     */
    final Map<String, String> attributes = new HashMap<String, String>();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** A received message stays unread until it is read through its conversation. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party of a one-to-one chat, or the group. */
    public void setReceipt(String receipt) {
        this.to = receipt;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        String value = attributes.get(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("no attribute " + key);
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            throw new EaseMobException(e.getMessage());
        }
    }

    /** The conversation this message belongs to: the group, or the other party. */
    String conversationId() {
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    String attributesJson() {
        return new JSONObject(attributes).toString();
    }

    void putAttributesJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static MessageBody body(Type type, String content) {
        if (content == null) {
            return null;
        }
        switch (type) {
            case TXT:
                return new TextMessageBody(content);
            case IMAGE:
                return new ImageMessageBody(content);
            case CMD:
                return new CmdMessageBody(content);
            // A video, location, voice or file message comes back from a parcel with no body in
            // this stub, while the real SDK keeps the body of every type.
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeString(status.name());
        out.writeString(chatType.name());
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        out.writeInt(unread ? 1 : 0);
        out.writeString(body == null ? null : body.content());
        out.writeString(attributesJson());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            message.status = Status.valueOf(in.readString());
            message.chatType = ChatType.valueOf(in.readString());
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            message.unread = in.readInt() == 1;
            message.body = body(message.type, in.readString());
            message.putAttributesJson(in.readString());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
