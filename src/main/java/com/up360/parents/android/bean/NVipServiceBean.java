/*
 * Serves only as a container for two static nested holders: a service card with a picture and
 * text, and a parent's message with the author's name, school and avatar. The outer class has no
 * fields or methods of its own, so the nested types are made and serialized on their own.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A VIP service.
 */
public class NVipServiceBean implements Serializable {
    /** A service's card: its picture and its words. */
    public static class VipServiceBean implements Serializable {
        /**
         * Picture address of the card; null until set.
         */
        private String image;
        /**
         * Card text; null until set.
         */
        private String content;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** A parent's word about the service. */
    public static class ParentMsgBean implements Serializable {
        /**
         * Text of the parent's message; null until set.
         */
        private String content;
        /**
         * Avatar address of the parent; null until set.
         */
        private String avatar;
        /**
         * schoolName and realName are both strings that are null until set.
         */
        private String schoolName;
        private String realName;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
