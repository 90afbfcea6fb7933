/*
 * Serializable pair of a verify id and a transfer key, with unchecked getters and setters. The
 * fixed serialVersionUID keeps serialized instances compatible as long as it stays unchanged.
 */
package com.alipay.mobile.safebox.model;

import java.io.Serializable;

public class SafeboxVerifyInfo implements Serializable {

    private static final long serialVersionUID = -4317469617439917159L;
    private String transferKey;
    private String verifyId;

    public String getTransferKey() {
        return transferKey;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setTransferKey(String transferKey) {
        this.transferKey = transferKey;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

}
