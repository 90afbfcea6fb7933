package com.alipay.mobilewealth.biz.service.gw.request.common;

import java.io.Serializable;

/**
 * Asks to close a trade that was created but not paid and to delete its consume record.
 */
public class CloseTradeAndDelConsumeRecordReq implements Serializable {
    public String tradeNo;
}
