/*
 * Paging fields that CouponListReq inherits; it adds needPaging, a flag for whether the list is
 * paged.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.req;

import java.io.Serializable;

/**
 * 公共参数
 *
 */
public class CommonPageReq implements Serializable{

    public int currentPage;//当前页数

    public int pageSize;//每页展示条数

    public long endTime;//结束时间
}
