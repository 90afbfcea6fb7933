package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class CdpSdkDelegateData {
    public boolean between2Blank;
    public String code;
    public String shopInfo;
    public String spaceInfo;
}
