package com.alipay.mobilewealth.biz.service.gw.api.mfund.pb2;

/**
 * The balance's automatic transfer into the money fund.
 */
public interface FundAutoTransInManager {
}
