/*
 * Builds a fixed stock-detail page layout from hard-coded values and returns it as a
 * TransformerTemplateToRenderModel. The method fills a LegoTemplateModel with three cells in
 * display order: a sticky SINGLE cell holding one info card configured with six quote fields, a
 * four-item TAB cell of chart cards, and a sticky two-item TAB cell. Every pid string is built
 * from the template ID plus cell and item positions, so the order of the add calls must match the
 * indexes written in those strings. No input or shared state is read; each call allocates a new
 * object graph, wraps it in a LegoTemplateResult and passes that to the render-model constructor.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCKDETAIL_DEFAULT {
    /**
     * Takes no arguments and caches nothing, so every call returns a separate model and a caller
     * that edits one result leaves later calls unaffected.
     */
    public static TransformerTemplateToRenderModel buildDefaultTemplate() {
        LegoTemplateResult model = new LegoTemplateResult();
        LegoTemplateModel templateModel = new LegoTemplateModel();

        //模板初始化
        templateModel = new LegoTemplateModel();
        templateModel.templateName = "lego_stock_detail_default_alipay_10020";
        // This ID is the leading segment of every pid below; changing it means rewriting all of
        // them to keep the prefix consistent.
        templateModel.legoTemplateID = "43001307";
        templateModel.legoTemplateVersion = "";
        templateModel.type = "LEGO";
        templateModel.clientTemplateId = "1";
        templateModel.templateUTName = "unknown";
        templateModel.cells = new ArrayList<LegoCellModel>();
        // A fixed literal rather than a clock reading, so every build reports the same
        // lastModified value.
        templateModel.lastModified = 1543560829000L;
        templateModel.scm = "DEFAULT";
        templateModel.mtrAbtest = "lego";

        //cell初始化
        LegoCellModel cell0 = new LegoCellModel();
        cell0.cellId = "20000450";
        // A SINGLE cell pid is templateId_cellIndex_cellId: 43001307, position 0 in
        // templateModel.cells, then cellId 20000450.
        cell0.pid = "43001307_0_20000450";
        cell0.scm = "";
        cell0.type = "SINGLE";
        cell0.margin = "0";
        cell0.showSize = -1;
        cell0.sticky = true;
        cell0.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel = new LegoCellItemModel();
        // The lone item of a SINGLE cell repeats the cell's own cellId and pid instead of
        // extending them as TAB items do.
        legoCellItemModel.cellId = "20000450";
        legoCellItemModel.pid = "43001307_0_20000450";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_INFO_CARD";
        legoCellItemModel.name = "STOCK_DETAIL_INFO_CARD_default";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;

        // showList and sdkShowList run in parallel, entry n in each naming the same quote field.
        // Trace the third entry: Q.8 is labelled 成交量 in showValue and volume is labelled 成交量 in
        // sdkShowValue. Adding, removing or moving a field therefore has to happen at the same
        // position in both lists.
        legoCellItemModel.requestPara.put("showList", "Q.1,Q.2,Q.8,Q.3,Q.4,Q.9");
        // A JSON object string with escaped quotes, mapping each of the six showList codes to its
        // label; its key order differs from the showList order.
        legoCellItemModel.requestPara.put("showValue", "{\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.3\":\"最高\",\"Q.8\":\"成交量\",\"Q.9\":\"成交额\"}");
        // The same six labels as showValue, keyed by the field names used in sdkShowList.
        legoCellItemModel.requestPara.put("sdkShowValue", "{\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"high\":\"最高\",\"amount\":\"成交额\",\"low\":\"最低\",\"open\":\"今开\"}");
        legoCellItemModel.requestPara.put("sdkShowList", "open,lastClose,volume,high,low,amount");

        cell0.model.add(legoCellItemModel);
        templateModel.cells.add(cell0);

        //cell初始化
        LegoCellModel cell1 = new LegoCellModel();
        cell1.cellId = "39000410";
        // Items of a TAB cell extend the cell pid with _itemIndex_itemCellId; for example
        // 43001307_1_39000410_2_19000486 is item index 2 (cellId 19000486) of cell index 1.
        // Reordering cells or items means renumbering these index parts.
        cell1.pid = "43001307_1_39000410";
        cell1.scm = "";
        cell1.type = "TAB";
        cell1.margin = "20";
        // Set to 4, the number of items added to this cell; the other two cells use -1.
        cell1.showSize = 4;
        cell1.sticky = false;
        cell1.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel0 = new LegoCellItemModel();
        legoCellItemModel0.cellId = "39000409";
        legoCellItemModel0.pid = "43001307_1_39000410_0_39000409";
        legoCellItemModel0.scm = "";
        legoCellItemModel0.type = "STOCK_DETAIL";
        legoCellItemModel0.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
        legoCellItemModel0.name = "分时";
        legoCellItemModel0.hasRedPoint = false;
        // The only item in this template with autoRefresh set to true.
        legoCellItemModel0.autoRefresh = true;
        legoCellItemModel0.requestPara = new HashMap<String, String>();
        legoCellItemModel0.appId = "";
        legoCellItemModel0.appPath = "";
        legoCellItemModel0.list = null;
        cell1.model.add(legoCellItemModel0);

        LegoCellItemModel legoCellItemModel1 = new LegoCellItemModel();
        legoCellItemModel1.cellId = "19000485";
        legoCellItemModel1.pid = "43001307_1_39000410_1_19000485";
        legoCellItemModel1.scm = "";
        legoCellItemModel1.type = "STOCK_DETAIL";
        legoCellItemModel1.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
        legoCellItemModel1.name = "日K";
        legoCellItemModel1.hasRedPoint = false;
        legoCellItemModel1.autoRefresh = false;
        legoCellItemModel1.requestPara = new HashMap<String, String>();
        legoCellItemModel1.appId = "";
        legoCellItemModel1.appPath = "";
        legoCellItemModel1.list = null;
        cell1.model.add(legoCellItemModel1);

        LegoCellItemModel legoCellItemModel2 = new LegoCellItemModel();
        legoCellItemModel2.cellId = "19000486";
        legoCellItemModel2.pid = "43001307_1_39000410_2_19000486";
        legoCellItemModel2.scm = "";
        legoCellItemModel2.type = "STOCK_DETAIL";
        legoCellItemModel2.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
        legoCellItemModel2.name = "周K";
        legoCellItemModel2.hasRedPoint = false;
        legoCellItemModel2.autoRefresh = false;
        legoCellItemModel2.requestPara = new HashMap<String, String>();
        legoCellItemModel2.appId = "";
        legoCellItemModel2.appPath = "";
        legoCellItemModel2.list = null;
        cell1.model.add(legoCellItemModel2);

        LegoCellItemModel legoCellItemModel3 = new LegoCellItemModel();
        legoCellItemModel3.cellId = "19000487";
        legoCellItemModel3.pid = "43001307_1_39000410_3_19000487";
        legoCellItemModel3.scm = "";
        legoCellItemModel3.type = "STOCK_DETAIL";
        legoCellItemModel3.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
        legoCellItemModel3.name = "月K";
        legoCellItemModel3.hasRedPoint = false;
        legoCellItemModel3.autoRefresh = false;
        legoCellItemModel3.requestPara = new HashMap<String, String>();
        legoCellItemModel3.appId = "";
        legoCellItemModel3.appPath = "";
        legoCellItemModel3.list = null;
        cell1.model.add(legoCellItemModel3);

        templateModel.cells.add(cell1);

        //cell初始化
        LegoCellModel cell2 = new LegoCellModel();
        cell2.cellId = "20000451";
        cell2.pid = "43001307_2_20000451";
        cell2.scm = "";
        cell2.type = "TAB";
        cell2.margin = "20";
        cell2.showSize = -1;
        // Second sticky cell of the template, after cell0; the chart cell between them is not
        // sticky.
        cell2.sticky = true;
        cell2.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel4 = new LegoCellItemModel();
        legoCellItemModel4.cellId = "19000488";
        legoCellItemModel4.pid = "43001307_2_20000451_0_19000488";
        legoCellItemModel4.scm = "";
        legoCellItemModel4.type = "STOCK_DETAIL";
        legoCellItemModel4.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
        legoCellItemModel4.name = "要闻";

        // The news and bulletin items are the only ones in this template with hasRedPoint set to
        // true.
        legoCellItemModel4.hasRedPoint = true;
        legoCellItemModel4.autoRefresh = false;
        legoCellItemModel4.requestPara = new HashMap<String, String>();
        legoCellItemModel4.appId = "";
        legoCellItemModel4.appPath = "";
        legoCellItemModel4.list = null;
        cell2.model.add(legoCellItemModel4);

        LegoCellItemModel legoCellItemModel5 = new LegoCellItemModel();
        legoCellItemModel5.cellId = "19000489";
        legoCellItemModel5.pid = "43001307_2_20000451_1_19000489";
        legoCellItemModel5.scm = "";
        legoCellItemModel5.type = "STOCK_DETAIL";
        legoCellItemModel5.clientResourceID = "STOCK_DETAIL_BULLETIN_CARD";
        legoCellItemModel5.name = "公告";

        legoCellItemModel5.hasRedPoint = true;
        legoCellItemModel5.autoRefresh = false;
        legoCellItemModel5.requestPara = new HashMap<String, String>();
        legoCellItemModel5.appId = "";
        legoCellItemModel5.appPath = "";
        legoCellItemModel5.list = null;
        cell2.model.add(legoCellItemModel5);

        templateModel.cells.add(cell2);

        // Attached after all three cells are in templateModel.cells, so the wrapper handed to the
        // constructor already holds the complete layout.
        model.templateModel = templateModel;
        TransformerTemplateToRenderModel result = new TransformerTemplateToRenderModel(model);
        return result;
    }
}
