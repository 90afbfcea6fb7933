/*
 * Declares one RPC operation, named by the OperationType string, that sends a
 * StockDiagnosticRequestPB and returns a StockDiagnosticResultPB, with SignCheck and CheckLogin
 * applied.
 */
package com.alipay.finscbff.stock.diagnostic;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public abstract interface StockDiagnostic {

    @SignCheck
    @CheckLogin
    @OperationType("com.alipay.finscbff.stock.diagnostic.query")
    public abstract StockDiagnosticResultPB query(StockDiagnosticRequestPB request);
}
