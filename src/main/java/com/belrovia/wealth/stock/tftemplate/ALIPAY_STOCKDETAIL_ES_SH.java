/*
 * Builds one fixed stock detail page template entirely in memory, with no inputs and no shared
 * state, so each call returns a freshly built object graph. The single static method fills a
 * LegoTemplateModel with five top-level cells in display order: an info card, an intro entrance,
 * an event bar, a chart tab and a news tab. Each cell holds its items, and one chart item holds a
 * further list of sub-items. The finished model is placed in a LegoTemplateResult and wrapped in a
 * TransformerTemplateToRenderModel for the caller.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Built-in Lego stock detail template for the "es_sh" page.
 */
public class ALIPAY_STOCKDETAIL_ES_SH {

    /**
     * Builds the template in one pass, working top-down. The order of the model.cells.add calls
     * fixes each cell's position in the list, and that position is also spelled out inside each
     * pid string. Nothing is cached: two calls return two independent graphs, so a caller may
     * change one without affecting the other.
     */
    public static TransformerTemplateToRenderModel buildStockDetailRenderModel() {
        // The result holder is created first but stays empty until the very end, when the template
        // model is complete and is attached to it.
        LegoTemplateResult legoTemplateResult = new LegoTemplateResult();

        new LegoTemplateModel();
        // The template id set here is repeated by hand as the leading segment of every pid below.
        // Changing it means editing every pid string to match, because nothing derives them.
        LegoTemplateModel model = new LegoTemplateModel();
        model.templateName = "lego_stock_detail_es_cn_20180320_alipay";
        model.legoTemplateID = "43001315";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName = "es_sh";
        // The cells list must exist before any block below runs, since every block ends by adding
        // to it.
        model.cells = new ArrayList<LegoCellModel>();
        model.lastModified = 1543560926000l;
        model.scm = "DEFAULT";
        model.mtrAbtest = "lego";

        //stock_info_card
        {
            // First cell, at index 0. Its pid "43001315_0_20000429" is built as template id, then
            // position index 0, then the cell's own cellId, joined by underscores.
            LegoCellModel cellModel = new LegoCellModel();
            cellModel.cellId = "20000429";
            cellModel.pid = "43001315_0_20000429";
            cellModel.scm = "";
            cellModel.type = "SINGLE";
            cellModel.margin = "0";
            // Every SINGLE cell here uses -1. In both TAB cells the value equals the number of
            // items added: 6 for the chart tab and 5 for the news tab.
            cellModel.showSize = -1;
            // Only this cell and the news tab cell at index 4 are marked sticky.
            cellModel.sticky = true;
            cellModel.model = new ArrayList<LegoCellItemModel>();

            // In a SINGLE cell the lone item repeats the cell's own cellId and pid instead of
            // getting an extended pid like the tab items do.
            LegoCellItemModel cellItemModel = new LegoCellItemModel();
            cellItemModel.cellId = "20000429";
            cellItemModel.pid = "43001315_0_20000429";
            cellItemModel.scm = "";
            cellItemModel.type = "STOCK_DETAIL";
            cellItemModel.clientResourceID = "STOCK_DETAIL_INFO_CARD";
            cellItemModel.name = "STOCK_DETAIL_INFO_CARD";
            cellItemModel.hasRedPoint = false;
            cellItemModel.autoRefresh = false;
            // This is the only item in the template whose request parameter map is filled in;
            // every other item gets an empty map.
            cellItemModel.requestPara = new HashMap<String, String>();
            cellItemModel.appId = "";
            cellItemModel.appPath = "";
            cellItemModel.list = null;

            // showList gives display order as 16 comma-separated keys. showValue maps the same 16
            // keys to labels as a JSON object, which carries no order, so order lives only in the
            // list. The key sets of the list and the map must stay identical, or a listed key
            // would have no label.
            cellItemModel.requestPara.put("showList", "Q.1,Q.2,Q.8,Q.10,Q.3,Q.4,Q.9,F.1,F.2,F.3,F.9,F.10,F.4,Q.5,F.6,F.8");
            cellItemModel.requestPara.put("showValue", "{\"F.10\":\"市净率\",\"F.1\":\"总股本\",\"F.3\":\"流通股本\",\"F.2\":\"总市值\",\"F.4\":\"流通市值\",\"F.6\":\"每股收益\",\"F.9\":\"市盈率\",\"F.8\":\"每股净资\",\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.3\":\"最高\",\"Q.10\":\"换手率\",\"Q.5\":\"振幅\",\"Q.8\":\"成交量\",\"Q.9\":\"成交额\"}");
            // sdkShowValue and sdkShowList form a second, separate pair, again with 16 matching
            // keys each. Keys must be spelled exactly the same in both, including "tunoverRate".
            // Their positions do not line up one-to-one with showList: position 8 is F.1 there but
            // peRatioLYR here.
            cellItemModel.requestPara.put("sdkShowValue", "{\"tunoverRate\":\"换手率\",\"amount\":\"成交额\",\"napsDiluted\":\"每股净资\",\"peRatioLYR\":\"市盈(静)\",\"marketCapTotal\":\"总市值\",\"epsQcDiluted\":\"每股收益\",\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"amplitude\":\"振幅\",\"high\":\"最高\",\"sharesFloats\":\"流通股本\",\"low\":\"最低\",\"marketCapCirculation\":\"流通市值\",\"peRatioTTM\":\"市盈率\",\"open\":\"今开\",\"pbRatio\":\"市净率\"}");
            cellItemModel.requestPara.put("sdkShowList", "open,lastClose,volume,tunoverRate,high,low,amount,peRatioLYR,marketCapTotal,sharesFloats,peRatioTTM,pbRatio,marketCapCirculation,amplitude,epsQcDiluted,napsDiluted");

            // The item is added to its cell before the cell joins the template, so the cell is
            // complete when it is placed at index 0.
            cellModel.model.add(cellItemModel);
            model.cells.add(cellModel);
        }

        //ABOUT_TA_CARD
        {
            LegoCellModel cellModel = new LegoCellModel();
            // Second cell, at index 1, hence the "_1_" segment in its pid.
            cellModel.cellId = "19000505";
            cellModel.pid = "43001315_1_19000505";
            cellModel.scm = "";
            cellModel.type = "SINGLE";
            cellModel.margin = "0";
            cellModel.showSize = -1;
            cellModel.sticky = false;
            cellModel.model = new ArrayList<LegoCellItemModel>();

            LegoCellItemModel cellItemModel = new LegoCellItemModel();
            cellItemModel.cellId = "19000505";
            cellItemModel.pid = "43001315_1_19000505";
            cellItemModel.scm = "";
            cellItemModel.type = "STOCK_DETAIL";
            cellItemModel.clientResourceID = "STOCK_DETAIL_INTRO_ENTRANCE_CARD";
            // The display name differs from clientResourceID here, while the info card uses the
            // resource id as its name.
            cellItemModel.name = "了解TA";
            cellItemModel.hasRedPoint = false;
            cellItemModel.autoRefresh = false;
            // There are no request parameters, so the map stays empty but non-null, as on every
            // item after the first.
            cellItemModel.requestPara = new HashMap<String, String>();
            cellItemModel.appId = "";
            cellItemModel.appPath = "";
            // A null list marks a leaf item. Only the minute k-line item in the chart tab sets a
            // non-null list.
            cellItemModel.list = null;

            cellModel.model.add(cellItemModel);
            model.cells.add(cellModel);
        }

        //event_bar
        {
            // Third cell, at index 2. From here on every cell uses margin "20"; the first two
            // cells use "0".
            LegoCellModel cellModel = new LegoCellModel();
            cellModel.cellId = "19000495";
            cellModel.pid = "43001315_2_19000495";
            cellModel.scm = "";
            cellModel.type = "SINGLE";
            cellModel.margin = "20";
            cellModel.showSize = -1;
            cellModel.sticky = false;
            cellModel.model = new ArrayList<LegoCellItemModel>();

            LegoCellItemModel cellItemModel = new LegoCellItemModel();
            cellItemModel.cellId = "19000495";
            cellItemModel.pid = "43001315_2_19000495";
            cellItemModel.scm = "";
            // This is the only item typed "LEGO" rather than "STOCK_DETAIL", matching the
            // template's own type.
            cellItemModel.type = "LEGO";
            cellItemModel.clientResourceID = "STOCK_DETAIL_EVENTBAR_CARD";
            cellItemModel.name = "大事记";
            cellItemModel.hasRedPoint = false;
            cellItemModel.autoRefresh = false;
            cellItemModel.requestPara = new HashMap<String, String>();

            cellItemModel.appId = "";
            cellItemModel.appPath = "";
            cellItemModel.list = null;
            cellModel.model.add(cellItemModel);
            model.cells.add(cellModel);
        }

        //chart_tab
        {
            // Fourth cell, at index 3, of type TAB. Each tab item's pid extends this cell's pid
            // with the item's index and cellId, e.g. "43001315_3_39000414" plus "_0_39000409".
            LegoCellModel cellModel = new LegoCellModel();
            cellModel.cellId = "39000414";
            cellModel.pid = "43001315_3_39000414";

            cellModel.scm = "";
            cellModel.type = "TAB";
            cellModel.margin = "20";
            // Six tab items are added below, matching this value.
            cellModel.showSize = 6;
            cellModel.sticky = false;
            cellModel.model = new ArrayList<LegoCellItemModel>();

            /*minute*/
            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "39000409";
                // Index 0 within the tab, so its pid is the cell pid plus "_0_39000409".
                cellItemModel.pid = "43001315_3_39000414_0_39000409";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
                cellItemModel.name = "分时";
                cellItemModel.hasRedPoint = false;
                // Only this item and the five-day item below turn on autoRefresh; every other item
                // and sub-item leaves it off.
                cellItemModel.autoRefresh = true;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            /*five_day*/
            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "39000413";
                // Index 1 within the tab.
                cellItemModel.pid = "43001315_3_39000414_1_39000413";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_FIVEDAY_MINUTE_CHART_CARD";
                cellItemModel.name = "五日";
                cellItemModel.hasRedPoint = false;
                // The second of the only two items in the template with autoRefresh on.
                cellItemModel.autoRefresh = true;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            /*day_k*/
            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000485";
                // Index 2 within the tab; the day, week and month items follow in that order as
                // indices 2, 3 and 4.
                cellItemModel.pid = "43001315_3_39000414_2_19000485";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
                cellItemModel.name = "日K";
                cellItemModel.hasRedPoint = false;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            /*week_k*/
            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000486";
                // Index 3 within the tab.
                cellItemModel.pid = "43001315_3_39000414_3_19000486";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
                cellItemModel.name = "周K";
                cellItemModel.hasRedPoint = false;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            /*month_k*/
            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000487";
                // Index 4 within the tab.
                cellItemModel.pid = "43001315_3_39000414_4_19000487";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
                cellItemModel.name = "月K";
                cellItemModel.hasRedPoint = false;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            /*minute_k, with sub-periods*/
            {
                // Index 5, the last tab item. It is the only item with children; each sub-item's
                // pid extends this item's pid the same way again, e.g. "..._5_19000496" plus
                // "_0_19000497".
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000496";
                cellItemModel.pid = "43001315_3_39000414_5_19000496";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_MIN_KLINE_CARD";
                cellItemModel.name = "分钟";
                cellItemModel.hasRedPoint = false;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                // The list must be created before the sub-item blocks below add to it. Leaving it
                // null here would make the first add throw.
                cellItemModel.list = new ArrayList<LegoCellItemModel>();

                {
                    LegoCellItemModel subCellItemModel = new LegoCellItemModel();
                    subCellItemModel.cellId = "19000497";
                    // Sub-item index 0: five levels of nesting show in the pid as template, cell
                    // index, cell id, item index, item id, sub index, sub id.
                    subCellItemModel.pid = "43001315_3_39000414_5_19000496_0_19000497";

                    subCellItemModel.scm = "";
                    subCellItemModel.type = "STOCK_DETAIL";
                    subCellItemModel.clientResourceID = "STOCK_DETAIL_MIN1_KLINE_CARD";
                    subCellItemModel.name = "1分";
                    subCellItemModel.hasRedPoint = false;
                    subCellItemModel.autoRefresh = false;
                    subCellItemModel.requestPara = new HashMap<String, String>();

                    subCellItemModel.appId = "";
                    subCellItemModel.appPath = "";
                    subCellItemModel.list = null;
                    // Sub-items are appended in the order 1, 5, 15, 30 and 60 minutes, and that
                    // list order is what the sub index in each pid records.
                    cellItemModel.list.add(subCellItemModel);
                }

                {
                    LegoCellItemModel subCellItemModel = new LegoCellItemModel();
                    subCellItemModel.cellId = "19000498";
                    // Sub-item index 1, so its pid ends in "_1_19000498".
                    subCellItemModel.pid = "43001315_3_39000414_5_19000496_1_19000498";

                    subCellItemModel.scm = "";
                    subCellItemModel.type = "STOCK_DETAIL";
                    subCellItemModel.clientResourceID = "STOCK_DETAIL_MIN5_KLINE_CARD";
                    subCellItemModel.name = "5分";
                    subCellItemModel.hasRedPoint = false;
                    subCellItemModel.autoRefresh = false;
                    subCellItemModel.requestPara = new HashMap<String, String>();

                    subCellItemModel.appId = "";
                    subCellItemModel.appPath = "";
                    subCellItemModel.list = null;

                    cellItemModel.list.add(subCellItemModel);
                }

                {
                    LegoCellItemModel subCellItemModel = new LegoCellItemModel();
                    subCellItemModel.cellId = "19000499";
                    // Sub-item index 2.
                    subCellItemModel.pid = "43001315_3_39000414_5_19000496_2_19000499";

                    subCellItemModel.scm = "";
                    subCellItemModel.type = "STOCK_DETAIL";
                    subCellItemModel.clientResourceID = "STOCK_DETAIL_MIN15_KLINE_CARD";
                    subCellItemModel.name = "15分";
                    subCellItemModel.hasRedPoint = false;
                    subCellItemModel.autoRefresh = false;
                    subCellItemModel.requestPara = new HashMap<String, String>();

                    subCellItemModel.appId = "";
                    subCellItemModel.appPath = "";
                    subCellItemModel.list = null;

                    cellItemModel.list.add(subCellItemModel);
                }

                {
                    LegoCellItemModel subCellItemModel = new LegoCellItemModel();
                    subCellItemModel.cellId = "19000500";
                    // Sub-item index 3.
                    subCellItemModel.pid = "43001315_3_39000414_5_19000496_3_19000500";

                    subCellItemModel.scm = "";
                    subCellItemModel.type = "STOCK_DETAIL";
                    subCellItemModel.clientResourceID = "STOCK_DETAIL_MIN30_KLINE_CARD";
                    subCellItemModel.name = "30分";
                    subCellItemModel.hasRedPoint = false;
                    subCellItemModel.autoRefresh = false;
                    subCellItemModel.requestPara = new HashMap<String, String>();

                    subCellItemModel.appId = "";
                    subCellItemModel.appPath = "";
                    subCellItemModel.list = null;

                    cellItemModel.list.add(subCellItemModel);
                }

                {
                    LegoCellItemModel subCellItemModel = new LegoCellItemModel();
                    subCellItemModel.cellId = "19000501";
                    // Sub-item index 4, the last sub-item.
                    subCellItemModel.pid = "43001315_3_39000414_5_19000496_4_19000501";

                    subCellItemModel.scm = "";
                    subCellItemModel.type = "STOCK_DETAIL";
                    subCellItemModel.clientResourceID = "STOCK_DETAIL_MIN60_KLINE_CARD";
                    subCellItemModel.name = "60分";
                    subCellItemModel.hasRedPoint = false;
                    subCellItemModel.autoRefresh = false;
                    subCellItemModel.requestPara = new HashMap<String, String>();

                    subCellItemModel.appId = "";
                    subCellItemModel.appPath = "";
                    subCellItemModel.list = null;

                    cellItemModel.list.add(subCellItemModel);
                }

                // The item joins the tab only after its sub-list is filled, so the tab holds the
                // finished item at index 5.
                cellModel.model.add(cellItemModel);
            }

            // The chart tab becomes cell index 3, after its six items are in place.
            model.cells.add(cellModel);
        }

        //news/bulletin/report/fund_flow/finance tab
        {
            // Fifth and last cell, at index 4. Like the chart tab, each item's pid appends
            // "_index_cellId" to this cell's pid.
            LegoCellModel cellModel = new LegoCellModel();
            cellModel.cellId = "19000493";
            cellModel.pid = "43001315_4_19000493";
            cellModel.scm = "";
            cellModel.type = "TAB";
            cellModel.margin = "20";
            // Five items follow, matching this value.
            cellModel.showSize = 5;
            // Sticky like the info card. These two are the only sticky cells.
            cellModel.sticky = true;
            cellModel.model = new ArrayList<LegoCellItemModel>();

            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000488";
                cellItemModel.pid = "43001315_4_19000493_0_19000488";
                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
                cellItemModel.name = "要闻";
                // hasRedPoint is true only for the first three items of this tab (news, bulletin,
                // report); every other item and sub-item in the template has it false.
                cellItemModel.hasRedPoint = true;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000489";
                // Index 1 within this tab.
                cellItemModel.pid = "43001315_4_19000493_1_19000489";
                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_BULLETIN_CARD";
                cellItemModel.name = "公告";
                cellItemModel.hasRedPoint = true;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000490";
                // Index 2 within this tab.
                cellItemModel.pid = "43001315_4_19000493_2_19000490";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_REPORT_CARD";
                cellItemModel.name = "研报";
                cellItemModel.hasRedPoint = true;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000491";
                // Index 3 within this tab. hasRedPoint switches to false from here on.
                cellItemModel.pid = "43001315_4_19000493_3_19000491";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_FUND_FLOW_CARD";
                cellItemModel.name = "资金";
                cellItemModel.hasRedPoint = false;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();
                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            {
                LegoCellItemModel cellItemModel = new LegoCellItemModel();
                cellItemModel.cellId = "19000492";
                // Index 4, the last item of the last cell.
                cellItemModel.pid = "43001315_4_19000493_4_19000492";

                cellItemModel.scm = "";
                cellItemModel.type = "STOCK_DETAIL";
                cellItemModel.clientResourceID = "STOCK_DETAIL_FINANCE_VIEW_CARD";
                cellItemModel.name = "财务";
                cellItemModel.hasRedPoint = false;
                cellItemModel.autoRefresh = false;
                cellItemModel.requestPara = new HashMap<String, String>();

                cellItemModel.appId = "";
                cellItemModel.appPath = "";
                cellItemModel.list = null;
                cellModel.model.add(cellItemModel);
            }

            // Adding this cell completes the template's five cells, indices 0 to 4, matching the
            // indices written in their pids.
            model.cells.add(cellModel);
        }

        // The model is attached only after every cell has been added, so the result never holds a
        // partly built template.
        legoTemplateResult.templateModel = model;

        // The caller receives a new wrapper around this result on every call.
        return new TransformerTemplateToRenderModel(legoTemplateResult);
    }
}
