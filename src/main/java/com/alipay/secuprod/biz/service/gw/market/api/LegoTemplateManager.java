package com.alipay.secuprod.biz.service.gw.market.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.market.request.LegoTemplateRequest;
import com.alipay.secuprod.biz.service.gw.market.request.MidPageCardRequest;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateListResult;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.alipay.secuprod.biz.service.gw.market.result.lego.StockIndexCardResult;
import com.alipay.secuprod.biz.service.gw.market.result.lego.StockMarketDescResult;

/**
 * Page-template gateway of the stock pages.
 */
public interface LegoTemplateManager {

    @OperationType("alipay.secuprod.market.lego.getTemplate")
    LegoTemplateResult getTemplate(LegoTemplateRequest request);

    @OperationType("alipay.secuprod.market.lego.getTemplateList")
    LegoTemplateListResult getTemplateList(LegoTemplateRequest request);

    /** The market page's index card (a lego card of a mid page): the indexes it shows. */
    @OperationType("alipay.secuprod.market.lego.queryStockIndexCard")
    StockIndexCardResult queryStockIndexCard(MidPageCardRequest request);

    /** The market page's index description card (a lego card of a mid page): its text. */
    @OperationType("alipay.secuprod.market.lego.queryStockMarketDesc")
    StockMarketDescResult queryStockMarketDesc(MidPageCardRequest request);
}
