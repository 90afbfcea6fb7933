package com.alipay.mobilewealth.biz.service.gw.request.bank;

import java.io.Serializable;

/**
 * The card's fields for the bank to check: holder, certificate, mobile, and for a credit card its
 * CVV2 and expiry date (YY-MM), with the cache key of the card's input step.
 */
public class SignValidateReq implements Serializable {
    public String expressCacheKey;
    public String cardHolderName;
    public String certType;
    public String certNo;
    public String mobile;
    public String cvv2;
    public String expiredDate;
    public String openAppId;
    public String returnUrl;
}
