package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The answer to a transfer out of the money fund (to the balance or a bank card, or after its SMS check): whether it went through, and the text to show.
 */
public class FundTransferOutResult extends CommonResult {
}
