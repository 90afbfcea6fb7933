package com.belrovia.wealth.stock.stockplate.template;

import com.belrovia.wealth.stock.tftemplate.ALIPAY_STOCK_MARKET_TREND_DETAIL;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

/** The market trend detail page's template: the built-in minute chart and news cells. */
public class MarketTrendDetailTemplate {

    public static TransformerTemplateToRenderModel createRenderModel() {
        return ALIPAY_STOCK_MARKET_TREND_DETAIL.buildStockMarketTrendDetailTemplate();
    }
}
