/*
 * Builds, on each call, a new render template for the 沪深 market page as a plain object graph. A
 * LegoTemplateResult holds one LegoTemplateModel, whose cells list is filled in display order with
 * seven LegoCellModel entries. Each cell carries one or more LegoCellItemModel entries with String
 * request parameters. Each block reuses the cell and itemModel locals: it sets their fields, adds
 * the items to cell.model and then appends the cell to model.cells. Every object is created fresh,
 * so changing one result never affects a later call.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MARKET_MRI_HS {

    public static TransformerTemplateToRenderModel createMarketMriHsTemplate(){
        final LegoTemplateResult retModel = new LegoTemplateResult();
        final LegoTemplateModel tempModel = new LegoTemplateModel();
        LegoTemplateModel model = new LegoTemplateModel();
        // The model is linked into retModel before its fields are set. This works because retModel
        // holds the same reference, so every later assignment to model is seen through
        // retModel.templateModel.
        retModel.templateModel = model;

        model.templateName = "沪深";
        model.legoTemplateID = "1";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName="market_mri_hs_1230";
        // The cells list keeps insertion order. The middle number of each cell pid (0 for the
        // first cell, up to 6 for the last) matches the cell's position in this list, so moving a
        // block means renumbering its pid and its items' pids.
        model.cells = new ArrayList();

        model.lastModified = 1543568450000l;
        model.scm = "DEFAULT";
        model.mtrAbtest = "lego";
        LegoCellModel cell = new LegoCellModel();
        // itemModel starts null and is reset to null at the top of each block before a fresh item
        // is created, so no item object is shared between cells.
        LegoCellItemModel itemModel = null;
        cell.cellId = "19000451";
        // The pid joins the prefix 43001342, the cell's index in cells and the cellId with
        // underscores. For a SINGLE cell the item repeats the same cellId and pid.
        cell.pid = "43001342_0_19000451";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "0";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000451";
        itemModel.pid = "43001342_0_19000451";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_INDEX_TREND_CARD";
        itemModel.name = "stock_index_hs_830";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        // All six index codes go into one comma-separated String value, not separate map entries.
        itemModel.requestPara.put("indexCode", "1A0001.SH,2A01.SZ,399006.SZ,1B0300.SH,399005.SZ,1B0016.SH");
        itemModel.requestPara.put("MarketType", "SH");
        cell.model.add(itemModel);
        model.cells.add(cell);

        // 涨跌平
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "19000455";
        cell.pid = "43001342_1_19000455";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "0";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000455";
        itemModel.pid = "43001342_1_19000455";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_STATISTICS_CARD";
        itemModel.name = "涨跌平_50";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        // HashMap keys are case-sensitive, so marketType here is a different key from MarketType,
        // which is set on the index card above and the trend card below.
        itemModel.requestPara.put("marketType", "CN");

        cell.model.add(itemModel);
        model.cells.add(cell);

        // 大盘异动图
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "19000450";
        cell.pid = "43001342_2_19000450";
        cell.scm = "";
        cell.type = "SINGLE";
        // Margins are "0" for the first two cells and "20" for every cell from here on.
        cell.margin = "20";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000450";
        itemModel.pid = "43001342_2_19000450";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MARKET_TREND_MINUTE";
        itemModel.name = "大盘异动图830 PRE";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        itemModel.requestPara.put("StockType", "MRI"); //market
        // isInMarketTrendDetail is stored as the String "false", not a Boolean; every requestPara
        // value in this method is a String.
        itemModel.requestPara.put("isInMarketTrendDetail", "false"); //false
        itemModel.requestPara.put("stockCode","1A0001.SH"); //通用上证指数

        itemModel.requestPara.put("MarketType", "SH");
        // This method does no substitution of the braced placeholder, so the stored URL keeps the
        // braces exactly as written.
        itemModel.requestPara.put("marketTrendDetailActionURL", "alipays://platformapi/startapp?appId={AFWStockAlipayAPPId}&actionType=marketTrend&templateScene=ALIPAY_STOCK_MARKET_TREND_DETAIL");

        cell.model.add(itemModel);
        model.cells.add(cell);

        // 股票工具
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "39000421";
        cell.pid = "43001342_3_39000421";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "20";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "39000421";
        itemModel.pid = "43001342_3_39000421";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MARKET_STOCK_TOOL_CARD";
        itemModel.name = "股票工具";
        itemModel.hasRedPoint = false;
        // This is the only card in the template with autoRefresh false. Its requestPara is left as
        // an empty map rather than null.
        itemModel.autoRefresh = false;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;


        cell.model.add(itemModel);
        model.cells.add(cell);

        // 今日关注
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "39000422";
        cell.pid = "43001342_4_39000422";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "20";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "39000422";
        itemModel.pid = "43001342_4_39000422";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MARKET_TODAY_FOCUS_CARD";
        itemModel.name = "今日关注_autoRefresh";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;


        itemModel.requestPara.put("itemNum", "3");
        itemModel.requestPara.put("cellTitle", "今日关注");

        cell.model.add(itemModel);

        model.cells.add(cell);


        //  热门板块 50
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "19000456";
        cell.pid = "43001342_5_19000456";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "20";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000456";
        itemModel.pid = "43001342_5_19000456";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_PLATE_CARD";
        itemModel.name = "热门板块50";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        itemModel.requestPara.put("title", "板块排行");
        cell.model.add(itemModel);
        model.cells.add(cell);


        // 市场排行（分tab）
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "19000457";
        cell.pid = "43001342_6_19000457";
        cell.scm = "";
        // Unlike the SINGLE cells, this TAB cell holds four items, each with its own cellId. Its
        // showSize is 4 rather than -1, which equals the number of items added below.
        cell.type = "TAB";
        cell.margin = "20";
        cell.showSize = 4;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000458";
        // A tab item's pid extends the parent pid with the tab's index and its own cellId, for
        // example 43001342_6_19000457 plus _0_ plus 19000458. The index runs from 0 to 3 in the
        // order the items are added to cell.model.
        itemModel.pid = "43001342_6_19000457_0_19000458";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_RANKING_UP_TAB_CARD";
        itemModel.name = "涨幅排名";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        // Each tab passes its own rankId as a String: 405, 406, 411 and 412, in tab order.
        itemModel.requestPara.put("rankId", "405"); //rankId入参
        cell.model.add(itemModel);

        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000459";
        itemModel.pid = "43001342_6_19000457_1_19000459";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_RANKING_DOWN_TAB_CARD";
        itemModel.name = "跌幅排名";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        itemModel.requestPara.put("rankId", "406"); //rankId入参
        cell.model.add(itemModel);

        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000460";
        itemModel.pid = "43001342_6_19000457_2_19000460";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_RANKING_CHANGERATIO5M_CARD";
        itemModel.name = "5分钟涨幅";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        itemModel.requestPara.put("rankId", "411"); //rankId入参
        cell.model.add(itemModel);

        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000461";
        itemModel.pid = "43001342_6_19000457_3_19000461";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_RANKINK_TURNOVERRATE_CARD";
        itemModel.name = "换手率";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        itemModel.requestPara.put("rankId", "412"); //rankId入参
        cell.model.add(itemModel);

        // The tab cell is appended only after all four items are in it, so it lands at index 6,
        // matching the 6 in its pid.
        model.cells.add(cell);
        // The wrapper receives retModel, not model; the template is reached through
        // retModel.templateModel.
        return new TransformerTemplateToRenderModel(retModel);
    }
}
