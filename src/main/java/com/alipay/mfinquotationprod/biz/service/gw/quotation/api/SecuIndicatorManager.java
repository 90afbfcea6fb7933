package com.alipay.mfinquotationprod.biz.service.gw.quotation.api;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolBatchRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.SecuIndicatorInfoResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * Quotation gateway of the extra indicators (turnover rate, P/E ...) of several symbols.
 */
public interface SecuIndicatorManager {

    @OperationType("alipay.mfinquotationprod.secuIndicator.mgetSecuIndicatorInfo")
    SecuIndicatorInfoResultPB mgetSecuIndicatorInfo(SymbolBatchRequestPB request);
}
