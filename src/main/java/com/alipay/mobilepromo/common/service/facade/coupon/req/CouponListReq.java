package com.alipay.mobilepromo.common.service.facade.coupon.req;

import java.io.Serializable;

/**
 * 卡券列表请求
 *
 */
public class CouponListReq extends CommonPageReq implements Serializable{

    /***
     * 列表是否需要分页返回
     */
    public boolean needPaging;
}
