/*
 * Describes a VIP service introduction: a total count, a show flag, a data server string, the
 * service's id, name and code, its own intro images, and a list of child services. Each child
 * service has its own id, name, code and intro images. Neither this class nor ChildIntroBean
 * implements Serializable. The setter for the top-level image list is named setHeadImage, while
 * ChildIntroBean uses setIntroImage for the same kind of list.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class VipIntroBean {

    public int total;
    /**
     * showFlag is an int code with no mapping here; it reads 0 until set.
     */
    public int showFlag;
    public String dataServer;
    public int serviceId;
    public String serviceName;
    public String serviceCode;
    public List<ChildIntroBean> childIntro;
    public List<IntroImageBean> introImage;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public String getDataServer() {
        return dataServer;
    }

    public void setDataServer(String dataServer) {
        this.dataServer = dataServer;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public List<ChildIntroBean> getChildIntro() {
        return childIntro;
    }

    public void setChildIntro(List<ChildIntroBean> childIntro) {
        this.childIntro = childIntro;
    }

    public List<IntroImageBean> getIntroImage() {
        return introImage;
    }

    /**
     * Despite its name, this stores the list in introImage. The outer class has no setIntroImage,
     * so this is the method that sets that field.
     */
    public void setHeadImage(List<IntroImageBean> introImage) {
        this.introImage = introImage;
    }

    public static class ChildIntroBean {

        public int serviceId;
        public String serviceName;
        public String serviceCode;
        /**
         * Each child keeps its own introImage list, separate from the parent's list.
         */
        public List<IntroImageBean> introImage;

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public List<IntroImageBean> getIntroImage() {
            return introImage;
        }

        public void setIntroImage(List<IntroImageBean> introImage) {
            this.introImage = introImage;
        }
    }
}
