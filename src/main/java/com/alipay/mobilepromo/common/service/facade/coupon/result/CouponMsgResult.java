/*
 * Adds only a string-to-string context map to the common result fields.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import java.io.Serializable;
import java.util.Map;

public class CouponMsgResult extends CommonResult implements Serializable {

    public Map<String,String> contextMap;

}
