/*
 * Wraps a list of service entries, each holding display strings, a price, a tag, a numeric id and
 * a serviceCode. The outer class only stores the list: getServices returns the same ArrayList
 * reference that setServices was given, so changes made through it are shared. Both levels
 * implement Serializable, so the list can be written out as one object graph.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VipServiceBeans implements Serializable {
    public static final long serialVersionUID = 1L;
    public ArrayList<VipServiceBean> services;

    public ArrayList<VipServiceBean> getServices() {
        return services;
    }

    public void setServices(ArrayList<VipServiceBean> services) {
        this.services = services;
    }

    /**
     * Being a non-static inner class, each entry keeps a hidden reference to an enclosing
     * VipServiceBeans. Outside code must create one as outer.new VipServiceBean(), and serializing
     * an entry also writes that outer object.
     */
    public class VipServiceBean implements Serializable{
        public static final long serialVersionUID = 1L;
        /**
         * Known serviceCode strings; compare them with equals, not ==.
         */
        public static final String SERVICE_CODE_1 = "vip";
        public static final String SERVICE_CODE_2 = "experience_vip";
        public static final String SERVICE_CODE_3 = "english_bar";
        public String appDescription; //app文案描述

        public String content; //用户权益

        /**
         * The price and recommendFlag are text, so arithmetic or a yes/no test needs parsing
         * first.
         */
        public String markedPrice; //标价

        public String recommendFlag;  //是否推荐

        public String serviceCode; //服务标识

        public long serviceId;  //服务ID

        public String serviceName; //服务名称

        public String tag; //显示tag

        public String getAppDescription() {
            return appDescription;
        }

        public String getContent() {
            return content;
        }

        public String getMarkedPrice() {
            return markedPrice;
        }

        public String getRecommendFlag() {
            return recommendFlag;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public long getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getTag() {
            return tag;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMarkedPrice(String markedPrice) {
            this.markedPrice = markedPrice;
        }

        public void setRecommendFlag(String recommendFlag) {
            this.recommendFlag = recommendFlag;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceId(long serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
