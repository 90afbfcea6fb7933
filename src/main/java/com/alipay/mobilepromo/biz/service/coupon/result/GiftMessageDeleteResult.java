/*
 * Adds one GiftMessageSumResult, holding a year and send and receive totals, to the fields
 * inherited from CommonResult.
 */
package com.alipay.mobilepromo.biz.service.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;

public class GiftMessageDeleteResult extends CommonResult implements Serializable {

    public GiftMessageSumResult giftMessageSumResult;

}
