/*
 * Carries one VIP service's detail for a purchase: ids and names, price options in subTypes and
 * extendTypeList, introduction data, the children list and the payment ways. Both price lists hold
 * ServiceSubtypeBean entries. ServiceSubtypeBean and ChildVipBean each carry a selected flag that
 * is set through setSelected, apart from the parsed values. headImage paths sit under dataServer,
 * so both are needed to form a full picture address.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A VIP service in detail: its prices (subTypes), packages that include it (extendTypeList), the
 * introduction pictures, the children it can be bought for and the ways to pay.
 */
public class NVIPServiceDetailBean implements Serializable {
    /**
     * Numeric id of the service; 0 until set.
     */
    public long serviceId;
    /**
     * Code of the service; null until set.
     */
    public String serviceCode;
    public String serviceName;
    /**
     * Package type as a string; no values are named here.
     */
    public String packageType;
    /**
     * Tag text; null until set.
     */
    public String tag;
    /**
     * Display flag as an int; 0 until set.
     */
    public int showFlag;
    /**
     * The base under which the headImage paths sit. It is null until set, and without it those
     * paths cannot form a full address.
     */
    public String dataServer;
    /**
     * Prices of this service; null until set.
     */
    public ArrayList<ServiceSubtypeBean> subTypes;
    /**
     * Prices of packages that include the service, in the same ServiceSubtypeBean shape; null
     * until set.
     */
    public ArrayList<ServiceSubtypeBean> extendTypeList;
    /**
     * Child introduction entries typed by VipIntroBean's nested ChildIntroBean; declared as List,
     * not ArrayList, like headImage.
     */
    public List<VipIntroBean.ChildIntroBean> childIntro;
    /**
     * Head pictures; null until set.
     */
    public List<IntroImageBean> headImage;
    /**
     * Null until set, and its image string still needs JSON parsing before use.
     */
    public PriIntroBean priIntro;
    /**
     * Children the service can be bought for; null until set.
     */
    public ArrayList<ChildVipBean> childrenVipInfoList;
    /**
     * Payment ways as PaymentBean entries; null until set.
     */
    public ArrayList<PaymentBean> payments;

    public long getServiceId() { return serviceId; }
    public void setServiceId(long serviceId) { this.serviceId = serviceId; }
    public String getServiceCode() { return serviceCode; }
    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getPackageType() { return packageType; }
    public void setPackageType(String packageType) { this.packageType = packageType; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public int getShowFlag() { return showFlag; }
    public void setShowFlag(int showFlag) { this.showFlag = showFlag; }
    public String getDataServer() { return dataServer; }
    public void setDataServer(String dataServer) { this.dataServer = dataServer; }
    public ArrayList<ServiceSubtypeBean> getSubTypes() { return subTypes; }
    public void setSubTypes(ArrayList<ServiceSubtypeBean> subTypes) { this.subTypes = subTypes; }
    public ArrayList<ServiceSubtypeBean> getExtendTypeList() { return extendTypeList; }
    public void setExtendTypeList(ArrayList<ServiceSubtypeBean> extendTypeList) { this.extendTypeList = extendTypeList; }
    public List<VipIntroBean.ChildIntroBean> getChildIntro() { return childIntro; }
    public void setChildIntro(List<VipIntroBean.ChildIntroBean> childIntro) { this.childIntro = childIntro; }
    public List<IntroImageBean> getHeadImage() { return headImage; }
    public void setHeadImage(List<IntroImageBean> headImage) { this.headImage = headImage; }
    public PriIntroBean getPriIntro() { return priIntro; }
    public void setPriIntro(PriIntroBean priIntro) { this.priIntro = priIntro; }
    public ArrayList<ChildVipBean> getChildrenVipInfoList() { return childrenVipInfoList; }
    public void setChildrenVipInfoList(ArrayList<ChildVipBean> childrenVipInfoList) { this.childrenVipInfoList = childrenVipInfoList; }
    public ArrayList<PaymentBean> getPayments() { return payments; }
    public void setPayments(ArrayList<PaymentBean> payments) { this.payments = payments; }

    /** One price of the service (or of a package that includes it). */
    public static class ServiceSubtypeBean implements Serializable {
        /**
         * Package id; 0 until set.
         */
        public long packageId;
        public String packageCode;
        public String packageName;
        /**
         * serviceType and typeName are kept as strings.
         */
        public String serviceType;
        public String typeName;
        /**
         * Duration is text, not a number, so it is parsed before any date arithmetic.
         */
        public String duration;
        /**
         * Prices are doubles, so sums can carry binary rounding: 0.1 plus 0.2 gives
         * 0.30000000000000004, so shown prices need formatting.
         */
        public double markedPrice;
        /**
         * Two more price values, also doubles, each 0.0 until set.
         */
        public double virtualMarketPrice;
        public double virtualDiscount;
        /**
         * Selection flag, false until set. Nothing here keeps just one entry selected, so a single
         * choice is up to the caller.
         */
        public boolean selected;

        public long getPackageId() { return packageId; }
        public void setPackageId(long packageId) { this.packageId = packageId; }
        public String getPackageCode() { return packageCode; }
        public void setPackageCode(String packageCode) { this.packageCode = packageCode; }
        public String getPackageName() { return packageName; }
        public void setPackageName(String packageName) { this.packageName = packageName; }
        public String getServiceType() { return serviceType; }
        public void setServiceType(String serviceType) { this.serviceType = serviceType; }
        public String getTypeName() { return typeName; }
        public void setTypeName(String typeName) { this.typeName = typeName; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public double getMarkedPrice() { return markedPrice; }
        public void setMarkedPrice(double markedPrice) { this.markedPrice = markedPrice; }
        public double getVirtualMarketPrice() { return virtualMarketPrice; }
        public void setVirtualMarketPrice(double virtualMarketPrice) { this.virtualMarketPrice = virtualMarketPrice; }
        public double getVirtualDiscount() { return virtualDiscount; }
        public void setVirtualDiscount(double virtualDiscount) { this.virtualDiscount = virtualDiscount; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    /** A child the service can be bought for; isVip is 1 when the child has it already. */
    public static class ChildVipBean implements Serializable {
        public long userId;
        public String realName;
        public String avatar;
        /**
         * 0 until set, which reads as not having VIP.
         */
        public int isVip;
        /**
         * Selection flag, false until set; as far as this class goes, several children may be
         * selected at once.
         */
        public boolean selected;

        public long getUserId() { return userId; }
        public void setUserId(long userId) { this.userId = userId; }
        public String getRealName() { return realName; }
        public void setRealName(String realName) { this.realName = realName; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public int getIsVip() { return isVip; }
        public void setIsVip(int isVip) { this.isVip = isVip; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }

    /** The privilege introduction: image is a JSON list of IntroImageBean. */
    public static class PriIntroBean implements Serializable {
        /**
         * Null until set, so a null check comes before any parse.
         */
        public String image;

        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
    }
}
