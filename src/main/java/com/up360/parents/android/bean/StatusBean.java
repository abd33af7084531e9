package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A yes/no style answer of the server: its status code.
 */
public class StatusBean implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
