package com.alipay.mobilewealth.biz.service.gw.api.common;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.common.CloseTradeAndDelConsumeRecordReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The money fund's trades.
 */
public interface FundTradeManager {
    /** Closes an unpaid trade and deletes its consume record. */
    @CheckLogin
    @OperationType("alipay.mobilewealth.common.trade.closeTradeAndDelConsumeRecord")
    CommonResult closeTradeAndDelConsumeRecord(CloseTradeAndDelConsumeRecordReq req);
}
