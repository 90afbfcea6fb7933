/*
 * Serializable query holder with no logic; sortLevel, gmtClientShow and currentPage share names
 * with GiftMessageQueryResult fields, and unset ints default to 0.
 */
package com.alipay.mobilepromo.biz.service.coupon.requst;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;
import java.util.Date;

/**
 * 礼物消息查询请求
 */
public class GiftMessageQueryRequst extends ToString implements Serializable {

    public String year;

    public String type;

    public int sortLevel;

    public Date gmtClientShow;

    public int currentPage;

    public int pageSize;

}
