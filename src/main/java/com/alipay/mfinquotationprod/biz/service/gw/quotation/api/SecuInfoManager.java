package com.alipay.mfinquotationprod.biz.service.gw.quotation.api;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolBatchRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.SecuInfoListResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * Quotation gateway of securities' descriptions (market, names, type, listing) of several symbols.
 */
public interface SecuInfoManager {

    @OperationType("alipay.mfinquotationprod.secuInfo.mgetSecuInfo")
    SecuInfoListResultPB mgetSecuInfo(SymbolBatchRequestPB request);
}
