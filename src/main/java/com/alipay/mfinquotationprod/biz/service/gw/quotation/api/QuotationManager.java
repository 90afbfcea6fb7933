package com.alipay.mfinquotationprod.biz.service.gw.quotation.api;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.CandlestickWithIndicatorRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.IndicatorRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.IntradayRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.PageableRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolBatchRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.BidAskLevelResultPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.CandlestickWithIndicatorResultPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IndicatorResultPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.QuotationsResultPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.TicksResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * Quotation gateway of the stock pages: latest quotations of several stocks, a stock's order book,
 * ticks, intraday points, candlesticks with their indicators, and the indicators alone.
 */
public interface QuotationManager {

    @OperationType("alipay.mfinquotationprod.quotation.mgetLatestQuotations")
    QuotationsResultPB mgetLatestQuotations(SymbolBatchRequestPB request);

    @OperationType("alipay.mfinquotationprod.quotation.getBidAskLevels")
    BidAskLevelResultPB getBidAskLevels(SymbolRequestPB request);

    @OperationType("alipay.mfinquotationprod.quotation.listTicks")
    TicksResultPB listTicks(PageableRequestPB request);

    @OperationType("alipay.mfinquotationprod.quotation.listIntradays")
    IntradaysResultPB listIntradays(IntradayRequestPB request);

    @OperationType("alipay.mfinquotationprod.quotation.listCandlesticksWithIndicator")
    CandlestickWithIndicatorResultPB listCandlesticksWithIndicator(CandlestickWithIndicatorRequestPB request);

    @OperationType("alipay.mfinquotationprod.quotation.listKlineIndicator")
    IndicatorResultPB listKlineIndicator(IndicatorRequestPB request);
}
