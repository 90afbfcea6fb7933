package com.alipay.mobilewealth.biz.service.gw.api.common;

import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilewealth.biz.service.gw.request.common.CloseTradeAndDelConsumeRecordReq;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

/**
 * The money fund's trades (no operation type is known from the tree).
 */
public interface FundTradeManager {
    /** Closes an unpaid trade and deletes its consume record. */
    @CheckLogin
    CommonResult closeTradeAndDelConsumeRecord(CloseTradeAndDelConsumeRecordReq req);
}
