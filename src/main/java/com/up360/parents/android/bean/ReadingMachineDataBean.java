/*
 * Holds one reading-machine reply: a dataServer string, serviceCode and isVip as Strings, and a
 * list of UnitBean, all behind private accessors with no checks. isVip is text, so tests on it
 * compare strings. units is null until set, and setUnits keeps the caller's reference.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadingMachineDataBean implements Serializable {

    private String dataServer;
    private String serviceCode;
    private String isVip;
    private ArrayList<UnitBean> units;

    public String getDataServer() {
        return dataServer;
    }

    public void setDataServer(String dataServer) {
        this.dataServer = dataServer;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public ArrayList<UnitBean> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<UnitBean> units) {
        this.units = units;
    }
}
