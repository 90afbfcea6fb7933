package com.alipay.mobilewealth.biz.service.gw.request.mfund;

import java.io.Serializable;

/**
 * Asks for the user's automatic transfer rules.
 */
public class FundAutoTransferInListReq implements Serializable {
}
