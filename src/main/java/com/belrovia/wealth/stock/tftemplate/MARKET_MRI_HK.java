/*
 * Builds a fixed four-cell Lego template for a Hong Kong market overview, then wraps it in a
 * LegoTemplateResult and a TransformerTemplateToRenderModel. Each cell is SINGLE and holds one
 * LEGO item, appended in display-list order. The two ranking cells at the end share one shape and
 * differ only in IDs, resource ID, name and the rankId parameter. Each call builds a new graph
 * with no shared state.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MARKET_MRI_HK {
    public static TransformerTemplateToRenderModel buildMarketMriHkTemplate(){
        LegoTemplateResult result = new LegoTemplateResult();
        LegoTemplateModel model = new LegoTemplateModel();
        model = new LegoTemplateModel();
        model.templateName = "港股";
        // legoTemplateID here is not used to form pids; every pid below begins with the literal
        // 17001397.
        model.legoTemplateID = "1";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName = "market_mri_hk_1130";
        model.cells = new ArrayList<LegoCellModel>();

        //Pid 17001397_0_19000449
        model.lastModified = 1543568450000l;
        model.scm = "DEFAULT";
        model.mtrAbtest = "lego";
        LegoCellModel cell1 = new LegoCellModel();
        cell1.cellId = "19000449";
        cell1.pid = "17001397_0_19000449";
        cell1.scm = "";
        cell1.type = "SINGLE";
        // Margins in this template are 10, 0, 20 and 20, each stored as a string.
        cell1.margin = "10";
        cell1.showSize = -1;
        cell1.sticky = false;
        cell1.model = new ArrayList<>();

        LegoCellItemModel item1 = new LegoCellItemModel();
        item1.cellId = "19000449";
        item1.pid = "17001397_0_19000449";
        item1.scm = "";
        item1.type = "LEGO";
        item1.clientResourceID = "STOCK_MAKRET_TOP_DESC";
        item1.name ="stock_market_desc";
        item1.hasRedPoint = false;
        item1.autoRefresh = false;
        item1.requestPara = new HashMap<>();
        item1.appId = "";
        item1.appPath = "";
        item1.list = null;

        cell1.model.add(item1);
        model.cells.add(cell1);

        //Pid 17001397_1_19000452
        LegoCellModel cell2 = new LegoCellModel();
        cell2.cellId = "19000452";
        cell2.pid = "17001397_1_19000452";
        cell2.scm = "";
        cell2.type = "SINGLE";
        cell2.margin = "0";
        cell2.showSize = -1;
        cell2.sticky = false;
        cell2.model = new ArrayList<>();

        LegoCellItemModel item2 = new LegoCellItemModel();
        item2.cellId = "19000452";
        item2.pid = "17001397_1_19000452";
        item2.scm = "";
        item2.type = "LEGO";
        item2.clientResourceID = "STOCK_MAKRET_INDEX_TREND_CARD";
        item2.name ="market_mri_hk_830";
        item2.hasRedPoint = false;
        // In this template, only the index trend item has autoRefresh set to true.
        item2.autoRefresh = true;
        item2.requestPara = new HashMap<>();
        item2.appId = "";
        item2.appPath = "";
        item2.list = null;
        // The three index codes are packed into one comma-separated string, not stored as separate
        // map entries.
        item2.requestPara.put("indexCode", "HSI.HK,HZ5014.HK,HZ5015.HK");
        item2.requestPara.put("MarketType", "HK");

        cell2.model.add(item2);
        model.cells.add(cell2);

        //Pid 17001397_2_19000462
        LegoCellModel cell3 = new LegoCellModel();
        cell3.cellId = "19000462";
        cell3.pid = "17001397_2_19000462";
        cell3.scm = "";
        cell3.type = "SINGLE";
        cell3.margin = "20";
        cell3.showSize = -1;
        cell3.sticky = false;
        cell3.model = new ArrayList<>();

        LegoCellItemModel item3 = new LegoCellItemModel();
        item3.cellId = "19000462";
        item3.pid = "17001397_2_19000462";
        item3.scm = "";
        item3.type = "LEGO";
        item3.clientResourceID = "STOCK_MAKRET_RANKING_UP_CARD";
        item3.name ="涨幅排名";
        item3.hasRedPoint = false;
        item3.autoRefresh = false;
        item3.requestPara = new HashMap<>();
        item3.appId = "";
        item3.appPath = "";
        item3.list = null;
        // The ranking items differ in request data only by this rankId: 407 here and 408 in the
        // next cell.
        item3.requestPara.put("rankId", "407");

        cell3.model.add(item3);
        model.cells.add(cell3);

        //Pid 17001397_3_19000463
        LegoCellModel cell4 = new LegoCellModel();
        cell4.cellId = "19000463";
        cell4.pid = "17001397_3_19000463";
        cell4.scm = "";
        cell4.type = "SINGLE";
        cell4.margin = "20";
        cell4.showSize = -1;
        cell4.sticky = false;
        cell4.model = new ArrayList<>();

        LegoCellItemModel item4 = new LegoCellItemModel();
        item4.cellId = "19000463";
        item4.pid = "17001397_3_19000463";
        item4.scm = "";
        item4.type = "LEGO";
        item4.clientResourceID = "STOCK_MAKRET_RANKING_DOWN_CARD";
        item4.name ="跌幅排名";
        item4.hasRedPoint = false;
        item4.autoRefresh = false;
        item4.requestPara = new HashMap<>();
        item4.appId = "";
        item4.appPath = "";
        item4.list = null;
        item4.requestPara.put("rankId", "408");

        cell4.model.add(item4);
        // The last add makes this the fourth cell, matching position 3 in its pid.
        model.cells.add(cell4);

        // The template now holds exactly four cells.
        result.templateModel = model;
        return new TransformerTemplateToRenderModel(result);
    }
}
