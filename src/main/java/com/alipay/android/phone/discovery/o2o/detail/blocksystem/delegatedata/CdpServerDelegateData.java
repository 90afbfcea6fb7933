package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;

/** A server-given ad of the merchant page: its image or title and icon, where a tap goes, the shop. */
public class CdpServerDelegateData extends BaseDelegateData {
    public String actionUrl;
    public String icon;
    public String image;
    public MerchantShopInfo shopInfo;
    public String title;
    public String type;
}
