package com.alipay.mobilerelation.rpc.response;

public class SetPropertyResult {
    public boolean success;
    public int resultCode;
    public String resultDesc;
    /** JSON the server adds for some keys (for a birth date: "age", "constellationCode"). */
    public String resultData;
}
