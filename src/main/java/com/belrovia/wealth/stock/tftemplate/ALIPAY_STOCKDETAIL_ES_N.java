/*
 * Builds a fixed page layout as a tree of Lego template objects and wraps it in a render model.
 * One template gets four cells, in this order: a sticky single cell with an info card, a single
 * cell with an event-bar card, a tab cell with four chart items, and a sticky tab cell with three
 * items. The info card is the only item whose request parameters carry data: two pairs of field
 * lists and label maps. The code keeps no state, so every call builds a new, independent object
 * graph.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCKDETAIL_ES_N {
    /**
     * Sets every field by hand, takes no input and uses no outside data, so the result is the same
     * on each call except for object identity.
     */
    public static TransformerTemplateToRenderModel buildStockDetailTemplate() {

        LegoTemplateResult templateResult = new LegoTemplateResult();
        LegoTemplateModel templateModel = new LegoTemplateModel();

        templateModel = new LegoTemplateModel();
        templateModel.templateName = "lego_stock_detail_es_us_20180202_alipay";
        // This template ID begins every pid below, so changing it here without changing them
        // leaves the pids naming a different template.
        templateModel.legoTemplateID = "43001311";
        templateModel.legoTemplateVersion = "";
        templateModel.type = "LEGO";
        templateModel.clientTemplateId = "1";
        templateModel.templateUTName = "es_us";
        // Cells are appended in the order they are built. The second number in each pid equals the
        // position the cell gets in this list, from 0 to 3.
        templateModel.cells = new ArrayList<LegoCellModel>();
        templateModel.lastModified = 1543560883000L;
        templateModel.scm = "DEFAULT";
        templateModel.mtrAbtest = "lego";
        templateResult.templateModel = templateModel;
        LegoCellModel legoCellModel = new LegoCellModel();

        legoCellModel.cellId = "20000443";
        // A cell pid is templateId_cellIndex_cellId. For example, 43001311_0_20000443 is template
        // 43001311, position 0, cell 20000443. Single-cell items repeat their cell's pid.
        legoCellModel.pid = "43001311_0_20000443";
        legoCellModel.scm = "";
        legoCellModel.type = "SINGLE";
        legoCellModel.margin = "0";
        legoCellModel.showSize = -1;
        // Only this cell and the last one, 20000444, are marked sticky.
        legoCellModel.sticky = true;

        legoCellModel.model = new ArrayList<LegoCellItemModel>();
        LegoCellItemModel legoCellItemModel;

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "20000443";
        legoCellItemModel.pid = "43001311_0_20000443";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_INFO_CARD";
        legoCellItemModel.name = "STOCK_DETAIL_INFO_CARD_US";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        // All items get an empty, non-null requestPara map. This is the only item that then has
        // entries put into it.
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        // Ten comma-separated field codes with no trailing comma. Each code is also a key in the
        // showValue map below, so every listed field has a label.
        legoCellItemModel.requestPara.put("showList", "Q.1," + "Q.2," + "Q.16,"
            + "F.2," + "Q.3," + "Q.4," + "F.5," + "Q.8," + "Q.9," + "F.3");
        // A JSON object written as a Java string with escaped quotes. It maps each field code to
        // its display label and holds exactly the ten codes of showList.
        legoCellItemModel.requestPara.put("showValue",
            "{\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.16\":\"成交量\",\"Q.3\":\"最高\",\"Q.8\":\"52周高\","
                + "\"F.3\":\"每股收益\",\"F.2\":\"市值\",\"F.5\":\"市盈率\",\"Q.9\":\"52周低\"}");
        // The same ten labels as showValue, keyed by field names instead of codes.
        legoCellItemModel.requestPara.put("sdkShowValue",
            "{\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"high\":\"最高\",\"low\":\"最低\",\"high52W\":\"52周高\","
                + "\"low52W\":\"52周低\",\"peRatioTTM\":\"市盈率\",\"epsTTM\":\"每股收益\",\"open\":\"今开\",\"marketCapTotal\":\"市值\"}");
        // Read through sdkShowValue, this list gives the labels in the same order as showList
        // gives them through showValue: open, lastClose, volume, marketCapTotal and so on. A field
        // added to one pair and not the other would make the two paths show different fields.
        legoCellItemModel.requestPara.put("sdkShowList", "open,lastClose,volume,marketCapTotal,high,low,peRatioTTM,"
            + "high52W,low52W,epsTTM");

        // The item goes into its cell's model list first, then the finished cell is appended to
        // the template.
        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        // Reassigning the variable leaves the earlier cell object in the cells list. Each cell
        // needs a fresh instance, because refilling the old one would change a cell already added.
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "19000495";
        legoCellModel.pid = "43001311_1_19000495";
        legoCellModel.scm = "";
        legoCellModel.type = "SINGLE";
        legoCellModel.margin = "20";
        legoCellModel.showSize = -1;
        legoCellModel.sticky = false;
        legoCellModel.model = new ArrayList<LegoCellItemModel>();

        // Items follow the same rule: a new instance for each item. Reusing one would put the same
        // object in a list more than once, carrying only the last values set.
        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000495";
        legoCellItemModel.pid = "43001311_1_19000495";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "LEGO";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_EVENTBAR_CARD";
        legoCellItemModel.name = "大事记";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        // A TAB cell carries several items in its model list, here four. Its showSize is 4, while
        // both SINGLE cells use -1.
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "39000410";
        legoCellModel.pid = "43001311_2_39000410";
        legoCellModel.scm = "";
        legoCellModel.type = "TAB";
        legoCellModel.margin = "20";
        legoCellModel.showSize = 4;
        legoCellModel.sticky = false;

        legoCellModel.model = new ArrayList<LegoCellItemModel>();

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "39000409";
        // Tab item pids extend the cell pid with _itemIndex_itemCellId, and the item cellId
        // differs from the cell's own ID.
        legoCellItemModel.pid = "43001311_2_39000410_0_39000409";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
        legoCellItemModel.name = "分时";
        legoCellItemModel.hasRedPoint = false;
        // This is the only item in the template with autoRefresh set to true.
        legoCellItemModel.autoRefresh = true;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000485";
        // Worked example: 43001311_2_39000410_1_19000485 is template 43001311, cell position 2,
        // tab cell 39000410, item position 1, item 19000485. Moving an item would require
        // renumbering its pid.
        legoCellItemModel.pid = "43001311_2_39000410_1_19000485";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
        legoCellItemModel.name = "日K";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000486";
        legoCellItemModel.pid = "43001311_2_39000410_2_19000486";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
        legoCellItemModel.name = "周K";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000487";
        legoCellItemModel.pid = "43001311_2_39000410_3_19000487";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
        legoCellItemModel.name = "月K";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        // The fourth cell, at position 3. It is a sticky TAB cell with three items but the same
        // showSize of 4 as the chart tab cell.
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "20000444";
        legoCellModel.pid = "43001311_3_20000444";
        legoCellModel.scm = "";
        legoCellModel.type = "TAB";
        legoCellModel.margin = "20";
        legoCellModel.showSize = 4;
        legoCellModel.sticky = true;

        legoCellModel.model = new ArrayList<LegoCellItemModel>();
        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "20000442";
        legoCellItemModel.pid = "43001311_3_20000444_0_20000442";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
        legoCellItemModel.name = "要闻";
        // This is the only item with hasRedPoint set to true.
        legoCellItemModel.hasRedPoint = true;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "20000440";
        legoCellItemModel.pid = "43001311_3_20000444_1_20000440";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_MATERIA_VIEW_CARD";
        legoCellItemModel.name = "简况";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000492";
        legoCellItemModel.pid = "43001311_3_20000444_2_19000492";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_FINANCE_VIEW_CARD";
        legoCellItemModel.name = "财务";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        // This append completes the cells list. Nothing is added to templateModel after this line.
        templateModel.cells.add(legoCellModel);

        // The fully built templateResult goes to the render model constructor, which is the
        // method's only output. templateModel is reached only through
        // templateResult.templateModel.
        TransformerTemplateToRenderModel template = new TransformerTemplateToRenderModel(templateResult);

        return template;

    }
}
