package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

public class DataRelation {
    public String data1;
    public String data2;
    public String data3;
    public String data4;
    public String data5;
    public Object data6;
    public Object data7;
    public Object data8;
    public String drId;
    public String mimeType;
}
