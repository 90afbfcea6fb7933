package com.alipay.mobilewealth.biz.service.gw.result.mfund;

import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The answer to sending the SMS check code of a transfer out: whether it was sent, and the text to show.
 */
public class FundSendSMSResult extends CommonResult {
}
