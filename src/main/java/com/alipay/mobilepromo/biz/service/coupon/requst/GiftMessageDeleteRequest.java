/*
 * Plain serializable holder of four public string fields with no logic; its text form comes from
 * the ToString base class.
 */
package com.alipay.mobilepromo.biz.service.coupon.requst;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 * 礼物消息删除请求
 */
public class GiftMessageDeleteRequest extends ToString implements Serializable {

    public String year;

    public String couponId;

    public String bizType;

    public String resourceType;

}
