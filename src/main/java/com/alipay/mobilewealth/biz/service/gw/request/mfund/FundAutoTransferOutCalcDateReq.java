package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Asks when a transfer out on a day of the month reaches a card of the bank instId.
 */
public class FundAutoTransferOutCalcDateReq implements Serializable {
    public String instId;
    public String cardType;
    public String arrivingDay;
}
