package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

/** An ad space of the goods detail page: its code, the space the ad service answered, its block's key. */
public class CdpSdkModel extends BaseDelegateData {
    public String code;
    public SpaceInfo spaceInfo;
    public String templateUniqueKey;
}
