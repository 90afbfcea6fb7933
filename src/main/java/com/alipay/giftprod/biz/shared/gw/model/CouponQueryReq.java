package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Request for one page of the user's gift coupons: the page size, the paging cursor (sort level
 * and the show time of the last coupon held) and extra conditions.
 */
public class CouponQueryReq extends ToString implements Serializable {

    public int pageSize;

    public int sortLevel;

    public Date gmtClientShow;

    public Map<String, String> extInfo;
}
