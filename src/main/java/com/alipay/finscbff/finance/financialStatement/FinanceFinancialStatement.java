package com.alipay.finscbff.finance.financialStatement;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/** The RPC facade of a stock's financial statement. */
public interface FinanceFinancialStatement {

    @OperationType("com.alipay.finscbff.finance.financialStatement.getFinancialStatementList")
    @SignCheck
    @CheckLogin
    FinancialStatementResultPB getFinancialStatementList(FinancialStatementRequestPB request);
}
