/*
 * Declares one remote operation, named by its OperationType string, that takes a
 * MidPageCardRequestPB and returns a StockDetailToolsResultPB.
 */
package com.alipay.finscbff.tools.detail;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ToolsDetail {

    @OperationType("alipay.secuprod.stock.detail.tools")
    @SignCheck
    @CheckLogin
    public StockDetailToolsResultPB tools(MidPageCardRequestPB request);
}
