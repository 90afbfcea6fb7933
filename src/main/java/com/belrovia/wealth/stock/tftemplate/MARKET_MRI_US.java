/*
 * Builds, on each call, a new 美股 market template and returns it wrapped in a
 * TransformerTemplateToRenderModel. A LegoTemplateResult's LegoTemplateModel holds three SINGLE
 * cells in display order: an index trend card followed by two ranking cards. Each cell has one
 * item with String request parameters.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MARKET_MRI_US {

    public static TransformerTemplateToRenderModel createMarketMriUsTemplate(){
        final LegoTemplateResult retModel = new LegoTemplateResult();
        final LegoTemplateModel tempModel = new LegoTemplateModel();
        LegoTemplateModel model = new LegoTemplateModel();
        retModel.templateModel = model;

        model.templateName = "美股";
        model.legoTemplateID = "1";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName="market_mri_us_1130";
        // Cell order here is display order. Each pid's middle number (0, 1, 2) is the cell's index
        // in this list, so moving a block means renumbering its pids.
        model.cells = new ArrayList();

        model.lastModified = 1543568450000l;
        model.scm = "DEFAULT";
        model.mtrAbtest = "lego";

        //指数趋势
        LegoCellModel cell = new LegoCellModel();
        LegoCellItemModel itemModel = null;
        cell.cellId = "19000453";
        // The pid uses the same layout as the 沪深 template (prefix, index, cellId) but with the
        // prefix 17001398. The item copies both its cellId and its pid from its cell.
        cell.pid = "17001398_0_19000453";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "0";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000453";
        itemModel.pid = "17001398_0_19000453";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_INDEX_TREND_CARD";
        itemModel.name = "stock_index_usa_830";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        // The three index codes go into one comma-separated String. MarketType is USI here and
        // uses the capital-M key spelling.
        itemModel.requestPara.put("indexCode", "DJI.USI,IXIC.USI,NDX.USI");
        itemModel.requestPara.put("MarketType", "USI");

        cell.model.add(itemModel);
        model.cells.add(cell);

        //中概股
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "19000464";
        cell.pid = "17001398_1_19000464";
        cell.scm = "";
        cell.type = "SINGLE";
        // Only the first cell has margin "0"; both ranking cells use "20".
        cell.margin = "20";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000464";
        itemModel.pid = "17001398_1_19000464";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_RANKING_UP_CARD";
        itemModel.name = "中概股涨幅排名";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        // The two ranking cards differ in name, clientResourceID and rankId (409 here and 410
        // below), and both rankIds are passed as Strings.
        itemModel.requestPara.put("rankId", "409"); //rankId入参

        cell.model.add(itemModel);

        model.cells.add(cell);


        //明星股
        cell = new LegoCellModel();
        itemModel = null;
        cell.cellId = "19000465";
        cell.pid = "17001398_2_19000465";
        cell.scm = "";
        cell.type = "SINGLE";
        cell.margin = "20";
        cell.showSize = -1;
        cell.sticky = false;
        cell.model = new ArrayList();
        itemModel = new LegoCellItemModel();
        itemModel.cellId = "19000465";
        itemModel.pid = "17001398_2_19000465";
        itemModel.scm = "";
        itemModel.type = "LEGO";
        itemModel.clientResourceID = "STOCK_MAKRET_RANKING_DOWN_CARD";
        itemModel.name = "明星股涨幅排名";
        itemModel.hasRedPoint = false;
        itemModel.autoRefresh = true;
        itemModel.requestPara = new HashMap();
        itemModel.appId = "";
        itemModel.appPath = "";
        itemModel.list = null;

        itemModel.requestPara.put("rankId", "410"); //rankId入参

        cell.model.add(itemModel);

        model.cells.add(cell);


        // No tab cell is built here, so every cell keeps showSize -1 and holds exactly one item.
        return new TransformerTemplateToRenderModel(retModel);
    }
}
