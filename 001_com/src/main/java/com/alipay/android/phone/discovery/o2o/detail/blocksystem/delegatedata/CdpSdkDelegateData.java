package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class CdpSdkDelegateData {
    public boolean between2Blank;
    public String code;
    public com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo shopInfo;
    public String spaceInfo;
}
