package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Saves an automatic transfer in: the rule (none for a new one), the card it is paid from, the
 * amount, the day of the month and a memo, with the password token of the payment check (uuid,
 * apiService, token).
 */
public class FundAutoTransferInUpdateReq implements Serializable {
    public String ruleId;
    public String bankCardId;
    public String transferInAmount;
    public String arrivingDay;
    public String memo;
    public String uuid;
    public String apiService;
    public String token;
}
