package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class DataRelation {
    public String data1;
    public String data2;
    public String data3;
    public String data4;
    public String data5;
    public String data6;
    public String data7;
    public String data8;
    public int drId;
    public String mimeType;
}
