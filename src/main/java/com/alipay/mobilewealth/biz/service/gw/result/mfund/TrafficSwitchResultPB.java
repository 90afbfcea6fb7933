package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.biz.service.gw.request.mfund.MapStringTrafficSwitchItemPB;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * Where the fund pages open, by page key, and how many seconds the answer may be kept.
 */
public class TrafficSwitchResultPB extends CommonResult {
    public MapStringTrafficSwitchItemPB switchInfo;
    public int cacheTime;
}
