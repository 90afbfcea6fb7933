/*
 * Adds a list of advertisements to the common user id, success, code and description fields.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.model.Advertisement;

import java.io.Serializable;
import java.util.List;

public class CouponAdResult extends CommonResult implements Serializable {

    public List<Advertisement> advertisements;

}
