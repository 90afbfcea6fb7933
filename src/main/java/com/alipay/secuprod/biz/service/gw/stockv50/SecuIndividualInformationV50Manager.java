package com.alipay.secuprod.biz.service.gw.stockv50;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.stockv50.request.PerformanceReportV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.StockDividendGWV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.PerformanceReportGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.StockDividendGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.BaseIntroductionV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.HkBaseIntroductionGWV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.HkShareholderGWV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.QuotationStockCapitalFlowV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.QuotationTickV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.StockCandlestickV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.request.UsBaseIntroductionV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.BaseIntroductionGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkBaseIntroductionGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.HkShareholderGWV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.QuotationStockCapitalFlowV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.QuotationTickV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.StockCandlestickV50ResultPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.UsBaseIntroductionGWV50ResultPB;

/**
 * A stock's own information gateway: its ticks, its candlesticks up to a date, its capital flow,
 * its company introduction (A-share, Hong Kong, US) and its Hong Kong shareholders.
 */
public interface SecuIndividualInformationV50Manager {

    @OperationType("alipay.secuprod.stock.v50.queryQuotationTick")
    QuotationTickV50ResultPB queryQuotationTick(QuotationTickV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryLastListByEndDateAndLimit")
    StockCandlestickV50ResultPB queryLastListByEndDateAndLimit(StockCandlestickV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryStockCapitalFlow")
    QuotationStockCapitalFlowV50ResultPB queryStockCapitalFlow(QuotationStockCapitalFlowV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryBaseIntroduction")
    BaseIntroductionGWV50ResultPB queryBaseIntroduction(BaseIntroductionV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryHkBaseIntroduction")
    HkBaseIntroductionGWV50ResultPB queryHkBaseIntroduction(HkBaseIntroductionGWV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryUsBaseIntroduction")
    UsBaseIntroductionGWV50ResultPB queryUsBaseIntroduction(UsBaseIntroductionV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryShareholder")
    HkShareholderGWV50ResultPB queryShareholder(HkShareholderGWV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryPerformanceReport")
    PerformanceReportGWV50ResultPB queryPerformanceReport(PerformanceReportV50RequestPB request);

    @OperationType("alipay.secuprod.stock.v50.queryStockDividend")
    StockDividendGWV50ResultPB queryStockDividend(StockDividendGWV50RequestPB request);
}
