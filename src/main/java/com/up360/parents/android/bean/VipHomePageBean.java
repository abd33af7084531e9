/*
 * Holds a VIP home page in three parts: a list of privilege course modules, one study bar entry
 * and a list of single service offers. Each part is described by its own nested class of public
 * fields with getters and setters. The outer class and every nested class implement Serializable,
 * so the whole page can be serialized in one piece, provided the List implementations used are
 * serializable too. The lists and the study bar stay null until set, and the getters return the
 * stored objects themselves.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class VipHomePageBean implements Serializable {

    public List<MyExclusivePrivilegeCourseBean> myExclusivePrivilegeCourse;
    public StudyBarBean studyBar;
    public List<SingleBean> single;

    public List<MyExclusivePrivilegeCourseBean> getMyExclusivePrivilegeCourse() {
        return myExclusivePrivilegeCourse;
    }

    public StudyBarBean getStudyBar() {
        return studyBar;
    }

    public List<SingleBean> getSingle() {
        return single;
    }

    public void setSingle(List<SingleBean> single) {
        this.single = single;
    }

    public void setMyExclusivePrivilegeCourse(List<MyExclusivePrivilegeCourseBean> myExclusivePrivilegeCourse) {
        this.myExclusivePrivilegeCourse = myExclusivePrivilegeCourse;
    }

    public void setStudyBar(StudyBarBean studyBar) {
        this.studyBar = studyBar;
    }

    /**
     * Describes one module tile by code, icon, name, sort key and free flag. Nothing here orders
     * the list, so sort only takes effect where a caller sorts by it.
     */
    public static class MyExclusivePrivilegeCourseBean implements Serializable {
        public String moduleCode;
        public String moduleIcon;
        public String moduleName;
        /**
         * sort is an int; tiles that never get a value all read 0 and tie.
         */
        public int sort;
        /**
         * isFreeItem is an int code, not a boolean. It reads 0 when absent, and this class gives
         * no meaning to any value.
         */
        public int isFreeItem;

        public int getIsFreeItem() {
            return isFreeItem;
        }

        public void setIsFreeItem(int isFreeItem) {
            this.isFreeItem = isFreeItem;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public String getModuleIcon() {
            return moduleIcon;
        }

        public String getModuleName() {
            return moduleName;
        }

        public int getSort() {
            return sort;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public void setModuleIcon(String moduleIcon) {
            this.moduleIcon = moduleIcon;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * A single promotional bar entry: text, discount info, an image, and the service it points to
     * by code, id and name.
     */
    public static class StudyBarBean implements Serializable {
        public String content;
        public String discountInfo;
        public String image;
        public String serviceCode;
        /**
         * serviceId here and in SingleBean is an int, while serviceCode and serviceName are
         * Strings. The three are never checked against each other.
         */
        public int serviceId;
        public String serviceName;

        public String getContent() {
            return content;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public String getImage() {
            return image;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public int getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiscountInfo(String discountInfo) {
            this.discountInfo = discountInfo;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * One purchasable service with grade, subject, text, an image and a renew flag, plus the same
     * service identifiers as StudyBarBean.
     */
    public static class SingleBean implements Serializable {
        public String serviceCode;
        public String serviceName;
        /**
         * applicableGrade is free text, not the int grade used by UserInfoBean, so getGradeStr's
         * mapping does not apply to it.
         */
        public String applicableGrade;
        public String content;
        public String image;
        /**
         * isRenew is an int code with no mapping here. It reads 0 when the data leaves it out.
         */
        public int isRenew;
        public int serviceId;
        public String subjectName;

        public String getApplicableGrade() {
            return applicableGrade;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public int getIsRenew() {
            return isRenew;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public int getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setApplicableGrade(String applicableGrade) {
            this.applicableGrade = applicableGrade;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsRenew(int isRenew) {
            this.isRenew = isRenew;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }
}
