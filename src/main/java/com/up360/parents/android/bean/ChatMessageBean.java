/*
 * Bundles what a chat screen is opened with into one Serializable object. chatType chooses whether
 * userId or groupId is meant; nothing here clears or checks the other one.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * What a chat screen is opened with: a one-to-one chat (chatType 1) with userId, or a group chat
 * (chatType 2) in groupId; the names and avatar to show; and, for a class's chat, the class.
 */
public class ChatMessageBean implements Serializable {
    /**
     * The two values chatType is compared against; chatType is a plain int, so the setter accepts
     * any value, and an unset bean reads 0, which matches neither constant.
     */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;

    private int chatType;
    private String userId;
    private String groupId;
    private String conversationName;
    /**
     * toConversavtionName is kept apart from conversationName, each with its own accessors;
     * setting one never changes the other.
     */
    private String toConversavtionName;
    private String toAvatar;
    /**
     * classInfo is serialized with this bean, so ClassBean must be serializable too or writing it
     * fails.
     */
    private ClassBean classInfo;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getToConversavtionName() {
        return toConversavtionName;
    }

    public void setToConversavtionName(String toConversavtionName) {
        this.toConversavtionName = toConversavtionName;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public ClassBean getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassBean classInfo) {
        this.classInfo = classInfo;
    }
}
