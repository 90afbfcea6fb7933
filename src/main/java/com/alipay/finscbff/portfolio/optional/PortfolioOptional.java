/*
 * Declares two remote operations, each bound to an OperationType identifier: ocrImport turns an
 * OptionalImportRequestPB into an OptionalImportResultPB, and importOptionalStocks turns an
 * OptionalStockManageRequestPB into an OptionalStockManageResultPB.
 */
package com.alipay.finscbff.portfolio.optional;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 自选服务
 */
public interface PortfolioOptional {

    @OperationType("com.alipay.finscbff.portfolio.optional.ocrImport")
    @SignCheck
    @CheckLogin
    OptionalImportResultPB ocrImport(OptionalImportRequestPB param);

    @OperationType("com.alipay.finscbff.portfolio.optional.importOptionalStocks")
    @SignCheck
    @CheckLogin
    OptionalStockManageResultPB importOptionalStocks(OptionalStockManageRequestPB param);

}
