package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class NameCardMediaInfo extends CommonMediaInfo {
    public String i;
    public String n;
    public String uid;
    public String getI() {
        return i;
    }
    public String getN() {
        return n;
    }
    public void setI(String i) {
        this.i = i;
    }
    public void setN(String n) {
        this.n = n;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
}
