/*
 * Serializable holder for one seedId string with no logic; seedId is also the only field of
 * SeedLogQueryReq.
 */
package com.alipay.mobilepromo.biz.service.coupon.requst;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 查询中奖信息
 */
public class PrizeQueryRequest extends ToString  implements Serializable {

    public String seedId;
}
