/*
 * Declares one remote operation, bound by @OperationType to a fixed operation name and marked
 * @CheckLogin and @SignCheck, that takes a StockFundsQueryRequestPB and returns a
 * StockFundsQueryResultPB.
 */
package com.alipay.finscbff.instrument.funds;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface InstrumentFunds {
	/**
	 * 获取股票资金流向
	 *
	 * @param stockFundsQueryRequestPB
	 * @return StockFundsQueryResultPB
	 */
	@OperationType("alipay.secuprod.stock.quotation.stockCapitalFlowV50")
	@CheckLogin
	@SignCheck
	public StockFundsQueryResultPB stockCapitalFlowV50(StockFundsQueryRequestPB stockFundsQueryRequestPB);
}
