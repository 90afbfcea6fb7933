/*
 * Adds a public id and a trade number to the common result fields.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import java.io.Serializable;

public class CouponWithdrawResult extends CommonResult implements Serializable {

    public String publicId;
    public String tradeNo;

}
