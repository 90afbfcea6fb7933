package com.alipay.android.phone.o2o.comment.personal.model;

public class CdpDataModel {
    public String cdpInfo;
    public String mSpaceCode;
}
