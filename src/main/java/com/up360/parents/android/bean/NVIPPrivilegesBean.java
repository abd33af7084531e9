/*
 * Holds two lists of PrivilegeBean, one under openNo and one under openYes, and each PrivilegeBean
 * is a flat record of package and module fields with plain getters and setters. There is no logic
 * or validation anywhere in the file, so any meaning of the fields comes from the code that fills
 * and reads them.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NVIPPrivilegesBean implements Serializable {
    /**
     * Both lists are null until set, and the getters return the stored lists themselves, so a
     * caller that edits a returned list changes this bean.
     */
    public ArrayList<PrivilegeBean> openNo;
    public ArrayList<PrivilegeBean> openYes;

    public ArrayList<PrivilegeBean> getOpenNo() {
        return openNo;
    }

    public ArrayList<PrivilegeBean> getOpenYes() {
        return openYes;
    }

    public void setOpenNo(ArrayList<PrivilegeBean> openNo) {
        this.openNo = openNo;
    }

    public void setOpenYes(ArrayList<PrivilegeBean> openYes) {
        this.openYes = openYes;
    }

    /**
     * Static nested class, so it does not capture an outer instance. It is Serializable,
     * so the outer bean can be serialized with non-empty lists.
     */
    public static class PrivilegeBean implements Serializable {

        public String appModuleCode;
        public String chargeMethod;
        public String content;
        /**
         * isStudy and showType are ints that read 0 when never set, so a stored 0 cannot be told
         * apart from an unset value.
         */
        public int isStudy;
        public String packageCode;
        /**
         * packageId is a long that defaults to 0, while the other package fields are strings that
         * stay null until set.
         */
        public long packageId;
        public String packageName;
        public String packageType;
        public int showType;
        /**
         * Kept as a string; no date parsing or format check happens here.
         */
        public String validDate;

        public String getAppModuleCode() {
            return appModuleCode;
        }

        public String getChargeMethod() {
            return chargeMethod;
        }

        public String getContent() {
            return content;
        }

        public int getIsStudy() {
            return isStudy;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public long getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageType() {
            return packageType;
        }

        public int getShowType() {
            return showType;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setAppModuleCode(String appModuleCode) {
            this.appModuleCode = appModuleCode;
        }

        public void setChargeMethod(String chargeMethod) {
            this.chargeMethod = chargeMethod;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsStudy(int isStudy) {
            this.isStudy = isStudy;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public void setPackageId(long packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }
    }
}
