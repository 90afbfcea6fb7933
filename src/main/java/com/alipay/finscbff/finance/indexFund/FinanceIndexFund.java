package com.alipay.finscbff.finance.indexFund;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The RPC facade of the funds that track an index.
 */
public interface FinanceIndexFund {

    @OperationType("com.alipay.finscbff.finance.indexFund.queryIndexFund")
    @SignCheck
    @CheckLogin
    IndexFundResultPB queryIndexFund(IndexFundRequestPB request);
}
