/*
 * Builds one fixed page template of six tab cells, each holding market-index trend items, and
 * wraps it in a render model. The single static method fills a template header, then builds each
 * cell, creates its item models, fills each item's request parameters and appends it, and appends
 * the finished cell to the template. The parameters tell the client which index to chart, which
 * figures to show beside it and which deep link to open. No input is read and no static state is
 * kept, so each call builds a new object graph with identical values. Identifiers nest, so each
 * item's pid names its template, its cell and its own position.
 */
package com.belrovia.wealth.stock.portfolio.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no fields and only one static method, so there is no instance state; callers use the
 * factory method directly.
 */
public class DrawerDefaultTemplate {

    /**
     * Returns a render model built from a template that is entirely hard-coded here. The steps run
     * in a fixed order: fill the template header, build cells 0 to 5 with their items in position
     * order, attach the finished template to the result envelope, then hand that envelope to the
     * render model's constructor. Each call allocates every object anew, so a caller that edits
     * the returned graph does not change what later calls return.
     */
    public static TransformerTemplateToRenderModel getTemplateModel() {
        // The envelope is created first but receives the template only near the end, once all six
        // cells are attached; the render model is built from this envelope, not from the bare
        // template.
        LegoTemplateResult legoTemplateResult = new LegoTemplateResult();
        new LegoTemplateModel();

        LegoTemplateModel templateModel = new LegoTemplateModel();
        templateModel.templateName = "stock_portfolio_50";
        // This ID is the first segment of every pid set below, for example "43001345_0_39000449";
        // changing it means changing every pid string in the method to match.
        templateModel.legoTemplateID = "43001345";
        // Left as an empty string; nothing in this method reads it back.
        templateModel.legoTemplateVersion = "";
        templateModel.type = "LEGO";
        templateModel.clientTemplateId = "1";
        // Set to the same literal as templateName above.
        templateModel.templateUTName = "stock_portfolio_50";
        // The list must exist before the first cells.add further down; those adds rely on it being
        // non-null.
        templateModel.cells = new ArrayList<>();
        // A fixed millisecond timestamp literal rather than the current time, so repeated calls
        // produce identical templates.
        templateModel.lastModified = 1543562713000L;
        // The header gets "DEFAULT" while every cell and item below sets its own scm to an empty
        // string.
        templateModel.scm = "DEFAULT";
        templateModel.mtrAbtest = "lego";

        //cells[0]
        LegoCellModel legoCellModel0 = new LegoCellModel();
        // Cell and item cellIds form one ascending sequence in build order: this cell is 39000449,
        // its four items take 39000450 to 39000453, and the next cell starts at 39000454.
        // Inserting a new item means choosing an ID that keeps this pattern or accepting a gap.
        legoCellModel0.cellId = "39000449";
        // A cell pid is template ID, cell position and cell ID joined by underscores: 43001345,
        // position 0 and 39000449 give "43001345_0_39000449". The position segment must match
        // where the cell is added to templateModel.cells.
        legoCellModel0.pid = "43001345_0_39000449";
        legoCellModel0.scm = "";
        // All six cells use type "TAB", margin "0" and sticky false; all their items use type
        // "LEGO".
        legoCellModel0.type = "TAB";
        legoCellModel0.margin = "0";
        // A literal chosen per cell, not computed from the items added below; the cells here use
        // 6, 3, 3, 4, 3 and 3 while holding 4, 3, 3, 4, 3 and 3 items.
        legoCellModel0.showSize = 6;
        legoCellModel0.sticky = false;
        // Created before any item is appended; the adds below would fail on a null list.
        legoCellModel0.model = new ArrayList<>();
        //cells[0].model[0]
        LegoCellItemModel legoCellItemModel0_0 = new LegoCellItemModel();
        legoCellItemModel0_0.cellId = "39000450";
        // An item pid extends its cell's pid with the item's position and its own cellId:
        // "43001345_0_39000449" plus position 0 and 39000450 gives
        // "43001345_0_39000449_0_39000450".
        legoCellItemModel0_0.pid = "43001345_0_39000449_0_39000450";
        legoCellItemModel0_0.scm = "";
        legoCellItemModel0_0.type = "LEGO";
        // Every item in the template names the same client resource, so items differ only in
        // labels, IDs and request parameters.
        legoCellItemModel0_0.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel0_0.name = "上证指数";
        // All items are built with hasRedPoint false and autoRefresh true.
        legoCellItemModel0_0.hasRedPoint = false;
        legoCellItemModel0_0.autoRefresh = true;
        // Each item gets its own map; reusing one map across items would make the puts for a later
        // item overwrite the stockCode and link of the earlier ones.
        legoCellItemModel0_0.requestPara = new HashMap<>();
        legoCellItemModel0_0.appId = "";
        legoCellItemModel0_0.appPath = "";
        // Assigned null explicitly, replacing whatever value the item class may give this field on
        // construction.
        legoCellItemModel0_0.list = null;
        // StockType is "MRI" for every item, and the same value reappears as stockType in each
        // deep link.
        legoCellItemModel0_0.requestPara.put("StockType", "MRI");
        // A comma-separated list of figure keys. Items whose MarketType is SH or SZ use these four
        // keys; HK and USI items use "amount,high,low".
        legoCellItemModel0_0.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        // showType follows the cell, not the instrument: in cell 0 the SZ items also get "SH",
        // while MarketType carries the instrument's own market.
        legoCellItemModel0_0.requestPara.put("showType", "SH");
        // A JSON object held as an escaped string that maps each key from indexShowList to a
        // display label. Every key listed must appear here; the key order differs from the list,
        // which does not matter for a JSON object.
        legoCellItemModel0_0.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        // stockCode is symbol and market joined by a dot; here symbol 1A0001 and market SH, and
        // the suffix equals MarketType on the next line.
        legoCellItemModel0_0.requestPara.put("stockCode", "1A0001.SH");
        legoCellItemModel0_0.requestPara.put("MarketType", "SH");
        // The link's query repeats values set above, stockType=MRI, market=SH and symbol=1A0001,
        // plus a stockId and a percent-encoded name. Nothing ties them together, so changing
        // stockCode or MarketType means editing this URL by hand.
        legoCellItemModel0_0.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1796&stockType=MRI&market=SH&symbol=1A0001&name=%E4%B8%8A%E8%AF%81%E6%8C%87%E6%95%B0");
        // Append order fixes each item's position in model, which must agree with the position
        // segment in its pid, here 0.
        legoCellModel0.model.add(legoCellItemModel0_0);
        //cells[0].model[1]
        LegoCellItemModel legoCellItemModel0_1 = new LegoCellItemModel();
        legoCellItemModel0_1.cellId = "39000451";
        legoCellItemModel0_1.pid = "43001345_0_39000449_1_39000451";
        legoCellItemModel0_1.scm = "";
        legoCellItemModel0_1.type = "LEGO";
        legoCellItemModel0_1.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel0_1.name = "深证成指";
        legoCellItemModel0_1.hasRedPoint = false;
        legoCellItemModel0_1.autoRefresh = true;
        legoCellItemModel0_1.requestPara = new HashMap<>();
        legoCellItemModel0_1.appId = "";
        legoCellItemModel0_1.appPath = "";
        legoCellItemModel0_1.list = null;
        legoCellItemModel0_1.requestPara.put("StockType", "MRI");
        legoCellItemModel0_1.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        legoCellItemModel0_1.requestPara.put("showType", "SH");
        legoCellItemModel0_1.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        // An SZ instrument: the suffix .SZ and MarketType SZ agree, while showType stays "SH" from
        // the cell.
        legoCellItemModel0_1.requestPara.put("stockCode", "2A01.SZ");
        legoCellItemModel0_1.requestPara.put("MarketType", "SZ");
        legoCellItemModel0_1.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2706&stockType=MRI&market=SZ&symbol=2A01&name=%E6%B7%B1%E8%AF%81%E6%88%90%E6%8C%87");
        // Second item in cell 0, matching the position 1 in its pid.
        legoCellModel0.model.add(legoCellItemModel0_1);
        //cells[0].model[2]
        LegoCellItemModel legoCellItemModel0_2 = new LegoCellItemModel();
        legoCellItemModel0_2.cellId = "39000452";
        legoCellItemModel0_2.pid = "43001345_0_39000449_2_39000452";
        legoCellItemModel0_2.scm = "";
        legoCellItemModel0_2.type = "LEGO";
        legoCellItemModel0_2.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel0_2.name = "沪深300";
        legoCellItemModel0_2.hasRedPoint = false;
        legoCellItemModel0_2.autoRefresh = true;
        legoCellItemModel0_2.requestPara = new HashMap<>();
        legoCellItemModel0_2.appId = "";
        legoCellItemModel0_2.appPath = "";
        legoCellItemModel0_2.list = null;
        legoCellItemModel0_2.requestPara.put("StockType", "MRI");
        legoCellItemModel0_2.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        legoCellItemModel0_2.requestPara.put("showType", "SH");
        legoCellItemModel0_2.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        // Same market suffix rule: 1B0300 with .SH and MarketType SH, and the deep link repeats
        // market=SH and symbol=1B0300.
        legoCellItemModel0_2.requestPara.put("stockCode", "1B0300.SH");
        legoCellItemModel0_2.requestPara.put("MarketType", "SH");
        legoCellItemModel0_2.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2273&stockType=MRI&market=SH&symbol=1B0300&name=%E6%B2%AA%E6%B7%B1300%20");
        legoCellModel0.model.add(legoCellItemModel0_2);
        //cells[0].model[3]
        LegoCellItemModel legoCellItemModel0_3 = new LegoCellItemModel();
        legoCellItemModel0_3.cellId = "39000453";
        legoCellItemModel0_3.pid = "43001345_0_39000449_3_39000453";
        legoCellItemModel0_3.scm = "";
        legoCellItemModel0_3.type = "LEGO";
        legoCellItemModel0_3.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel0_3.name = "创业板指";
        legoCellItemModel0_3.hasRedPoint = false;
        legoCellItemModel0_3.autoRefresh = true;
        legoCellItemModel0_3.requestPara = new HashMap<>();
        legoCellItemModel0_3.appId = "";
        legoCellItemModel0_3.appPath = "";
        legoCellItemModel0_3.list = null;
        legoCellItemModel0_3.requestPara.put("StockType", "MRI");
        legoCellItemModel0_3.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        legoCellItemModel0_3.requestPara.put("showType", "SH");
        legoCellItemModel0_3.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        // Another SZ instrument, and the deep link carries market=SZ and symbol=399006 to match.
        legoCellItemModel0_3.requestPara.put("stockCode", "399006.SZ");
        legoCellItemModel0_3.requestPara.put("MarketType", "SZ");
        legoCellItemModel0_3.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1900&stockType=MRI&market=SZ&symbol=399006&name=%E5%88%9B%E4%B8%9A%E6%9D%BF%E6%8C%87");
        // Fourth and last item of cell 0, at position 3 as its pid states.
        legoCellModel0.model.add(legoCellItemModel0_3);

        // Cell 0 goes in first, so it sits at index 0 of cells, matching the 0 in its pid.
        templateModel.cells.add(legoCellModel0);

        //cells[1]
        LegoCellModel legoCellModel1 = new LegoCellModel();
        // Cell 1's ID 39000454 follows cell 0's last item ID 39000453, continuing the single
        // sequence.
        legoCellModel1.cellId = "39000454";
        legoCellModel1.pid = "43001345_1_39000454";
        legoCellModel1.scm = "";
        legoCellModel1.type = "TAB";
        legoCellModel1.margin = "0";
        // Three items follow, matching this showSize.
        legoCellModel1.showSize = 3;
        legoCellModel1.sticky = false;
        legoCellModel1.model = new ArrayList<>();
        //cells[1].model[0]
        LegoCellItemModel legoCellItemModel1_0 = new LegoCellItemModel();
        legoCellItemModel1_0.cellId = "39000455";
        legoCellItemModel1_0.pid = "43001345_1_39000454_0_39000455";
        legoCellItemModel1_0.scm = "";
        legoCellItemModel1_0.type = "LEGO";
        legoCellItemModel1_0.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel1_0.name = "恒生指数";
        legoCellItemModel1_0.hasRedPoint = false;
        legoCellItemModel1_0.autoRefresh = true;
        legoCellItemModel1_0.requestPara = new HashMap<>();
        legoCellItemModel1_0.appId = "";
        legoCellItemModel1_0.appPath = "";
        legoCellItemModel1_0.list = null;
        legoCellItemModel1_0.requestPara.put("StockType", "MRI");
        // HK instruments switch to the three-key list, and the indexShowValue map below switches
        // to the same three keys.
        legoCellItemModel1_0.requestPara.put("indexShowList", "amount,high,low");
        // All three items in this cell share showType "HK".
        legoCellItemModel1_0.requestPara.put("showType", "HK");
        legoCellItemModel1_0.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // symbol HSI with market HK, repeated as market=HK&symbol=HSI in the link below.
        legoCellItemModel1_0.requestPara.put("stockCode", "HSI.HK");
        legoCellItemModel1_0.requestPara.put("MarketType", "HK");
        legoCellItemModel1_0.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2791&stockType=MRI&market=HK&symbol=HSI&name=%E6%81%92%E7%94%9F%E6%8C%87%E6%95%B0");
        legoCellModel1.model.add(legoCellItemModel1_0);
        //cells[1].model[1]
        LegoCellItemModel legoCellItemModel1_1 = new LegoCellItemModel();
        legoCellItemModel1_1.cellId = "39000456";
        legoCellItemModel1_1.pid = "43001345_1_39000454_1_39000456";
        legoCellItemModel1_1.scm = "";
        legoCellItemModel1_1.type = "LEGO";
        legoCellItemModel1_1.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel1_1.name = "恒生国企指数";
        legoCellItemModel1_1.hasRedPoint = false;
        legoCellItemModel1_1.autoRefresh = true;
        legoCellItemModel1_1.requestPara = new HashMap<>();
        legoCellItemModel1_1.appId = "";
        legoCellItemModel1_1.appPath = "";
        legoCellItemModel1_1.list = null;
        legoCellItemModel1_1.requestPara.put("StockType", "MRI");
        legoCellItemModel1_1.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel1_1.requestPara.put("showType", "HK");
        legoCellItemModel1_1.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // symbol HZ5014 with market HK; the link below carries the same pair.
        legoCellItemModel1_1.requestPara.put("stockCode", "HZ5014.HK");
        legoCellItemModel1_1.requestPara.put("MarketType", "HK");
        legoCellItemModel1_1.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2254&stockType=MRI&market=HK&symbol=HZ5014&name=%E6%81%92%E7%94%9F%E5%9B%BD%E4%BC%81%E6%8C%87%E6%95%B0");
        legoCellModel1.model.add(legoCellItemModel1_1);
        //cells[1].model[2]
        LegoCellItemModel legoCellItemModel1_2 = new LegoCellItemModel();
        legoCellItemModel1_2.cellId = "39000457";
        legoCellItemModel1_2.pid = "43001345_1_39000454_2_39000457";
        legoCellItemModel1_2.scm = "";
        legoCellItemModel1_2.type = "LEGO";
        legoCellItemModel1_2.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel1_2.name = "恒生中资指数";
        legoCellItemModel1_2.hasRedPoint = false;
        legoCellItemModel1_2.autoRefresh = true;
        legoCellItemModel1_2.requestPara = new HashMap<>();
        legoCellItemModel1_2.appId = "";
        legoCellItemModel1_2.appPath = "";
        legoCellItemModel1_2.list = null;
        legoCellItemModel1_2.requestPara.put("StockType", "MRI");
        legoCellItemModel1_2.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel1_2.requestPara.put("showType", "HK");
        legoCellItemModel1_2.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // symbol HZ5015 with market HK, third item at position 2.
        legoCellItemModel1_2.requestPara.put("stockCode", "HZ5015.HK");
        legoCellItemModel1_2.requestPara.put("MarketType", "HK");
        legoCellItemModel1_2.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2525&stockType=MRI&market=HK&symbol=HZ5015&name=%E6%81%92%E7%94%9F%E4%B8%AD%E8%B5%84%E6%8C%87%E6%95%B0");
        legoCellModel1.model.add(legoCellItemModel1_2);

        // Added second, so it is at index 1, matching its pid.
        templateModel.cells.add(legoCellModel1);

        //cells[2]
        LegoCellModel legoCellModel2 = new LegoCellModel();
        // Cell 2 holds three USI instruments and continues the ID sequence at 39000458.
        legoCellModel2.cellId = "39000458";
        legoCellModel2.pid = "43001345_2_39000458";
        legoCellModel2.scm = "";
        legoCellModel2.type = "TAB";
        legoCellModel2.margin = "0";
        legoCellModel2.showSize = 3;
        legoCellModel2.sticky = false;
        legoCellModel2.model = new ArrayList<>();
        //cells[2].model[0]
        LegoCellItemModel legoCellItemModel2_0 = new LegoCellItemModel();
        legoCellItemModel2_0.cellId = "39000459";
        legoCellItemModel2_0.pid = "43001345_2_39000458_0_39000459";
        legoCellItemModel2_0.scm = "";
        legoCellItemModel2_0.type = "LEGO";
        legoCellItemModel2_0.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel2_0.name = "道琼斯";
        legoCellItemModel2_0.hasRedPoint = false;
        legoCellItemModel2_0.autoRefresh = true;
        legoCellItemModel2_0.requestPara = new HashMap<>();
        legoCellItemModel2_0.appId = "";
        legoCellItemModel2_0.appPath = "";
        legoCellItemModel2_0.list = null;
        legoCellItemModel2_0.requestPara.put("StockType", "MRI");
        legoCellItemModel2_0.requestPara.put("indexShowList", "amount,high,low");
        // All three items here share showType "USI", which also equals their MarketType.
        legoCellItemModel2_0.requestPara.put("showType", "USI");
        legoCellItemModel2_0.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // symbol DJI with market USI; this same stockCode and link recur in cells 4 and 5.
        legoCellItemModel2_0.requestPara.put("stockCode", "DJI.USI");
        legoCellItemModel2_0.requestPara.put("MarketType", "USI");
        legoCellItemModel2_0.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=46241&stockType=MRI&market=USI&symbol=DJI&name=%E9%81%93%E7%90%BC%E6%96%AF");
        legoCellModel2.model.add(legoCellItemModel2_0);
        //cells[2].model[1]
        LegoCellItemModel legoCellItemModel2_1 = new LegoCellItemModel();
        legoCellItemModel2_1.cellId = "39000460";
        legoCellItemModel2_1.pid = "43001345_2_39000458_1_39000460";
        legoCellItemModel2_1.scm = "";
        legoCellItemModel2_1.type = "LEGO";
        legoCellItemModel2_1.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel2_1.name = "纳斯达克";
        legoCellItemModel2_1.hasRedPoint = false;
        legoCellItemModel2_1.autoRefresh = true;
        legoCellItemModel2_1.requestPara = new HashMap<>();
        legoCellItemModel2_1.appId = "";
        legoCellItemModel2_1.appPath = "";
        legoCellItemModel2_1.list = null;
        legoCellItemModel2_1.requestPara.put("StockType", "MRI");
        legoCellItemModel2_1.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel2_1.requestPara.put("showType", "USI");
        legoCellItemModel2_1.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // symbol IXIC with market USI, echoed in the link's query.
        legoCellItemModel2_1.requestPara.put("stockCode", "IXIC.USI");
        legoCellItemModel2_1.requestPara.put("MarketType", "USI");
        legoCellItemModel2_1.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=46242&stockType=MRI&market=USI&symbol=IXIC&name=%E7%BA%B3%E6%96%AF%E8%BE%BE%E5%85%8B");
        legoCellModel2.model.add(legoCellItemModel2_1);
        //cells[2].model[2]
        LegoCellItemModel legoCellItemModel2_2 = new LegoCellItemModel();
        legoCellItemModel2_2.cellId = "39000461";
        legoCellItemModel2_2.pid = "43001345_2_39000458_2_39000461";
        legoCellItemModel2_2.scm = "";
        legoCellItemModel2_2.type = "LEGO";
        legoCellItemModel2_2.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel2_2.name = "纳斯达克100";
        legoCellItemModel2_2.hasRedPoint = false;
        legoCellItemModel2_2.autoRefresh = true;
        legoCellItemModel2_2.requestPara = new HashMap<>();
        legoCellItemModel2_2.appId = "";
        legoCellItemModel2_2.appPath = "";
        legoCellItemModel2_2.list = null;
        legoCellItemModel2_2.requestPara.put("StockType", "MRI");
        legoCellItemModel2_2.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel2_2.requestPara.put("showType", "USI");
        legoCellItemModel2_2.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // symbol NDX with market USI, third item at position 2.
        legoCellItemModel2_2.requestPara.put("stockCode", "NDX.USI");
        legoCellItemModel2_2.requestPara.put("MarketType", "USI");
        legoCellItemModel2_2.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=54025&stockType=MRI&market=USI&symbol=NDX&name=%E7%BA%B3%E6%96%AF%E8%BE%BE%E5%85%8B100");
        legoCellModel2.model.add(legoCellItemModel2_2);

        // Added third, at index 2.
        templateModel.cells.add(legoCellModel2);

        //cells[3]
        LegoCellModel legoCellModel3 = new LegoCellModel();
        // Cell 3 repeats cell 0's four instruments with the same stockCodes, MarketTypes and deep
        // links; only the IDs, pids and showType "FUND" differ.
        legoCellModel3.cellId = "39000462";
        legoCellModel3.pid = "43001345_3_39000462";
        legoCellModel3.scm = "";
        legoCellModel3.type = "TAB";
        legoCellModel3.margin = "0";
        // Four items follow, matching this showSize.
        legoCellModel3.showSize = 4;
        legoCellModel3.sticky = false;
        legoCellModel3.model = new ArrayList<>();
        //cells[3].model[0]
        LegoCellItemModel legoCellItemModel3_0 = new LegoCellItemModel();
        legoCellItemModel3_0.cellId = "39000463";
        legoCellItemModel3_0.pid = "43001345_3_39000462_0_39000463";
        legoCellItemModel3_0.scm = "";
        legoCellItemModel3_0.type = "LEGO";
        legoCellItemModel3_0.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel3_0.name = "上证指数";
        legoCellItemModel3_0.hasRedPoint = false;
        legoCellItemModel3_0.autoRefresh = true;
        legoCellItemModel3_0.requestPara = new HashMap<>();
        legoCellItemModel3_0.appId = "";
        legoCellItemModel3_0.appPath = "";
        legoCellItemModel3_0.list = null;
        legoCellItemModel3_0.requestPara.put("StockType", "MRI");
        legoCellItemModel3_0.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        // All four items in this cell share showType "FUND".
        legoCellItemModel3_0.requestPara.put("showType", "FUND");
        legoCellItemModel3_0.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        // Same stockCode and link as cell 0's first item; the same instrument reuses the same
        // stockId, 1796 here, wherever it appears.
        legoCellItemModel3_0.requestPara.put("stockCode", "1A0001.SH");
        legoCellItemModel3_0.requestPara.put("MarketType", "SH");
        legoCellItemModel3_0.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1796&stockType=MRI&market=SH&symbol=1A0001&name=%E4%B8%8A%E8%AF%81%E6%8C%87%E6%95%B0");
        legoCellModel3.model.add(legoCellItemModel3_0);
        //cells[3].model[1]
        LegoCellItemModel legoCellItemModel3_1 = new LegoCellItemModel();
        legoCellItemModel3_1.cellId = "39000464";
        legoCellItemModel3_1.pid = "43001345_3_39000462_1_39000464";
        legoCellItemModel3_1.scm = "";
        legoCellItemModel3_1.type = "LEGO";
        legoCellItemModel3_1.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel3_1.name = "深证成指";
        legoCellItemModel3_1.hasRedPoint = false;
        legoCellItemModel3_1.autoRefresh = true;
        legoCellItemModel3_1.requestPara = new HashMap<>();
        legoCellItemModel3_1.appId = "";
        legoCellItemModel3_1.appPath = "";
        legoCellItemModel3_1.list = null;
        legoCellItemModel3_1.requestPara.put("StockType", "MRI");
        legoCellItemModel3_1.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        legoCellItemModel3_1.requestPara.put("showType", "FUND");
        legoCellItemModel3_1.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        legoCellItemModel3_1.requestPara.put("stockCode", "2A01.SZ");
        legoCellItemModel3_1.requestPara.put("MarketType", "SZ");
        legoCellItemModel3_1.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2706&stockType=MRI&market=SZ&symbol=2A01&name=%E6%B7%B1%E8%AF%81%E6%88%90%E6%8C%87");
        legoCellModel3.model.add(legoCellItemModel3_1);
        //cells[3].model[2]
        LegoCellItemModel legoCellItemModel3_2 = new LegoCellItemModel();
        legoCellItemModel3_2.cellId = "39000465";
        legoCellItemModel3_2.pid = "43001345_3_39000462_2_39000465";
        legoCellItemModel3_2.scm = "";
        legoCellItemModel3_2.type = "LEGO";
        legoCellItemModel3_2.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel3_2.name = "沪深300";
        legoCellItemModel3_2.hasRedPoint = false;
        legoCellItemModel3_2.autoRefresh = true;
        legoCellItemModel3_2.requestPara = new HashMap<>();
        legoCellItemModel3_2.appId = "";
        legoCellItemModel3_2.appPath = "";
        legoCellItemModel3_2.list = null;
        legoCellItemModel3_2.requestPara.put("StockType", "MRI");
        legoCellItemModel3_2.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        legoCellItemModel3_2.requestPara.put("showType", "FUND");
        legoCellItemModel3_2.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        // Same instrument as cell 0's third item, with the identical stockCode and deep link.
        legoCellItemModel3_2.requestPara.put("stockCode", "1B0300.SH");
        legoCellItemModel3_2.requestPara.put("MarketType", "SH");
        legoCellItemModel3_2.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2273&stockType=MRI&market=SH&symbol=1B0300&name=%E6%B2%AA%E6%B7%B1300%20");
        legoCellModel3.model.add(legoCellItemModel3_2);
        //cells[3].model[3]
        LegoCellItemModel legoCellItemModel3_3 = new LegoCellItemModel();
        legoCellItemModel3_3.cellId = "39000466";
        legoCellItemModel3_3.pid = "43001345_3_39000462_3_39000466";
        legoCellItemModel3_3.scm = "";
        legoCellItemModel3_3.type = "LEGO";
        legoCellItemModel3_3.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel3_3.name = "创业板指";
        legoCellItemModel3_3.hasRedPoint = false;
        legoCellItemModel3_3.autoRefresh = true;
        legoCellItemModel3_3.requestPara = new HashMap<>();
        legoCellItemModel3_3.appId = "";
        legoCellItemModel3_3.appPath = "";
        legoCellItemModel3_3.list = null;
        legoCellItemModel3_3.requestPara.put("StockType", "MRI");
        legoCellItemModel3_3.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        legoCellItemModel3_3.requestPara.put("showType", "FUND");
        legoCellItemModel3_3.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        legoCellItemModel3_3.requestPara.put("stockCode", "399006.SZ");
        legoCellItemModel3_3.requestPara.put("MarketType", "SZ");
        legoCellItemModel3_3.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1900&stockType=MRI&market=SZ&symbol=399006&name=%E5%88%9B%E4%B8%9A%E6%9D%BF%E6%8C%87");
        legoCellModel3.model.add(legoCellItemModel3_3);

        // Added fourth, at index 3.
        templateModel.cells.add(legoCellModel3);

        //cells[4]
        LegoCellModel legoCellModel4 = new LegoCellModel();
        // Cell 4 mixes markets, one SH, one HK and one USI item, so indexShowList and
        // indexShowValue vary inside the cell by MarketType while showType stays the same.
        legoCellModel4.cellId = "39000467";
        legoCellModel4.pid = "43001345_4_39000467";
        legoCellModel4.scm = "";
        legoCellModel4.type = "TAB";
        legoCellModel4.margin = "0";
        legoCellModel4.showSize = 3;
        legoCellModel4.sticky = false;
        legoCellModel4.model = new ArrayList<>();
        //cells[4].model[0]
        LegoCellItemModel legoCellItemModel4_0 = new LegoCellItemModel();
        legoCellItemModel4_0.cellId = "39000468";
        legoCellItemModel4_0.pid = "43001345_4_39000467_0_39000468";
        legoCellItemModel4_0.scm = "";
        legoCellItemModel4_0.type = "LEGO";
        legoCellItemModel4_0.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel4_0.name = "上证指数";
        legoCellItemModel4_0.hasRedPoint = false;
        legoCellItemModel4_0.autoRefresh = true;
        legoCellItemModel4_0.requestPara = new HashMap<>();
        legoCellItemModel4_0.appId = "";
        legoCellItemModel4_0.appPath = "";
        legoCellItemModel4_0.list = null;
        legoCellItemModel4_0.requestPara.put("StockType", "MRI");
        legoCellItemModel4_0.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        // All three items in this cell share showType "ALL".
        legoCellItemModel4_0.requestPara.put("showType", "ALL");
        legoCellItemModel4_0.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        legoCellItemModel4_0.requestPara.put("stockCode", "1A0001.SH");
        legoCellItemModel4_0.requestPara.put("MarketType", "SH");
        legoCellItemModel4_0.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1796&stockType=MRI&market=SH&symbol=1A0001&name=%E4%B8%8A%E8%AF%81%E6%8C%87%E6%95%B0");
        legoCellModel4.model.add(legoCellItemModel4_0);
        //cells[4].model[1]
        LegoCellItemModel legoCellItemModel4_1 = new LegoCellItemModel();
        legoCellItemModel4_1.cellId = "39000469";
        legoCellItemModel4_1.pid = "43001345_4_39000467_1_39000469";
        legoCellItemModel4_1.scm = "";
        legoCellItemModel4_1.type = "LEGO";
        legoCellItemModel4_1.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel4_1.name = "恒生指数";
        legoCellItemModel4_1.hasRedPoint = false;
        legoCellItemModel4_1.autoRefresh = true;
        legoCellItemModel4_1.requestPara = new HashMap<>();
        legoCellItemModel4_1.appId = "";
        legoCellItemModel4_1.appPath = "";
        legoCellItemModel4_1.list = null;
        legoCellItemModel4_1.requestPara.put("StockType", "MRI");
        // The HK item in this mixed cell still takes the three-key list, showing that the figure
        // list follows MarketType rather than the cell.
        legoCellItemModel4_1.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel4_1.requestPara.put("showType", "ALL");
        legoCellItemModel4_1.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        legoCellItemModel4_1.requestPara.put("stockCode", "HSI.HK");
        legoCellItemModel4_1.requestPara.put("MarketType", "HK");
        legoCellItemModel4_1.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2791&stockType=MRI&market=HK&symbol=HSI&name=%E6%81%92%E7%94%9F%E6%8C%87%E6%95%B0");
        legoCellModel4.model.add(legoCellItemModel4_1);
        //cells[4].model[2]
        LegoCellItemModel legoCellItemModel4_2 = new LegoCellItemModel();
        legoCellItemModel4_2.cellId = "39000470";
        legoCellItemModel4_2.pid = "43001345_4_39000467_2_39000470";
        legoCellItemModel4_2.scm = "";
        legoCellItemModel4_2.type = "LEGO";
        legoCellItemModel4_2.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel4_2.name = "道琼斯";
        legoCellItemModel4_2.hasRedPoint = false;
        legoCellItemModel4_2.autoRefresh = true;
        legoCellItemModel4_2.requestPara = new HashMap<>();
        legoCellItemModel4_2.appId = "";
        legoCellItemModel4_2.appPath = "";
        legoCellItemModel4_2.list = null;
        legoCellItemModel4_2.requestPara.put("StockType", "MRI");
        legoCellItemModel4_2.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel4_2.requestPara.put("showType", "ALL");
        legoCellItemModel4_2.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // Same DJI instrument as cell 2's first item, now at position 2 of this cell.
        legoCellItemModel4_2.requestPara.put("stockCode", "DJI.USI");
        legoCellItemModel4_2.requestPara.put("MarketType", "USI");
        legoCellItemModel4_2.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=46241&stockType=MRI&market=USI&symbol=DJI&name=%E9%81%93%E7%90%BC%E6%96%AF");
        legoCellModel4.model.add(legoCellItemModel4_2);

        // Added fifth, at index 4.
        templateModel.cells.add(legoCellModel4);

        //cells[5]
        LegoCellModel legoCellModel5 = new LegoCellModel();
        // Cell 5 repeats cell 4's three instruments in the same order; only the IDs, pids and
        // showType "PER" differ. Its last item, 39000474, ends the ID sequence.
        legoCellModel5.cellId = "39000471";
        legoCellModel5.pid = "43001345_5_39000471";
        legoCellModel5.scm = "";
        legoCellModel5.type = "TAB";
        legoCellModel5.margin = "0";
        legoCellModel5.showSize = 3;
        legoCellModel5.sticky = false;
        legoCellModel5.model = new ArrayList<>();
        //cells[5].model[0]
        LegoCellItemModel legoCellItemModel5_0 = new LegoCellItemModel();
        legoCellItemModel5_0.cellId = "39000472";
        legoCellItemModel5_0.pid = "43001345_5_39000471_0_39000472";
        legoCellItemModel5_0.scm = "";
        legoCellItemModel5_0.type = "LEGO";
        legoCellItemModel5_0.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel5_0.name = "上证指数";
        legoCellItemModel5_0.hasRedPoint = false;
        legoCellItemModel5_0.autoRefresh = true;
        legoCellItemModel5_0.requestPara = new HashMap<>();
        legoCellItemModel5_0.appId = "";
        legoCellItemModel5_0.appPath = "";
        legoCellItemModel5_0.list = null;
        legoCellItemModel5_0.requestPara.put("StockType", "MRI");
        legoCellItemModel5_0.requestPara.put("indexShowList", "volume,upNum,flatNum,downNum");
        // All three items in this cell share showType "PER".
        legoCellItemModel5_0.requestPara.put("showType", "PER");
        legoCellItemModel5_0.requestPara.put("indexShowValue", "{\"volume\":\"成交\",\"downNum\":\"下跌\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        legoCellItemModel5_0.requestPara.put("stockCode", "1A0001.SH");
        legoCellItemModel5_0.requestPara.put("MarketType", "SH");
        legoCellItemModel5_0.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1796&stockType=MRI&market=SH&symbol=1A0001&name=%E4%B8%8A%E8%AF%81%E6%8C%87%E6%95%B0");
        legoCellModel5.model.add(legoCellItemModel5_0);
        //cells[5].model[1]
        LegoCellItemModel legoCellItemModel5_1 = new LegoCellItemModel();
        legoCellItemModel5_1.cellId = "39000473";
        legoCellItemModel5_1.pid = "43001345_5_39000471_1_39000473";
        legoCellItemModel5_1.scm = "";
        legoCellItemModel5_1.type = "LEGO";
        legoCellItemModel5_1.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel5_1.name = "恒生指数";
        legoCellItemModel5_1.hasRedPoint = false;
        legoCellItemModel5_1.autoRefresh = true;
        legoCellItemModel5_1.requestPara = new HashMap<>();
        legoCellItemModel5_1.appId = "";
        legoCellItemModel5_1.appPath = "";
        legoCellItemModel5_1.list = null;
        legoCellItemModel5_1.requestPara.put("StockType", "MRI");
        legoCellItemModel5_1.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel5_1.requestPara.put("showType", "PER");
        legoCellItemModel5_1.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // Same HSI instrument and deep link as in cells 1 and 4.
        legoCellItemModel5_1.requestPara.put("stockCode", "HSI.HK");
        legoCellItemModel5_1.requestPara.put("MarketType", "HK");
        legoCellItemModel5_1.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=2791&stockType=MRI&market=HK&symbol=HSI&name=%E6%81%92%E7%94%9F%E6%8C%87%E6%95%B0");
        legoCellModel5.model.add(legoCellItemModel5_1);
        //cells[5].model[2]
        LegoCellItemModel legoCellItemModel5_2 = new LegoCellItemModel();
        legoCellItemModel5_2.cellId = "39000474";
        legoCellItemModel5_2.pid = "43001345_5_39000471_2_39000474";
        legoCellItemModel5_2.scm = "";
        legoCellItemModel5_2.type = "LEGO";
        legoCellItemModel5_2.clientResourceID = "PORTFOLIO_MINUTE_TREND";
        legoCellItemModel5_2.name = "道琼斯";
        legoCellItemModel5_2.hasRedPoint = false;
        legoCellItemModel5_2.autoRefresh = true;
        legoCellItemModel5_2.requestPara = new HashMap<>();
        legoCellItemModel5_2.appId = "";
        legoCellItemModel5_2.appPath = "";
        legoCellItemModel5_2.list = null;
        legoCellItemModel5_2.requestPara.put("StockType", "MRI");
        legoCellItemModel5_2.requestPara.put("indexShowList", "amount,high,low");
        legoCellItemModel5_2.requestPara.put("showType", "PER");
        legoCellItemModel5_2.requestPara.put("indexShowValue", "{\"amount\":\"成交\",\"high\":\"最高\",\"low\":\"最低\"}");
        // Same DJI instrument and deep link as in cells 2 and 4.
        legoCellItemModel5_2.requestPara.put("stockCode", "DJI.USI");
        legoCellItemModel5_2.requestPara.put("MarketType", "USI");
        legoCellItemModel5_2.requestPara.put("TrendDetailActionURL", "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=46241&stockType=MRI&market=USI&symbol=DJI&name=%E9%81%93%E7%90%BC%E6%96%AF");
        legoCellModel5.model.add(legoCellItemModel5_2);

        // Sixth and last cell, at index 5; cells now holds six entries whose positions match the
        // second pid segment of each.
        templateModel.cells.add(legoCellModel5);

        // Attached only after every cell is complete; the envelope holds no other data set here.
        legoTemplateResult.templateModel = templateModel;
        // The render model is built from the envelope; what it derives from the template is
        // decided by that constructor.
        TransformerTemplateToRenderModel mTemplateModel = new TransformerTemplateToRenderModel(legoTemplateResult);

        // A new render model on each call, built from newly allocated template objects.
        return mTemplateModel;
    }
}
