package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class CdpServerDelegateData {
    public String actionUrl;
    public String icon;
    public String image;
    public String shopInfo;
    public String title;
    public String type;
}
