package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class CdpServerDelegateData {
    public String actionUrl;
    public String icon;
    public com.alipay.android.phone.o2o.common.widget.O2OShapeImageView image;
    public com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo shopInfo;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse title;
    public Class type;
}
