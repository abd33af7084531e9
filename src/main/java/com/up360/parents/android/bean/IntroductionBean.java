/*
 * Bundles a module's code, permission flag and user count with a nested IntroductionBeanX that
 * holds the picture and the link. The outer and inner beans are plain holders. Nothing links or
 * checks their fields, and the nested object is null until set, so reading its picture needs a
 * null check first.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A study module's introduction: whether the child may use it, how many parents chose it, and
 * its picture and buy page.
 */
public class IntroductionBean implements Serializable {
    private String moduleCode;
    /**
     * Permission is kept as a string; this class gives its values no meaning.
     */
    private String permissionFlag;
    /**
     * Number of parents counted; 0 until set.
     */
    private int usedUserCount;
    private IntroductionBeanX introduction;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getPermissionFlag() {
        return permissionFlag;
    }

    public void setPermissionFlag(String permissionFlag) {
        this.permissionFlag = permissionFlag;
    }

    public int getUsedUserCount() {
        return usedUserCount;
    }

    public void setUsedUserCount(int usedUserCount) {
        this.usedUserCount = usedUserCount;
    }

    public IntroductionBeanX getIntroduction() {
        return introduction;
    }

    public void setIntroduction(IntroductionBeanX introduction) {
        this.introduction = introduction;
    }

    /**
     * Kept static so it can be built and serialized without an outer IntroductionBean.
     */
    public static class IntroductionBeanX implements Serializable {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
