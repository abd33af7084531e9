/*
 * Stores one friend or class invitation message and turns its accept state into a display
 * sentence. The xUtils database annotations and the EntityBase parent map it to the inviteMsg
 * table. Every state field is a String code, so callers compare with equals rather than as ints.
 * getMessageSatus builds the sentence from the bean passed to it, not from the instance it is
 * called on.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 邀请验证信息
 */
@Table(name = "inviteMsg")
public class InviteMsgBean extends EntityBase implements Serializable {

    /**
     * Fixed serialization version for Java serialization of stored or passed messages.
     */
    public static final long serialVersionUID = 1L;
    public String isAccept;// 是否已接受 0:待验证，1：已同意，2：已拒绝
    public String userId;//用户id
    public String realName;//用户姓名
    public String avatar;//头像
    public String sex;//性别
    public String reason;//验证语
    public String isfrom;//是否是好友or班级邀请
    public String status;// 0:请求加为好友(被申请方)，1:拒绝请求加你为好友(申请方) 2:拒绝班级邀请(班级邀请老师方) 3:要求老师把自己加入班级 （为了区别孝师网）

    public String mobile;
    public String isRead;//是否已读 0 未读 1已读
    /**
     * Compared against "1" in getMessageSatus. Exactly "1" selects the sender-side wording, and
     * any other non-null value selects the receiver-side wording.
     */
    public String isMySelf;//是否是自己发出的
    public String userName;
    public String userType;
    public String comes;
    public long insertTime;//插入时间

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getComes() {
        return comes;
    }

    public void setComes(String comes) {
        this.comes = comes;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsMySelf() {
        return isMySelf;
    }

    public void setIsMySelf(String isMySelf) {
        this.isMySelf = isMySelf;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsfrom() {
        return isfrom;
    }

    public void setIsfrom(String isfrom) {
        this.isfrom = isfrom;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Picks the text from m's isMySelf and isAccept codes and names the other party with m's
     * userName. For example, isMySelf "1", isAccept "2" and userName "A" give "A拒绝了你的请求", while
     * isMySelf "0" with isAccept "0" gives "A请求加你为好友". Combinations with no branch, such as
     * isMySelf "1" with isAccept "0", return the empty string. equals is called on the field
     * values, so m, isMySelf and isAccept must be non-null or a NullPointerException is thrown; a
     * null userName is concatenated as "null".
     */
    public String getMessageSatus(String text, InviteMsgBean m) {
        String str = "";
        if (m.getIsMySelf().equals("1")) {

            if(m.getIsAccept().equals("1")){
                str = m.getUserName() + "同意了你的请求";
            } else if (m.getIsAccept().equals("2")){
                str = m.getUserName() + "拒绝了你的请求";
            }
        } else {

            if (m.getIsAccept().equals("1")) {
                str = "您已经同意了" + m.getUserName() + "的好友请求";
            } else if (m.getIsAccept().equals("2")) {
                str = "您已经拒绝了" + m.getUserName() + "的好友请求";
            } else if (m.getIsAccept().equals("0")) {
                str = m.getUserName() + "请求加你为好友";
            }
        }


        return str;
    }
}
