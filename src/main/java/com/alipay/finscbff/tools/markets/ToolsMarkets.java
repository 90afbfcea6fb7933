/*
 * Declares the tools RPC, bound by @OperationType to its operation name, taking a
 * MidPageCardRequestPB and returning a StockMarketToolsResultPB, with SignCheck and CheckLogin
 * annotations.
 */
package com.alipay.finscbff.tools.markets;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ToolsMarkets {
   @OperationType("alipay.secuprod.stock.market.tools")
   @SignCheck
   @CheckLogin
   StockMarketToolsResultPB tools(MidPageCardRequestPB request);
}
