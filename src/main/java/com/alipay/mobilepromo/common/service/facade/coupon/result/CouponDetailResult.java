/*
 * Wraps one coupon detail model and a string-to-string context map on top of the fields inherited
 * from CommonPageResult.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.model.CouponDetailModel;

import java.io.Serializable;
import java.util.Map;

public class CouponDetailResult extends CommonPageResult implements Serializable {

    public CouponDetailModel couponDetailModel;
    public Map<String,String> contextMap;

}
