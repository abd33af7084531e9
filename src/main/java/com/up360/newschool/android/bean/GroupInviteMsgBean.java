/*
 * Records one request to join a group, both as a row of the groupInviteMsg table named by the
 * xUtils @Table annotation and as a Serializable object. Besides plain accessors for requester,
 * group, timestamps and the accept and read flags, it turns a request's state into a Chinese
 * status line whose wording depends on whether the viewing user made the request.
 */
package com.up360.newschool.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "groupInviteMsg")
public class GroupInviteMsgBean extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private String noticeId;
    private String action;
    private String userId;
    private String userName;
    private String avatar;
    private String groupId;
    private String groupName;
    private String comes;
    private long insertTime;
    private String isfrom;
    private long updateTime;
    private String reason;

    private String isAccept;// 是否被接受发送者 0--等待，1--同意 2--拒绝
    private String isRead;// 是否已读， 0--未读，1--已经读

    public String getIsRead() {
        return isRead;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }


    public String getAvatar() {
        return avatar;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getIsfrom() {
        return isfrom;
    }

    public void setIsfrom(String isfrom) {
        this.isfrom = isfrom;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getComes() {
        return comes;
    }

    public void setComes(String comes) {
        this.comes = comes;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }


    /**
     * Builds the text from msg alone: if uId equals msg's userId the viewer made the request, and
     * only isAccept "1" or "2" gives text; otherwise "0", "1" and "2" each give text. Any other
     * isAccept value, including "0" on the requester's side, yields an empty string. uId and msg's
     * isAccept must be non-null, or equals throws NullPointerException.
     */
    public String getMessageSatus(String uId, GroupInviteMsgBean msg) {
        String tipStr = "";
        if (uId.equals(msg.getUserId())) {
            if (msg.getIsAccept().equals("1")) {
                // Example: uId "7", userId "7", isAccept "1", groupName "G" gives "G管理员同意了你的请求"; a
                // null groupName would be printed as "null" by string concatenation.
                tipStr += msg.getGroupName() + "管理员同意了你的请求";
            } else if (msg.getIsAccept().equals("2")) {
                tipStr += msg.getGroupName() + "管理员拒绝了你的请求";
            }
        } else {
            if (msg.getIsAccept().equals("1")) {
                tipStr += "您同意了" + msg.getUserName() + "的请求";
            } else if (msg.getIsAccept().equals("2")) {
                tipStr += "您拒绝了" + msg.getUserName() + "的请求";
            } else if (msg.getIsAccept().equals("0")) {
                // Example: uId "7", userId "9", userName "A", isAccept "0", groupName "G" gives
                // "A请求加入G".
                tipStr += msg.getUserName() + "请求加入" + msg.getGroupName();
            }
        }
        return tipStr;
    }
}
