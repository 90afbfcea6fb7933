package com.alipay.secuprod.biz.service.gw.stock.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequestPB;
import com.alipay.secuprod.biz.service.gw.stock.result.StockDetailToolsResultPB;
import com.alipay.secuprod.biz.service.gw.stock.result.StockMarketToolsResultPB;

/**
 * Tool-box gateway of the stock pages: the tools of a stock's detail page and of the market page,
 * each asked for by its card.
 */
public interface StockToolsManager {

    @OperationType("alipay.secuprod.stock.tools.getDetailTools")
    StockDetailToolsResultPB getDetailTools(MidPageCardRequestPB request);

    @OperationType("alipay.secuprod.stock.tools.getMarketTools")
    StockMarketToolsResultPB getMarketTools(MidPageCardRequestPB request);
}
