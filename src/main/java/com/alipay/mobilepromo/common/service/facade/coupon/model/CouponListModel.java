package com.alipay.mobilepromo.common.service.facade.coupon.model;

import java.io.Serializable;

/**
 *
 * 券列表Model
 *
 */
public class CouponListModel extends CouponBaseModel implements Serializable{

    /**
     * 标识是否是新券,以便客户端显示小红点
     */
    public boolean newFlag;

    /**
     * 带有前缀的couponId
     */
    public String couponId;
}
