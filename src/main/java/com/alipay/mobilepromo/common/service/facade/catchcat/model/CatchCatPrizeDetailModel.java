package com.alipay.mobilepromo.common.service.facade.catchcat.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

/**
 *
 * 券详情
 */
public class CatchCatPrizeDetailModel extends ToString implements Serializable{
    /**
     * 优惠券名称
     */
    public String  prizeName;
}
