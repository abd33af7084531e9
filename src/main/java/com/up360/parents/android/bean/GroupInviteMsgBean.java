/*
 * Records one request to join a group: the applicant's id, name and avatar, the target group's id
 * and name, the reason, the accept state, a read flag, and insert and update times.
 * getMessageSatus reads these fields from the message passed in, not from the instance it is
 * called on, and turns the accept code and a user id into a status line.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Stored in the table groupInviteMsg through EntityBase. Renaming fields may break the stored
 * columns.
 */
@Table(name = "groupInviteMsg")
public class GroupInviteMsgBean extends EntityBase implements Serializable {
    public static final long serialVersionUID = 1L;
    public String isfrom;
    public String noticeId;// 消息id
    public String reason;
    public String isAccept;// 0：待处理，1：同意，2：拒绝
    /**
     * Both times are long values that read 0 until set; nothing here keeps updateTime at or after
     * insertTime.
     */
    public long insertTime;
    public String isRead;
    public long updateTime;
    public String action;
    public String comes;

    public String groupId;//群id
    public String groupName;
    public String userId;//申请入群的人
    public String userName;
    public String avatar;

    public String getAction() {
        return action;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComes() {
        return comes;
    }
    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsfrom() {
        return isfrom;
    }

    /**
     * Builds the status text for msg as seen by userId; the receiver's own fields are unused. When
     * userId matches msg's applicant, code 1 or 2 gives the group name plus an accepted or
     * rejected notice, and 0 falls through. Otherwise 1 and 2 name the applicant as accepted or
     * rejected by you, and 0 says the applicant asks to join the group. Any other code gives the
     * empty string. Example: userId 7, applicant 7, isAccept 2, group G gives G followed by the
     * rejected-request text.
     */
    public String getMessageSatus(String userId, GroupInviteMsgBean msg) {
        // A null userId throws NullPointerException here; a null isAccept throws at the first
        // equals in either branch.
        if (userId.equals(msg.getUserId())) {// 自己发出的申请

            if (msg.getIsAccept().equals("1")) {// 同意申请
                return msg.getGroupName() + "管理员同意了你的请求";
            } else if (msg.getIsAccept().equals("2")) {// 拒绝申请
                return msg.getGroupName() + "管理员拒绝了你的请求";
            }

        } else {
            if (msg.getIsAccept().equals("1")) {
                return "您同意了" + msg.getUserName() + "的请求";
            } else if (msg.getIsAccept().equals("2")) {
                return "您拒绝了" + msg.getUserName() + "的请求";
            } else if (msg.getIsAccept().equals("0")) {
                return msg.getUserName() + "请求加入" + msg.getGroupName();
            }
        }
        return "";

    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getReason() {
        return reason;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComes(String comes) {
        this.comes = comes;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsfrom(String isfrom) {
        this.isfrom = isfrom;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
