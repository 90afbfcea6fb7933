package com.alipay.mobile.framework.service.ext.security.bean;

/**
 * The cell the device is in: cell id, country (mcc) and network (mnc) codes, area code (lac)
 * and the kind of network ("gsm" or "cdma").
 */
public class CellIdInfo {
    private int cid;
    private int mcc;
    private int mnc;
    private int lac;
    private String type;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getLac() {
        return lac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
