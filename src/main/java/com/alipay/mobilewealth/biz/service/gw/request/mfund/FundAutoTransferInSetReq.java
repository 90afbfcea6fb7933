package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Sets the balance's automatic transfer into the money fund: status "on" or "off", and the amount
 * to leave in the balance.
 */
public class FundAutoTransferInSetReq implements Serializable {
    public String status;
    public String leftAmount;
}
