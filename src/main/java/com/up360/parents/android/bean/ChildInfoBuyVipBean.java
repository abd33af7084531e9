/*
 * Holds a list of PrivilegesBean, each pairing a service name with an expiry date as plain
 * strings; both levels are Serializable.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A child's VIP privileges.
 */
public class ChildInfoBuyVipBean implements Serializable {
    /** The services the child has opened, each with the date it runs to. */
    private ArrayList<PrivilegesBean> privileges;

    public ArrayList<PrivilegesBean> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<PrivilegesBean> privileges) {
        this.privileges = privileges;
    }

    public static class PrivilegesBean implements Serializable {
        private String serviceName;
        /**
         * expireDate is a string, so comparing or sorting by it needs parsing to a date first;
         * string order matches date order only for a fixed-width, year-first format.
         */
        private String expireDate;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }
    }
}
