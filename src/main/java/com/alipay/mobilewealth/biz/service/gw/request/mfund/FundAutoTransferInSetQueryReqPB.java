package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Asks for the balance's automatic transfer into the money fund.
 */
public class FundAutoTransferInSetQueryReqPB implements Serializable {
}
