/*
 * Builds a fixed three-cell Lego template for a Shanghai/Shenzhen sector detail screen, then wraps
 * it in a LegoTemplateResult and a TransformerTemplateToRenderModel. Two SINGLE cells each hold
 * one LEGO item, and a final TAB cell holds two LEGO items. Only the first tab item gets request
 * parameters. Each call builds a new graph with no shared state.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCK_PLATEDETAIL_CN {
    public static TransformerTemplateToRenderModel buildStockPlateDetailCnTemplate(){
        LegoTemplateResult result = new LegoTemplateResult();
        LegoTemplateModel model = new LegoTemplateModel();
        // Fields are set on this second instance, which is the one returned.
        model = new LegoTemplateModel();

        model.templateName = "stock_plateDetail_CN";
        model.legoTemplateID = "43001357";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName = "股票沪深板块详情页";
        model.cells = new ArrayList<LegoCellModel>();

        //Pid 43001357_0_17000406
        model.lastModified = 1543570047000l;
        model.scm = "DEFAULT";
        model.mtrAbtest = "lego";
        LegoCellModel cell1 = new LegoCellModel();
        cell1.cellId = "17000406";
        cell1.pid = "43001357_0_17000406";
        cell1.scm = "";
        cell1.type = "SINGLE";
        cell1.margin = "0";
        cell1.showSize = -1;
        // Both the header cell and the TAB cell are marked sticky, and the reason cell between
        // them is not.
        cell1.sticky = true;
        cell1.model = new ArrayList<>();

        LegoCellItemModel item1 = new LegoCellItemModel();
        item1.cellId = "17000406";
        item1.pid = "43001357_0_17000406";
        item1.scm = "";
        item1.type = "LEGO";
        item1.clientResourceID = "STOCK_PLATE_INFO_CARD";
        item1.name ="板块详情header";
        item1.hasRedPoint = false;
        item1.autoRefresh = false;
        item1.requestPara = new HashMap<>();
        item1.appId = "";
        item1.appPath = "";
        item1.list = null;

        cell1.model.add(item1);
        model.cells.add(cell1);

        //Pid 43001357_1_17000407
        LegoCellModel cell2 = new LegoCellModel();
        cell2.cellId = "17000407";
        cell2.pid = "43001357_1_17000407";
        cell2.scm = "";
        cell2.type = "SINGLE";
        cell2.margin = "2";
        cell2.showSize = -1;
        cell2.sticky = false;
        cell2.model = new ArrayList<>();

        LegoCellItemModel item2 = new LegoCellItemModel();
        item2.cellId = "17000407";
        item2.pid = "43001357_1_17000407";
        item2.scm = "";
        item2.type = "LEGO";
        item2.clientResourceID = "STOCK_PLATE_REASON_CARD";
        item2.name ="简介";
        item2.hasRedPoint = false;
        item2.autoRefresh = false;
        item2.requestPara = new HashMap<>();
        item2.appId = "";
        item2.appPath = "";
        item2.list = null;
        cell2.model.add(item2);
        model.cells.add(cell2);

        //Pid 43001357_2_41000408
        LegoCellModel cell3 = new LegoCellModel();
        cell3.cellId = "41000408";
        cell3.pid = "43001357_2_41000408";
        cell3.scm = "";
        // This TAB cell's showSize of 2 equals the two items added to it below.
        cell3.type = "TAB";
        cell3.margin = "20";
        cell3.showSize = 2;
        cell3.sticky = true;
        cell3.model = new ArrayList<>();

        LegoCellItemModel item3 = new LegoCellItemModel();
        // Child pids append the child index and ID to the parent pid: 43001357_2_41000408 + _1_ +
        // 17000410 for the second child.
        item3.cellId = "41000409";
        item3.pid = "43001357_2_41000408_0_41000409";
        item3.scm = "";
        item3.type = "LEGO";
        item3.clientResourceID = "STOCK_PLATE_INDEX_CARD";
        item3.name ="成分股";
        item3.hasRedPoint = false;
        // Only this first tab item has autoRefresh set to true.
        item3.autoRefresh = true;
        item3.requestPara = new HashMap<>();
        item3.appId = "";
        item3.appPath = "";
        item3.list = null;

        // Both values are strings; orderRule is the text "0", not an integer.
        item3.requestPara.put("area", "CN");
        item3.requestPara.put("orderRule", "0");

        // The add order gives this item index 0 and the news item index 1, matching their pids.
        cell3.model.add(item3);

        LegoCellItemModel item4 = new LegoCellItemModel();
        item4.cellId = "17000410";
        item4.pid = "43001357_2_41000408_1_17000410";
        item4.scm = "";
        item4.type = "LEGO";
        item4.clientResourceID = "STOCK_PLATE_NEWS_CARD";
        item4.name ="要闻";
        item4.hasRedPoint = false;
        item4.autoRefresh = false;
        item4.requestPara = new HashMap<>();
        item4.appId = "";
        item4.appPath = "";
        item4.list = null;

        cell3.model.add(item4);

        // The TAB cell is attached last, so it is the third entry in model.cells.
        model.cells.add(cell3);

        // The template now holds exactly three cells.
        result.templateModel = model;
        return new TransformerTemplateToRenderModel(result);
    }
}
