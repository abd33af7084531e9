/*
 * Holds one chat message: sender and receiver ids, the sender's name and icon, the content, the
 * send time and several int or string type codes. Fields are public, and the getters and setters
 * only read or assign them. Unlike several neighbouring beans, it does not implement Serializable.
 */
package com.up360.parents.android.bean;

public class ChatBean {

    public long contactsId;
    public String content;
    /**
     * deviceType, isComeMsg and msyType are bare int codes, and each defaults to 0. The class
     * defines no constants for them, so their meaning lives with whatever code sets and reads
     * them.
     */
    public int deviceType;
    public int isComeMsg;
    public String name;
    public long receiveUserId;
    /**
     * sendTime is a raw string that nothing here parses, so sorting by it compares text unless the
     * caller converts it first.
     */
    public String sendTime;
    public long sendUserId;
    public String sendUserName;
    /**
     * The sender icon comes as both an int id and a string URL, and nothing here chooses between
     * them or keeps them consistent.
     */
    public int senderIconImgId;
    public String senderIconImgUrl;
    public String userType;

    public int msyType;

    public int getMsyType() {
        return msyType;
    }

    public void setMsyType(int msyType) {
        this.msyType = msyType;
    }

    public long getContactsId() {
        return contactsId;
    }

    public String getContent() {
        return content;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getIsComeMsg() {
        return isComeMsg;
    }

    public String getName() {
        return name;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public int getSenderIconImgId() {
        return senderIconImgId;
    }

    public String getSenderIconImgUrl() {
        return senderIconImgUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsComeMsg(int isComeMsg) {
        this.isComeMsg = isComeMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSenderIconImgId(int senderIconImgId) {
        this.senderIconImgId = senderIconImgId;
    }

    public void setSenderIconImgUrl(String senderIconImgUrl) {
        this.senderIconImgUrl = senderIconImgUrl;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
