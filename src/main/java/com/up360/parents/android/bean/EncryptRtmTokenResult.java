/*
 * Wraps a single string, encrypt, in a Serializable holder with a plain getter and setter.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class EncryptRtmTokenResult implements Serializable {
    public String encrypt;

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
}
