/*
 * Builds a fixed stock-detail page layout from hard-coded values and returns it as a
 * TransformerTemplateToRenderModel, following the same construction steps as
 * ALIPAY_STOCKDETAIL_DEFAULT but with a different template ID and cell set. The layout has four
 * cells in display order: a sticky SINGLE info card configured with twelve quote fields, a
 * non-sticky SINGLE cell whose one item has type LEGO, a non-sticky four-item TAB cell of chart
 * cards, and a sticky four-item TAB cell of further info cards. The pid strings encode the
 * template ID plus cell and item positions, so the add order must match them. Each call allocates
 * a new object graph and reads no input or shared state.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCKDETAIL_ES_HK {
    /**
     * Takes no arguments and caches nothing; every call builds and returns a separate model.
     */
    public static TransformerTemplateToRenderModel buildEsHkTemplate() {
        LegoTemplateResult model = new LegoTemplateResult();
        LegoTemplateModel templateModel = new LegoTemplateModel();

        //模板初始化
        templateModel = new LegoTemplateModel();
        templateModel.templateName = "lego_stock_detail_es_hk_20180202_alipay";
        // Leading segment of every pid in this file, different from the default template's
        // 43001307, so the two layouts never share a pid even where item cellIds repeat.
        templateModel.legoTemplateID = "17001380";
        templateModel.legoTemplateVersion = "";
        templateModel.type = "LEGO";
        templateModel.clientTemplateId = "1";
        // templateUTName and the template-level scm differ from the default template, which uses
        // unknown and DEFAULT.
        templateModel.templateUTName = "es_hk";
        templateModel.cells = new ArrayList<LegoCellModel>();
        // A fixed literal rather than a clock reading, so every build reports the same value.
        templateModel.lastModified = 1540900024000L;
        templateModel.scm = "lego";
        templateModel.mtrAbtest = "lego";

        //cell初始化
        LegoCellModel cell0 = new LegoCellModel();
        cell0.cellId = "20000447";
        // The pid is templateId_cellIndex_cellId: 17001380, position 0, cellId 20000447; the item
        // below repeats this cellId and pid as SINGLE items do.
        cell0.pid = "17001380_0_20000447";
        cell0.scm = "";
        cell0.type = "SINGLE";
        cell0.margin = "0";
        cell0.showSize = -1;
        cell0.sticky = true;
        cell0.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "20000447";
        legoCellItemModel.pid = "17001380_0_20000447";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_INFO_CARD";
        legoCellItemModel.name = "STOCK_DETAIL_INFO_CARD_HK";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<String, String>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;

        // Twelve quote fields, with showList and sdkShowList parallel entry by entry. Trace the
        // fourth entry: F.2 is labelled 市值 in showValue and marketCapTotal is labelled 市值 in
        // sdkShowValue; the twelfth pairs Q.5 with tunoverRate under 换手率. A field added, removed
        // or moved must change at the same position in both lists.
        legoCellItemModel.requestPara.put("showList", "Q.1,Q.2,Q.9,F.2,Q.3,Q.4,Q.8,Q.10,F.8,Q.11,Q.12,Q.5");
        // Codes are not shared with the default template: here Q.8 is labelled 振幅 and Q.9 成交量,
        // while ALIPAY_STOCKDETAIL_DEFAULT labels Q.8 成交量 and Q.9 成交额. A code's label has to be
        // read from this template's own showValue.
        legoCellItemModel.requestPara.put("showValue", "{\"F.8\":\"市盈率\",\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.3\":\"最高\",\"Q.11\":\"52周高\",\"Q.10\":\"成交额\",\"Q.5\":\"换手率\",\"Q.8\":\"振幅\",\"F.2\":\"市值\",\"Q.12\":\"52周低\",\"Q.9\":\"成交量\"}");
        // The sdk field names, unlike the codes, carry the same labels in both templates; for
        // example volume is 成交量 and amount is 成交额 in each. This map covers all twelve names in
        // sdkShowList.
        legoCellItemModel.requestPara.put("sdkShowValue", "{\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"tunoverRate\":\"换手率\",\"high\":\"最高\",\"amplitude\":\"振幅\",\"amount\":\"成交额\",\"low\":\"最低\",\"high52W\":\"52周高\",\"low52W\":\"52周低\",\"peRatioTTM\":\"市盈率\",\"open\":\"今开\",\"marketCapTotal\":\"市值\"}");
        legoCellItemModel.requestPara.put("sdkShowList", "open,lastClose,volume,marketCapTotal,high,low,amplitude,amount,peRatioTTM,high52W,low52W,tunoverRate");

        cell0.model.add(legoCellItemModel);
        templateModel.cells.add(cell0);

        //cell初始化
        LegoCellModel cell1 = new LegoCellModel();
        cell1.cellId = "19000495";
        cell1.pid = "17001380_1_19000495";
        cell1.scm = "";
        // A second SINGLE cell, not sticky and with a 20 margin, placed between the info card and
        // the chart tabs.
        cell1.type = "SINGLE";
        cell1.margin = "20";
        cell1.showSize = -1;
        cell1.sticky = false;
        cell1.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel0 = new LegoCellItemModel();
        legoCellItemModel0.cellId = "19000495";
        legoCellItemModel0.pid = "17001380_1_19000495";
        legoCellItemModel0.scm = "";
        // Type LEGO, unlike every other item in either template, which uses STOCK_DETAIL.
        legoCellItemModel0.type = "LEGO";
        legoCellItemModel0.clientResourceID = "STOCK_DETAIL_EVENTBAR_CARD";
        legoCellItemModel0.name = "大事记";
        legoCellItemModel0.hasRedPoint = false;
        legoCellItemModel0.autoRefresh = false;
        legoCellItemModel0.requestPara = new HashMap<String, String>();
        legoCellItemModel0.appId = "";
        legoCellItemModel0.appPath = "";
        legoCellItemModel0.list = null;
        cell1.model.add(legoCellItemModel0);

        templateModel.cells.add(cell1);

        //cell初始化
        LegoCellModel cell2 = new LegoCellModel();
        cell2.cellId = "20000415";
        cell2.pid = "17001380_2_20000415";
        cell2.scm = "";
        cell2.type = "TAB";
        cell2.margin = "20";
        // The chart TAB cell here keeps showSize -1 and sticky false, whereas the default
        // template's chart cell uses showSize 4.
        cell2.showSize = -1;
        cell2.sticky = false;
        cell2.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel00 = new LegoCellItemModel();
        // The STOCK_DETAIL_MINUTE_CHART_CARD item uses cellId 19000484 here but 39000409 in the
        // default template. The three items below reuse 19000485 to 19000487 from it.
        legoCellItemModel00.cellId = "19000484";
        legoCellItemModel00.pid = "17001380_2_20000415_0_19000484";
        legoCellItemModel00.scm = "";
        legoCellItemModel00.type = "STOCK_DETAIL";
        legoCellItemModel00.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
        legoCellItemModel00.name = "分时";
        legoCellItemModel00.hasRedPoint = false;
        // autoRefresh is false here, while the same resource in the default template has it true,
        // so no item in this template has autoRefresh set.
        legoCellItemModel00.autoRefresh = false;
        legoCellItemModel00.requestPara = new HashMap<String, String>();
        legoCellItemModel00.appId = "";
        legoCellItemModel00.appPath = "";
        legoCellItemModel00.list = null;
        cell2.model.add(legoCellItemModel00);

        LegoCellItemModel legoCellItemModel10 = new LegoCellItemModel();
        legoCellItemModel10.cellId = "19000485";
        legoCellItemModel10.pid = "17001380_2_20000415_1_19000485";
        legoCellItemModel10.scm = "";
        legoCellItemModel10.type = "STOCK_DETAIL";
        legoCellItemModel10.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
        legoCellItemModel10.name = "日K";
        legoCellItemModel10.hasRedPoint = false;
        legoCellItemModel10.autoRefresh = false;
        legoCellItemModel10.requestPara = new HashMap<String, String>();
        legoCellItemModel10.appId = "";
        legoCellItemModel10.appPath = "";
        legoCellItemModel10.list = null;
        cell2.model.add(legoCellItemModel10);

        LegoCellItemModel legoCellItemModel20 = new LegoCellItemModel();
        legoCellItemModel20.cellId = "19000486";
        legoCellItemModel20.pid = "17001380_2_20000415_2_19000486";
        legoCellItemModel20.scm = "";
        legoCellItemModel20.type = "STOCK_DETAIL";
        legoCellItemModel20.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
        legoCellItemModel20.name = "周K";
        legoCellItemModel20.hasRedPoint = false;
        legoCellItemModel20.autoRefresh = false;
        legoCellItemModel20.requestPara = new HashMap<String, String>();
        legoCellItemModel20.appId = "";
        legoCellItemModel20.appPath = "";
        legoCellItemModel20.list = null;
        cell2.model.add(legoCellItemModel20);

        LegoCellItemModel legoCellItemModel30 = new LegoCellItemModel();
        legoCellItemModel30.cellId = "19000487";
        legoCellItemModel30.pid = "17001380_2_20000415_3_19000487";
        legoCellItemModel30.scm = "";
        legoCellItemModel30.type = "STOCK_DETAIL";
        legoCellItemModel30.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
        legoCellItemModel30.name = "月K";
        legoCellItemModel30.hasRedPoint = false;
        legoCellItemModel30.autoRefresh = false;
        legoCellItemModel30.requestPara = new HashMap<String, String>();
        legoCellItemModel30.appId = "";
        legoCellItemModel30.appPath = "";
        legoCellItemModel30.list = null;
        cell2.model.add(legoCellItemModel30);

        templateModel.cells.add(cell2);

        //cell初始化
        LegoCellModel cell3 = new LegoCellModel();
        cell3.cellId = "20000448";
        cell3.pid = "17001380_3_20000448";
        cell3.scm = "";
        cell3.type = "TAB";
        cell3.margin = "20";
        // showSize 4 matches the four items added to this cell, and this is the only cell here
        // with that value instead of -1.
        cell3.showSize = 4;
        cell3.sticky = true;
        cell3.model = new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel1 = new LegoCellItemModel();
        legoCellItemModel1.cellId = "20000442";
        legoCellItemModel1.pid = "17001380_3_20000448_0_20000442";
        legoCellItemModel1.scm = "";
        legoCellItemModel1.type = "STOCK_DETAIL";
        legoCellItemModel1.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
        legoCellItemModel1.name = "要闻";

        // The only item in this template with hasRedPoint true.
        legoCellItemModel1.hasRedPoint = true;
        legoCellItemModel1.autoRefresh = false;
        legoCellItemModel1.requestPara = new HashMap<String, String>();
        legoCellItemModel1.appId = "";
        legoCellItemModel1.appPath = "";
        legoCellItemModel1.list = null;
        cell3.model.add(legoCellItemModel1);
        // Items of this cell are added directly one after another; their pid index parts 0 to 3
        // follow that order.
        LegoCellItemModel legoCellItemModel2 = new LegoCellItemModel();
        legoCellItemModel2.cellId = "20000440";
        legoCellItemModel2.pid = "17001380_3_20000448_1_20000440";
        legoCellItemModel2.scm = "";
        legoCellItemModel2.type = "STOCK_DETAIL";
        legoCellItemModel2.clientResourceID = "STOCK_DETAIL_MATERIA_VIEW_CARD";
        legoCellItemModel2.name = "简况";
        legoCellItemModel2.hasRedPoint = false;
        legoCellItemModel2.autoRefresh = false;
        legoCellItemModel2.requestPara = new HashMap<String, String>();
        legoCellItemModel2.appId = "";
        legoCellItemModel2.appPath = "";
        legoCellItemModel2.list = null;
        cell3.model.add(legoCellItemModel2);
        LegoCellItemModel legoCellItemModel3 = new LegoCellItemModel();
        legoCellItemModel3.cellId = "19000492";
        legoCellItemModel3.pid = "17001380_3_20000448_2_19000492";
        legoCellItemModel3.scm = "";
        legoCellItemModel3.type = "STOCK_DETAIL";
        legoCellItemModel3.clientResourceID = "STOCK_DETAIL_FINANCE_VIEW_CARD";
        legoCellItemModel3.name = "财务";
        legoCellItemModel3.hasRedPoint = false;
        legoCellItemModel3.autoRefresh = false;
        legoCellItemModel3.requestPara = new HashMap<String, String>();
        legoCellItemModel3.appId = "";
        legoCellItemModel3.appPath = "";
        legoCellItemModel3.list = null;
        cell3.model.add(legoCellItemModel3);
        LegoCellItemModel legoCellItemModel4 = new LegoCellItemModel();
        legoCellItemModel4.cellId = "20000441";
        legoCellItemModel4.pid = "17001380_3_20000448_3_20000441";
        legoCellItemModel4.scm = "";
        legoCellItemModel4.type = "STOCK_DETAIL";
        legoCellItemModel4.clientResourceID = "STOCK_DETAIL_SHARE_HOLDER_CARD";
        legoCellItemModel4.name = "权益";
        legoCellItemModel4.hasRedPoint = false;
        legoCellItemModel4.autoRefresh = false;
        legoCellItemModel4.requestPara = new HashMap<String, String>();
        legoCellItemModel4.appId = "";
        legoCellItemModel4.appPath = "";
        legoCellItemModel4.list = null;
        cell3.model.add(legoCellItemModel4);

        templateModel.cells.add(cell3);

        // Attached only after all four cells are in templateModel.cells, so the wrapper handed to
        // the constructor already holds the full layout.
        model.templateModel = templateModel;
        TransformerTemplateToRenderModel result = new TransformerTemplateToRenderModel(model);
        return result;
    }
}
