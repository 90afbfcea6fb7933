/*
 * Builds a fixed, three-level page template entirely from literals and wraps it in a
 * TransformerTemplateToRenderModel. The levels are six cells in templateModel.cells, card items in
 * each cell's model list, and a list of sub-cards under one chart item. Each pid records where its
 * object sits: the template id, then an index and an id for each level above it. Reordering or
 * inserting a cell or card therefore means renumbering the pids that follow it. No fields or
 * static state exist, so each call returns a brand-new object graph that the caller may change
 * freely.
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
 * Holds only the static builder. There is no instance state to initialise first, and calls need no
 * particular order.
 */
public class ALIPAY_STOCKDETAIL_ES_SH_UNLISTED {
    //本地描摹模板数据
    public static TransformerTemplateToRenderModel buildUnlistedStockDetailTemplate() {

        // The result wrapper is filled only at the end, after every cell has been attached to
        // templateModel.
        LegoTemplateResult legoTemplate = new LegoTemplateResult();
        LegoTemplateModel templateModel = new LegoTemplateModel();

        templateModel = new LegoTemplateModel();
        // The id set here ("43001347") is the first segment of every pid below, so changing it
        // means rewriting all of them.
        templateModel.templateName = "lego_stock_detail_830_pre";
        templateModel.legoTemplateID = "43001347";
        templateModel.legoTemplateVersion = "";
        templateModel.type = "LEGO";
        templateModel.clientTemplateId = "1";
        templateModel.templateUTName = "es_sh_unlisted";
        // Cells are displayed in the order they are appended to this list. That order must match
        // the index in each cell's pid, for example index 3 in "43001347_3_19000504" for the
        // fourth cell added.
        templateModel.cells = new ArrayList<LegoCellModel>();
        // The value is a long literal with an l suffix and is passed through unchanged.
        templateModel.lastModified = 1543570549000l;
        templateModel.scm = "DEFAULT";
        templateModel.mtrAbtest = "lego";

        //CELL 1
        LegoCellModel legoCellModel = new LegoCellModel();
        // In a SINGLE cell, the cell and its one item share the same cellId and pid.
        legoCellModel.cellId = "19000507";
        // Cell pids follow template id, then the zero-based cell index, then the cell id:
        // "43001347" + "_0_" + "19000507".
        legoCellModel.pid = "43001347_0_19000507";
        legoCellModel.scm = "";
        legoCellModel.type = "SINGLE";
        legoCellModel.margin = "0";
        // SINGLE cells all use -1 here, while the two TAB cells use their item count.
        legoCellModel.showSize = -1;
        // Only this first cell and the last TAB cell set sticky to true.
        legoCellModel.sticky = true;
        legoCellModel.model = new ArrayList<LegoCellItemModel>();

        // legoCellModel and legoCellItemModel are reused throughout the method. A fresh instance
        // must be created before each one is filled. The lists keep references, so reassigning
        // fields on an object that was already added would change a card that is already in the
        // tree.
        LegoCellItemModel legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000507";
        legoCellItemModel.pid = "43001347_0_19000507";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_INFO_CARD_UNLISTED";
        legoCellItemModel.name = "沪深新股详情页PRE";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        // requestPara is always a fresh map, even where nothing is put into it. Only this item and
        // the bidding item below add entries.
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        // Escaped JSON mapping seven field keys to display labels. The string must stay valid
        // JSON, with inner quotes escaped, if labels are edited.
        legoCellItemModel.requestPara.put("sdkShowValue", "{\"sharesOnline\":\"网上发行量\",\"totalIssueMV\":\"发行市值\",\"issuePrice\":\"发行价格\",\"lotRateOnline\":\"中签率\",\"dilutedPERatio\":\"发行市盈率\",\"applyCodeOnline\":\"申购代码\",\"issueVol\":\"发行总量\"}");
        // Comma-separated list naming the same seven keys as the JSON map above, in a different
        // order. Adding or removing a field means updating both strings so every listed key still
        // has a label.
        legoCellItemModel.requestPara.put("sdkShowList", "applyCodeOnline,sharesOnline,issuePrice,dilutedPERatio,issueVol,totalIssueMV,lotRateOnline");
        // Attaches the single item before the cell is added to the template. Either order works,
        // because both lists hold references.
        legoCellModel.model.add(legoCellItemModel);

        templateModel.cells.add(legoCellModel);
        //CELL 2
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "19000505";
        legoCellModel.pid = "43001347_1_19000505";
        legoCellModel.scm = "";
        legoCellModel.type = "SINGLE";
        legoCellModel.margin = "0";
        legoCellModel.showSize = -1;
        legoCellModel.sticky = false;
        legoCellModel.model = new ArrayList<>();

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000505";
        legoCellItemModel.pid = "43001347_1_19000505";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_INTRO_ENTRANCE_CARD";
        legoCellItemModel.name = "了解TA";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        templateModel.cells.add(legoCellModel);

        //CELL 3
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "19000495";
        legoCellModel.pid = "43001347_2_19000495";
        legoCellModel.scm = "";
        legoCellModel.type = "SINGLE";
        // From this cell on, margin is "20". The first two cells use "0".
        legoCellModel.margin = "20";
        legoCellModel.showSize = -1;
        legoCellModel.sticky = false;
        legoCellModel.model = new ArrayList<>();

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000495";
        legoCellItemModel.pid = "43001347_2_19000495";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "LEGO";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_EVENTBAR_CARD";
        legoCellItemModel.name = "大事记";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        //CELL 4 申购cell
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "19000504";
        // Fourth cell, so its pid index is 3, the position of this cell in the order it is added.
        legoCellModel.pid = "43001347_3_19000504";
        legoCellModel.scm = "";
        legoCellModel.type = "SINGLE";
        legoCellModel.margin = "20";
        legoCellModel.showSize = -1;
        legoCellModel.sticky = false;
        legoCellModel.model = new ArrayList<>();

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000504";
        legoCellItemModel.pid = "43001347_3_19000504";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "LEGO";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_BIDDING_CARD";
        legoCellItemModel.name = "新股申购 PRE";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        // The only requestPara entry outside the first cell.
        legoCellItemModel.requestPara.put("cellTitle", "新股申购");
        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        //CELL 5
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "39000414";
        legoCellModel.pid = "43001347_4_39000414";
        legoCellModel.scm = "";
        // The first TAB cell. Its items get their own cellIds, unlike SINGLE cells, where the item
        // repeats the cell's id.
        legoCellModel.type = "TAB";
        legoCellModel.margin = "20";
        // Set to 6, which equals the number of items appended to this cell's model below.
        legoCellModel.showSize = 6;
        legoCellModel.sticky = false;
        legoCellModel.model = new ArrayList<>();

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "39000409";
        // TAB item pids extend the cell pid with the item's index and id: "43001347_4_39000414" +
        // "_0_" + "39000409".
        legoCellItemModel.pid = "43001347_4_39000414_0_39000409";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
        legoCellItemModel.name = "分时";
        legoCellItemModel.hasRedPoint = false;
        // autoRefresh is true only for this item and the next one. Every other card and sub-card
        // in the template sets it to false.
        legoCellItemModel.autoRefresh = true;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "39000413";
        legoCellItemModel.pid = "43001347_4_39000414_1_39000413";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_FIVEDAY_MINUTE_CHART_CARD";
        legoCellItemModel.name = "五日";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = true;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000485";
        legoCellItemModel.pid = "43001347_4_39000414_2_19000485";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
        legoCellItemModel.name = "日K";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000486";
        legoCellItemModel.pid = "43001347_4_39000414_3_19000486";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
        legoCellItemModel.name = "周K";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000487";
        legoCellItemModel.pid = "43001347_4_39000414_4_19000487";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
        legoCellItemModel.name = "月K";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000496";
        legoCellItemModel.pid = "43001347_4_39000414_5_19000496";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_MIN_KLINE_CARD";
        legoCellItemModel.name = "分钟";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        // The one item in the template with a non-null list. It must be created here, before the
        // sub-cards are appended, or the add calls below would throw NullPointerException.
        legoCellItemModel.list = new ArrayList<>();
        // The item is attached before its sub-cards exist. This works because the cell stores a
        // reference and the sub-cards are added to the same list object afterwards.
        legoCellModel.model.add(legoCellItemModel);

        // groundSubCard is a separate variable so that legoCellItemModel keeps pointing at the
        // parent item while its five sub-cards are added.
        LegoCellItemModel groundSubCard = new LegoCellItemModel();
        groundSubCard.cellId = "19000497";
        // Sub-card pids extend the parent item's pid one level deeper:
        // "43001347_4_39000414_5_19000496" + "_0_" + "19000497".
        groundSubCard.pid = "43001347_4_39000414_5_19000496_0_19000497";
        groundSubCard.scm = "";
        groundSubCard.type = "STOCK_DETAIL";
        groundSubCard.clientResourceID = "STOCK_DETAIL_MIN1_KLINE_CARD";
        groundSubCard.name = "1分";
        groundSubCard.hasRedPoint = false;
        groundSubCard.autoRefresh = false;
        groundSubCard.requestPara = new HashMap<>();
        groundSubCard.appId = "";
        groundSubCard.appPath = "";
        // Sub-cards have no list of their own, so the nesting stops at this third level.
        groundSubCard.list = null;
        // Appends to the parent item's list, not to the cell's model, so these five entries do not
        // count toward the cell's showSize of 6.
        legoCellItemModel.list.add(groundSubCard);

        // A fresh instance for each sub-card, for the same reason as for the reused cell and item
        // variables: the earlier sub-card is already held by the list.
        groundSubCard = new LegoCellItemModel();
        groundSubCard.cellId = "19000498";
        groundSubCard.pid = "43001347_4_39000414_5_19000496_1_19000498";
        groundSubCard.scm = "";
        groundSubCard.type = "STOCK_DETAIL";
        groundSubCard.clientResourceID = "STOCK_DETAIL_MIN5_KLINE_CARD";
        groundSubCard.name = "5分";
        groundSubCard.hasRedPoint = false;
        groundSubCard.autoRefresh = false;
        groundSubCard.requestPara = new HashMap<>();
        groundSubCard.appId = "";
        groundSubCard.appPath = "";
        groundSubCard.list = null;
        legoCellItemModel.list.add(groundSubCard);

        groundSubCard = new LegoCellItemModel();
        groundSubCard.cellId = "19000499";
        groundSubCard.pid = "43001347_4_39000414_5_19000496_2_19000499";
        groundSubCard.scm = "";
        groundSubCard.type = "STOCK_DETAIL";
        groundSubCard.clientResourceID = "STOCK_DETAIL_MIN15_KLINE_CARD";
        groundSubCard.name = "15分";
        groundSubCard.hasRedPoint = false;
        groundSubCard.autoRefresh = false;
        groundSubCard.requestPara = new HashMap<>();
        groundSubCard.appId = "";
        groundSubCard.appPath = "";
        groundSubCard.list = null;
        legoCellItemModel.list.add(groundSubCard);

        groundSubCard = new LegoCellItemModel();
        groundSubCard.cellId = "19000500";
        groundSubCard.pid = "43001347_4_39000414_5_19000496_3_19000500";
        groundSubCard.scm = "";
        groundSubCard.type = "STOCK_DETAIL";
        groundSubCard.clientResourceID = "STOCK_DETAIL_MIN30_KLINE_CARD";
        groundSubCard.name = "30分";
        groundSubCard.hasRedPoint = false;
        groundSubCard.autoRefresh = false;
        groundSubCard.requestPara = new HashMap<>();
        groundSubCard.appId = "";
        groundSubCard.appPath = "";
        groundSubCard.list = null;
        legoCellItemModel.list.add(groundSubCard);

        groundSubCard = new LegoCellItemModel();
        groundSubCard.cellId = "19000501";
        groundSubCard.pid = "43001347_4_39000414_5_19000496_4_19000501";
        groundSubCard.scm = "";
        groundSubCard.type = "STOCK_DETAIL";
        groundSubCard.clientResourceID = "STOCK_DETAIL_MIN60_KLINE_CARD";
        groundSubCard.name = "60分";
        groundSubCard.hasRedPoint = false;
        groundSubCard.autoRefresh = false;
        groundSubCard.requestPara = new HashMap<>();
        groundSubCard.appId = "";
        groundSubCard.appPath = "";
        groundSubCard.list = null;
        legoCellItemModel.list.add(groundSubCard);


        // The TAB cell joins the template only after all six items and five sub-cards are built.
        // The reference semantics would allow adding it earlier.
        templateModel.cells.add(legoCellModel);
        //CELL 6
        legoCellModel = new LegoCellModel();
        legoCellModel.cellId = "19000493";
        legoCellModel.pid = "43001347_5_19000493";
        legoCellModel.scm = "";
        // The second TAB cell and the last cell. It is sticky like the first cell.
        legoCellModel.type = "TAB";
        legoCellModel.margin = "20";
        // Set to 5, which equals the number of items added to this cell below.
        legoCellModel.showSize = 5;
        legoCellModel.sticky = true;
        legoCellModel.model = new ArrayList<>();

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000488";
        legoCellItemModel.pid = "43001347_5_19000493_0_19000488";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
        legoCellItemModel.name = "要闻";
        // hasRedPoint is true only for the first three items of this cell. Every other card in the
        // template leaves it false.
        legoCellItemModel.hasRedPoint = true;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000489";
        legoCellItemModel.pid = "43001347_5_19000493_1_19000489";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_BULLETIN_CARD";
        legoCellItemModel.name = "公告";
        legoCellItemModel.hasRedPoint = true;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000490";
        legoCellItemModel.pid = "43001347_5_19000493_2_19000490";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_REPORT_CARD";
        legoCellItemModel.name = "研报";
        legoCellItemModel.hasRedPoint = true;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000491";
        legoCellItemModel.pid = "43001347_5_19000493_3_19000491";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_FUND_FLOW_CARD";
        legoCellItemModel.name = "资金";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId = "19000492";
        legoCellItemModel.pid = "43001347_5_19000493_4_19000492";
        legoCellItemModel.scm = "";
        legoCellItemModel.type = "STOCK_DETAIL";
        legoCellItemModel.clientResourceID = "STOCK_DETAIL_FINANCE_VIEW_CARD";
        legoCellItemModel.name = "财务";
        legoCellItemModel.hasRedPoint = false;
        legoCellItemModel.autoRefresh = false;
        legoCellItemModel.requestPara = new HashMap<>();
        legoCellItemModel.appId = "";
        legoCellItemModel.appPath = "";
        legoCellItemModel.list = null;
        legoCellModel.model.add(legoCellItemModel);

        // Sixth and final cell, index 5 in its pid. Any cell added after it would need index 6.
        templateModel.cells.add(legoCellModel);

        // Links the finished model into the result object created at the top. Nothing is set on
        // legoTemplate except templateModel.
        legoTemplate.templateModel = templateModel;

        // Each call returns a new wrapper around a newly built tree, so callers never share
        // mutable template objects.
        return new TransformerTemplateToRenderModel(legoTemplate);
    }

}
