/*
 * Holds one chat message as a mutable bean: text, send time, sender and receiver ids, a contacts
 * id, the sender's avatar as either an int id or a URL, and several int and String codes. Every
 * accessor reads or writes its own field directly, with no checks, conversions or side effects, so
 * whatever a caller stores comes back unchanged.
 */
package com.up360.newschool.android.bean;

/**
 * 单个聊天实体类
 */

public class ChatBean {
    private String name;			   // 聊天名称
    private String content;			// 聊天内容
    private String sendTime;		// 发送时间
    /**
     * senderIconImgId and senderIconImgUrl are independent fields; setting one neither clears nor
     * fills the other, so a reader must decide which one to use.
     */
    private int senderIconImgId;    // 发送者头像ＩＤ
    private String senderIconImgUrl;// 发送者头像URL
    /**
     * The int and long fields start at 0 until set, so a stored 0 cannot be told apart from a
     * value that was never assigned; the String fields start at null instead.
     */
    private int msyType;            // 消息类型
    private int isComeMsg;          // 聊天类型
    private long sendUserId;        // 发送者id
    private long receiveUserId;     // 接收者id
    private long contactsId;        // 通信id
    private int deviceType;         // 设备类型
    private String sendUserName;    // 发送者昵称
    private String userType;        // 用户类型

    public String getName() {
        return name;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * sendTime is kept as plain text with no parsing, so whatever format a caller supplies is
     * stored and returned as is.
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSenderIconImgId() {
        return senderIconImgId;
    }

    public void setSenderIconImgId(int senderIconImgId) {
        this.senderIconImgId = senderIconImgId;
    }

    public String getSenderIconImgUrl() {
        return senderIconImgUrl;
    }

    public void setSenderIconImgUrl(String senderIconImgUrl) {
        this.senderIconImgUrl = senderIconImgUrl;
    }

    public int getMsyType() {
        return msyType;
    }

    public void setMsyType(int msyType) {
        this.msyType = msyType;
    }

    public int getIsComeMsg() {
        return isComeMsg;
    }

    public void setIsComeMsg(int isComeMsg) {
        this.isComeMsg = isComeMsg;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
