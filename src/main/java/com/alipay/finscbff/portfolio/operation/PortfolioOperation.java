package com.alipay.finscbff.portfolio.operation;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * portfolio operations.
 */
public interface PortfolioOperation {

	/**
	 * check request.
	 *
	 * @param portfolioCheckRequestPB request
	 */
	@SignCheck
	@OperationType(value = "com.alipay.finscbff.portfolio.operation.check")
	@CheckLogin
	PortfolioCheckResultPB check(PortfolioCheckRequestPB portfolioCheckRequestPB);

	/**
	 * sync and add group and stock in one request.
	 *
	 * @param portfolioSyncAndAddRequestPB request
	 */
	@SignCheck
	@OperationType(value = "com.alipay.finscbff.portfolio.operation.syncAndAdd")
	@CheckLogin
	PortfolioSyncAndAddResultPB syncAndAdd(PortfolioSyncAndAddRequestPB portfolioSyncAndAddRequestPB);

	/**
	 * query group and stock in one request.
	 *
	 * @param portfolioQueryRequestPB request
	 */
	@SignCheck
	@OperationType(value = "com.alipay.finscbff.portfolio.operation.query")
	@CheckLogin
	PortfolioQueryResultPB query(PortfolioQueryRequestPB portfolioQueryRequestPB);

	/**
	 * sync and delete group and stock in one request.
	 *
	 * @param portfolioSyncAndDeleteRequestPB request
	 */
	@SignCheck
	@OperationType(value = "com.alipay.finscbff.portfolio.operation.syncAndDelete")
	@CheckLogin
	PortfolioSyncAndDeleteResultPB syncAndDelete(PortfolioSyncAndDeleteRequestPB portfolioSyncAndDeleteRequestPB);

}
