package com.alipay.secuprod.biz.service.gw.mfinquotationprod.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequest;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationPlateRankingResult;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.result.SecuQuotationRankingResult;

/**
 * The RPC facade of the market page's plate ranking and ranking cards.
 */
public interface QuotationPlateRankingManager {

    @OperationType("alipay.secuprod.quotation.queryQuotationPlateRanking")
    @SignCheck
    SecuQuotationPlateRankingResult queryQuotationPlateRanking(MidPageCardRequest request);

    @OperationType("alipay.secuprod.quotation.queryRankingData")
    @SignCheck
    SecuQuotationRankingResult queryRankingData(MidPageCardRequest request);
}
