package com.alipay.mobilepromo.common.service.facade.ad.result;

import com.alipay.mobilepromo.common.service.facade.ad.info.AdSpaceInfo;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 广告定义
 *
 */
public class AdSpaceQueryResult extends CommonResult implements Serializable{

    /**
     * 广告位信息
     */
    public List<AdSpaceInfo> spaceInfoList;

}
