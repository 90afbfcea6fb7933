package com.alipay.mobilewealth.biz.service.gw.api.mfund;

/**
 * The transfers into the money fund. The balance's automatic transfer page keeps a proxy of it.
 */
public interface FundTransferInManager {
}
