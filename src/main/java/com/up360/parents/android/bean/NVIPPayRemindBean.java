/*
 * Carries the data for a pay reminder: VIP and module flags, a permission status, the service code
 * and picture, the list of children and a nested count of free tries. VIPUserBean and
 * LeftTimesInfoBean are static nested types, so each serializes on its own.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reminder to pay for VIP: whether the child has VIP (isVip 1) or the module is free (moduleFlag
 * 1), the service to buy, the children it is for and the free tries left.
 */
public class NVIPPayRemindBean implements Serializable {
    public int isVip;
    public int moduleFlag;
    /**
     * Permission status is an int with no values named here; 0 until set.
     */
    public int permissionStatus;
    /**
     * Code of the service to buy; null until set.
     */
    public String serviceCode;
    /**
     * Picture address for the reminder; null until set.
     */
    public String image;
    /**
     * Null until set. It can hold a type 1 placeholder next to real children, so counting real
     * children means skipping entries whose type is 1.
     */
    public ArrayList<VIPUserBean> userList;
    /**
     * Null until set, so reading leftCount needs a null check first.
     */
    public LeftTimesInfoBean leftTimesInfo;

    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public int getModuleFlag() { return moduleFlag; }
    public void setModuleFlag(int moduleFlag) { this.moduleFlag = moduleFlag; }
    public int getPermissionStatus() { return permissionStatus; }
    public void setPermissionStatus(int permissionStatus) { this.permissionStatus = permissionStatus; }
    public String getServiceCode() { return serviceCode; }
    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public ArrayList<VIPUserBean> getUserList() { return userList; }
    public void setUserList(ArrayList<VIPUserBean> userList) { this.userList = userList; }
    public LeftTimesInfoBean getLeftTimesInfo() { return leftTimesInfo; }
    public void setLeftTimesInfo(LeftTimesInfoBean leftTimesInfo) { this.leftTimesInfo = leftTimesInfo; }

    /** A child in the reminder; type 1 is the popup's own placeholder entry. */
    public static class VIPUserBean implements Serializable {
        public long userId;
        public String realName;
        public String avatar;
        /**
         * 0 until set, which is not the placeholder value 1.
         */
        public int type;

        public long getUserId() { return userId; }
        public void setUserId(long userId) { this.userId = userId; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
    }

    /** The free tries left, and the message shown when showMessage is not 0. */
    public static class LeftTimesInfoBean implements Serializable {
        /**
         * Number of free tries left; 0 until set.
         */
        public int leftCount;
        public int showMessage;
        /**
         * Text of the message; null until set.
         */
        public String message;

        public int getLeftCount() { return leftCount; }
        public void setLeftCount(int leftCount) { this.leftCount = leftCount; }
        public int getShowMessage() { return showMessage; }
        public void setShowMessage(int showMessage) { this.showMessage = showMessage; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }
}
