/*
 * Serializable base result that carries a user id, a success flag, and a result code and
 * description.
 */
package com.alipay.mobilepromo.common.service.facade.coupon.result;

import java.io.Serializable;

public class CommonResult implements Serializable {

    public String userId;
    public boolean success;
    public String resultCode;
    public String resultDesc;
    
}
