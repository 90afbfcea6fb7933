package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class VoiceMediaInfo extends CommonMediaInfo {
    public String chineseSense;
    public int l;
    public String v;
    public VoiceMediaInfo(String s0, int i1) {
    }
    public VoiceMediaInfo() {
    }
    public int getL() {
        return l;
    }
    public String getV() {
        return v;
    }
    public void setV(String v) {
        this.v = v;
    }
}
