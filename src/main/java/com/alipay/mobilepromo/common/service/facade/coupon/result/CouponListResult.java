/*
 * Carries a list of coupon list models and a string-to-string context map, on top of the fields
 * inherited from CommonPageResult.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.model.CouponListModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CouponListResult extends CommonPageResult implements Serializable {

    public List<CouponListModel> coupons;

    public Map<String,String> contextMap;

}
