package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Removes an automatic transfer rule, with the password token of the payment check (uuid,
 * apiService, token).
 */
public class FundAutoTransferInDeleteReq implements Serializable {
    public String ruleId;
    public String uuid;
    public String apiService;
    public String token;
}
