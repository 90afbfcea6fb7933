/*
 * Adds a count held as a long and a string context map to the common result fields.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import java.io.Serializable;
import java.util.Map;

public class CouponRedPointResult extends CommonResult implements Serializable {

    public long count;

    public Map<String, String> contextMap;

}
