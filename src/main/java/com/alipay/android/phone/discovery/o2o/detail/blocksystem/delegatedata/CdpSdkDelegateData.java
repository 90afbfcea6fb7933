package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;

/**
 * An ad space of the merchant page: the space's code (its delegate shows only its own code), the
 * space the ad service answered and the shop; between2Blank when block spacers stand on both
 * sides.
 */
public class CdpSdkDelegateData extends BaseDelegateData {
    public boolean between2Blank;
    public String code;
    public MerchantShopInfo shopInfo;
    public SpaceInfo spaceInfo;
}
