/*
 * Extends CommonResult with a list of GiftMessage entries and a noMore flag, plus sortLevel,
 * gmtClientShow and currentPage mirroring the same-named GiftMessageQueryRequst fields. It also
 * carries an opLogId string and a GiftMessageSumResult of yearly totals.
 */
package com.alipay.mobilepromo.biz.service.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.model.GiftMessage;
import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GiftMessageQueryResult extends CommonResult implements Serializable {
    /** 是否还有更多消息 */
    public boolean noMore;

    /** 礼物消息集合 */
    public List<GiftMessage> giftMessageInfos;

    public int sortLevel;

    public Date gmtClientShow;

    public int currentPage;

    public String opLogId;

    public GiftMessageSumResult giftMessageSumResult;
}
