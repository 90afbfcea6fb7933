/*
 * Carries a list of coupon message models for the front end and a string-to-string context map, on
 * top of the fields inherited from CommonPageResult.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.model.CouponMsgFrontModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CouponMsgListResult extends CommonPageResult implements Serializable {

    public List<CouponMsgFrontModel> couponMsgs;

    public Map<String, String> contextMap;

}
