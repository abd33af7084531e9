package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A VIP service as its page shows it.
 */
public class VipServiceDetail implements Serializable {
    private long serviceId;
    private String serviceCode;
    private String serviceName;
    private long studentUserId;

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }
}
