/*
 * Builds a fixed two-cell Lego template for a market trend detail screen, then wraps it in a
 * LegoTemplateResult and a TransformerTemplateToRenderModel. Both cells are SINGLE and each holds
 * one LEGO item. The two items carry the same five request parameters and differ only in IDs, pid,
 * resource ID and name. Each call builds a new graph with no shared state.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCK_MARKET_TREND_DETAIL {
    public static TransformerTemplateToRenderModel buildStockMarketTrendDetailTemplate(){
        LegoTemplateResult result = new LegoTemplateResult();
        LegoTemplateModel model = new LegoTemplateModel();
        model = new LegoTemplateModel();
        model.templateName = "alipay_stock_market_trend_detail";
        model.legoTemplateID = "17001308";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName = "market_mri_hs";
        model.cells = new ArrayList<LegoCellModel>();

        //Pid 17001308_0_20000412
        model.lastModified = 1540560397000l;
        model.scm = "lego";
        model.mtrAbtest = "lego";
        LegoCellModel cell1 = new LegoCellModel();
        cell1.cellId = "20000412";
        cell1.pid = "17001308_0_20000412";
        cell1.scm = "";
        cell1.type = "SINGLE";
        cell1.margin = "0";
        cell1.showSize = -1;
        cell1.sticky = false;
        cell1.model = new ArrayList<>();

        LegoCellItemModel item1 = new LegoCellItemModel();
        item1.cellId = "20000412";
        item1.pid = "17001308_0_20000412";
        item1.scm = "";
        item1.type = "LEGO";
        item1.clientResourceID = "STOCK_MARKET_TREND_DETAIL_MINUTE";
        item1.name = "大盘异动详情图";
        item1.hasRedPoint = false;
        // Both items in this template set autoRefresh to true.
        item1.autoRefresh = true;
        item1.requestPara = new HashMap<>();
        item1.appId = "";
        item1.appPath = "";
        item1.list = null;

        // These five entries repeat exactly in item2's own map. The maps are separate objects, so
        // a change to any shared value has to be made in both places.
        item1.requestPara.put("StockType", "MRI");
        item1.requestPara.put("isInMarketTrendDetail", "true");
        item1.requestPara.put("stockCode", "1A0001.SH");
        item1.requestPara.put("MarketType", "SH");
        // The braced token inside this URL stays literal text; nothing here substitutes it. Its
        // templateScene value spells the same name as this class.
        item1.requestPara.put("marketTrendDetailActionURL", "alipays://platformapi/startapp?appId={AFWStockAlipayAPPId}&actionType=marketTrend&templateScene=ALIPAY_STOCK_MARKET_TREND_DETAIL");

        cell1.model.add(item1);

        // Cell order in the list follows the add order, and this must agree with the position
        // index inside each pid.
        model.cells.add(cell1);

        //Pid 17001308_1_20000413
        LegoCellModel cell2 = new LegoCellModel();
        cell2.cellId = "20000413";
        cell2.pid = "17001308_1_20000413";
        cell2.scm = "";
        cell2.type = "SINGLE";
        cell2.margin = "20";
        cell2.showSize = -1;
        cell2.sticky = false;
        cell2.model = new ArrayList<>();

        LegoCellItemModel item2 = new LegoCellItemModel();
        item2.cellId = "20000413";
        item2.pid = "17001308_1_20000413";
        item2.scm = "";
        item2.type = "LEGO";
        item2.clientResourceID = "STOCK_MARKET_TREND_DETAIL_NEWS";
        item2.name ="大盘异动详情列表";
        item2.hasRedPoint = false;
        item2.autoRefresh = true;
        item2.requestPara = new HashMap<>();
        item2.appId = "";
        item2.appPath = "";
        item2.list = null;

        // These values are the same as item1's and must be kept in step with them.
        item2.requestPara.put("StockType", "MRI");
        item2.requestPara.put("isInMarketTrendDetail", "true");
        item2.requestPara.put("stockCode", "1A0001.SH");
        item2.requestPara.put("MarketType", "SH");
        item2.requestPara.put("marketTrendDetailActionURL", "alipays://platformapi/startapp?appId={AFWStockAlipayAPPId}&actionType=marketTrend&templateScene=ALIPAY_STOCK_MARKET_TREND_DETAIL");

        cell2.model.add(item2);
        model.cells.add(cell2);

        // The model is complete at this point with exactly two cells.
        result.templateModel = model;
        return new TransformerTemplateToRenderModel(result);
    }

}
