/*
 * Adds a map of string keys to values of any object type to the common result fields.
 */
package com.alipay.mobilepromo.common.service.facade.uniformprod.result;

import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;
import java.util.Map;

public class UniformProdResult extends CommonResult implements Serializable {

    public Map<String, Object> resultInfos;

}
