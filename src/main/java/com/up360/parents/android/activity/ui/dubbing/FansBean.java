/*
 * Wraps a list of fan entries, each a ListBean whose eight fields are all kept as Strings with
 * plain getters and setters. Both levels implement Serializable, so an entry can be serialized
 * alone. Serializing the outer bean also needs the List instance assigned to list to be
 * serializable.
 */
package com.up360.parents.android.activity.ui.dubbing;

import java.io.Serializable;
import java.util.List;

public class FansBean implements Serializable {

    /**
     * Stays null until setList or a direct write assigns it, so readers must handle a null list as
     * well as an empty one.
     */
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        public String avatar;
        public String className;
        /**
         * Counts and flags arrive as text, and this class converts nothing. fabricationCount must
         * be parsed before any arithmetic, and isMark and isVIP can only be compared as strings.
         */
        public String fabricationCount;
        public String isMark;
        public String isVIP;
        public String realName;
        public String schoolName;
        public String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getClassName() {
            return className;
        }

        public String getFabricationCount() {
            return fabricationCount;
        }

        public String getIsMark() {
            return isMark;
        }

        public String getIsVIP() {
            return isVIP;
        }

        public String getRealName() {
            return realName;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setFabricationCount(String fabricationCount) {
            this.fabricationCount = fabricationCount;
        }

        public void setIsMark(String isMark) {
            this.isMark = isMark;
        }

        public void setIsVIP(String isVIP) {
            this.isVIP = isVIP;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            // Prints fields in a different order from their declaration, starting with userId;
            // null fields print as 'null'.
            return "ListBean{" +
                    "userId='" + userId + '\'' +
                    ", realName='" + realName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", isVIP='" + isVIP + '\'' +
                    ", className='" + className + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", fabricationCount='" + fabricationCount + '\'' +
                    ", isMark='" + isMark + '\'' +
                    '}';
        }
    }
}
