package com.alipay.ma.decode;

public class DecodeResult {
    public String strCode;
    public String subType;
    public String type;
}
