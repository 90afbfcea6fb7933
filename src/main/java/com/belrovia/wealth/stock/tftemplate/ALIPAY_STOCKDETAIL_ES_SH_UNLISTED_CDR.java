/*
 * Builds the layout of one stock-detail page from hard-coded literals, as a Lego template wrapped
 * for rendering. The single static method creates a LegoTemplateModel and appends six
 * LegoCellModel entries to its cells list. Each cell gets one or more LegoCellItemModel entries,
 * and one tab item holds a further level of items. Objects are linked only by adding children to
 * their parents' lists, and all of them are created anew on each call, so no state is shared
 * between calls. The finished template is stored in a LegoTemplateResult, which is the only
 * argument given to the returned TransformerTemplateToRenderModel.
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
 * @ClassName ALIPAY_STOCKDETAIL_ES_SH_UNLISTED_CDR
 * @Description lego模版
 **/
public class ALIPAY_STOCKDETAIL_ES_SH_UNLISTED_CDR {

    /**
     * lego模版转换渲染Model
     * @return renderModel
     */
    public static TransformerTemplateToRenderModel createRenderModel() {
        // Outer result object. It stays empty until the fully built template is assigned to its
        // templateModel field just before the return.
        LegoTemplateResult templateModel = new LegoTemplateResult();
        new LegoTemplateModel();
        // Root of the layout. Its legoTemplateID is repeated as the first segment of every pid
        // below, so changing the ID here means changing every pid with it.
        LegoTemplateModel switch_templateModel = new LegoTemplateModel();
        switch_templateModel.templateName = "lego_stock_detail_830_cdr_pre";
        switch_templateModel.legoTemplateID = "43001353";
        switch_templateModel.legoTemplateVersion = "";
        switch_templateModel.type = "LEGO";
        switch_templateModel.clientTemplateId = "1";
        switch_templateModel.templateUTName = "es_sh_unlisted";
        // cells must be a list before the first add below. Each cell's position in this list is
        // simply the order in which it is appended, from 0 to 5.
        switch_templateModel.cells = new ArrayList<>();
        // The lowercase l suffix makes this a long literal; the value exceeds the int range, so
        // without the suffix it would not compile.
        switch_templateModel.lastModified = 1543570681000l;
        switch_templateModel.scm = "DEFAULT";
        switch_templateModel.mtrAbtest = "lego";
        
        // First cell, at position 0. A cell pid joins the template ID, the cell's position in
        // cells and its cellId with underscores, e.g. 43001353_0_19000502. The position segment
        // matches only because cells are appended in this order; reordering the appends without
        // editing the pids breaks that match.
        LegoCellModel switch_cellModel = new LegoCellModel();
        switch_cellModel.cellId = "19000502";
        switch_cellModel.pid = "43001353_0_19000502";
        switch_cellModel.scm = "";
        switch_cellModel.type = "SINGLE";
        switch_cellModel.margin = "0";
        // Every SINGLE cell here uses showSize -1, while the two TAB cells set it to their item
        // count.
        switch_cellModel.showSize = -1;
        // Only this cell and the news tab cell at position 5 are sticky; all the others set false.
        switch_cellModel.sticky = true;
        switch_cellModel.model = new ArrayList<>();
        // In a SINGLE cell the one item repeats its cell's cellId and pid.
        LegoCellItemModel switch_cellItemModel = new LegoCellItemModel();
        switch_cellItemModel.cellId = "19000502";
        switch_cellItemModel.pid = "43001353_0_19000502";
        switch_cellItemModel.scm = "";
        switch_cellItemModel.type = "STOCK_DETAIL";
        switch_cellItemModel.clientResourceID = "STOCK_DETAIL_INFO_CARD_UNLISTED_CDR";
        switch_cellItemModel.name = "沪深新股详情页CDR PRE";
        switch_cellItemModel.hasRedPoint = false;
        switch_cellItemModel.autoRefresh = false;
        // requestPara must be a map before the put calls below. Items without extra parameters
        // still get an empty map rather than null.
        switch_cellItemModel.requestPara = new HashMap<>();
        switch_cellItemModel.appId = "";
        switch_cellItemModel.appPath = "";
        // list is null for every item except the minute-K item in the chart tab, which holds its
        // own sub-items.
        switch_cellItemModel.list = null;
        // JSON object, hand-escaped inside a Java string, that maps each data field key to its
        // display label; it has 10 keys. Any edit must keep the escaping intact so the text stays
        // valid JSON.
        switch_cellItemModel.requestPara.put("sdkShowValue", "{\"sharesOnline\":\"网上发行量\",\"totalIssueMV\":\"发行市值\",\"issuePrice\":\"发行价格\",\"lotRateOnline\":\"中签率\",\"dilutedPERatio\":\"发行市盈率\",\"applyCodeOnline\":\"申购代码\",\"cdrFlagVotingRights\":\"投票权\",\"cdrFlagProfit\":\"是否盈利\",\"cdrConvertRatio\":\"CDR转换率\",\"issueVol\":\"发行总量\"}");
        // Comma-separated display order of the fields, with no spaces. Each of its 10 keys is also
        // a key of sdkShowValue above, so a field added here needs a label there too.
        switch_cellItemModel.requestPara.put("sdkShowList", "applyCodeOnline,sharesOnline,issuePrice,dilutedPERatio,issueVol,totalIssueMV,lotRateOnline,cdrFlagVotingRights,cdrFlagProfit,cdrConvertRatio");
        // The item is attached to its cell and then the cell to the template. The lists hold
        // references, so a field set after these adds would still change the same objects.
        switch_cellModel.model.add(switch_cellItemModel);
        switch_templateModel.cells.add(switch_cellModel);
        
        // Position 1 cell with a single intro-entrance item and no request parameters; its pid
        // segment 1 follows the append order.
        LegoCellModel switch_cellModel1 = new LegoCellModel();
        switch_cellModel1.cellId = "19000505";
        switch_cellModel1.pid = "43001353_1_19000505";
        switch_cellModel1.scm = "";
        switch_cellModel1.type = "SINGLE";
        switch_cellModel1.margin = "0";
        switch_cellModel1.showSize = -1;
        switch_cellModel1.sticky = false;
        switch_cellModel1.model = new ArrayList<>();
        LegoCellItemModel switch_cellItemModel1 = new LegoCellItemModel();
        switch_cellItemModel1.cellId = "19000505";
        switch_cellItemModel1.pid = "43001353_1_19000505";
        switch_cellItemModel1.scm = "";
        switch_cellItemModel1.type = "STOCK_DETAIL";
        switch_cellItemModel1.clientResourceID = "STOCK_DETAIL_INTRO_ENTRANCE_CARD";
        switch_cellItemModel1.name = "了解TA";
        switch_cellItemModel1.hasRedPoint = false;
        switch_cellItemModel1.autoRefresh = false;
        switch_cellItemModel1.requestPara = new HashMap<>();
        switch_cellItemModel1.appId = "";
        switch_cellItemModel1.appPath = "";
        switch_cellItemModel1.list = null;
        switch_cellModel1.model.add(switch_cellItemModel1);
        switch_templateModel.cells.add(switch_cellModel1);
        
        // Position 2. From here on, the SINGLE and TAB cells use margin "20" instead of the "0"
        // used by the first two cells.
        LegoCellModel switch_cellModel2 = new LegoCellModel();
        switch_cellModel2.cellId = "19000495";
        switch_cellModel2.pid = "43001353_2_19000495";
        switch_cellModel2.scm = "";
        switch_cellModel2.type = "SINGLE";
        switch_cellModel2.margin = "20";
        switch_cellModel2.showSize = -1;
        switch_cellModel2.sticky = false;
        switch_cellModel2.model = new ArrayList<>();
        LegoCellItemModel switch_cellItemModel2 = new LegoCellItemModel();
        switch_cellItemModel2.cellId = "19000495";
        switch_cellItemModel2.pid = "43001353_2_19000495";
        switch_cellItemModel2.scm = "";
        // This item and the bidding item at position 3 have type "LEGO"; every other item in the
        // template is "STOCK_DETAIL".
        switch_cellItemModel2.type = "LEGO";
        switch_cellItemModel2.clientResourceID = "STOCK_DETAIL_EVENTBAR_CARD";
        switch_cellItemModel2.name = "大事记";
        switch_cellItemModel2.hasRedPoint = false;
        switch_cellItemModel2.autoRefresh = false;
        switch_cellItemModel2.requestPara = new HashMap<>();
        switch_cellItemModel2.appId = "";
        switch_cellItemModel2.appPath = "";
        switch_cellItemModel2.list = null;
        switch_cellModel2.model.add(switch_cellItemModel2);
        switch_templateModel.cells.add(switch_cellModel2);
        
        LegoCellModel switch_cellModel3 = new LegoCellModel();
        switch_cellModel3.cellId = "19000504";
        switch_cellModel3.pid = "43001353_3_19000504";
        switch_cellModel3.scm = "";
        switch_cellModel3.type = "SINGLE";
        switch_cellModel3.margin = "20";
        switch_cellModel3.showSize = -1;
        switch_cellModel3.sticky = false;
        switch_cellModel3.model = new ArrayList<>();
        LegoCellItemModel switch_cellItemModel3 = new LegoCellItemModel();
        switch_cellItemModel3.cellId = "19000504";
        switch_cellItemModel3.pid = "43001353_3_19000504";
        switch_cellItemModel3.scm = "";
        switch_cellItemModel3.type = "LEGO";
        switch_cellItemModel3.clientResourceID = "STOCK_DETAIL_BIDDING_CARD";
        switch_cellItemModel3.name = "新股申购 PRE";
        switch_cellItemModel3.hasRedPoint = false;
        switch_cellItemModel3.autoRefresh = false;
        switch_cellItemModel3.requestPara = new HashMap<>();
        switch_cellItemModel3.appId = "";
        switch_cellItemModel3.appPath = "";
        switch_cellItemModel3.list = null;
        // The bidding item's only request parameter is a cell title, which differs from the item
        // name set above because the name carries an extra suffix.
        switch_cellItemModel3.requestPara.put("cellTitle", "新股申购");
        switch_cellModel3.model.add(switch_cellItemModel3);
        switch_templateModel.cells.add(switch_cellModel3);
        
        // Position 4 TAB cell that holds six chart items. Each item pid extends the cell pid with
        // the item's index inside this tab and its own cellId, e.g. 43001353_4_39000414_0_39000409
        // for the first item.
        LegoCellModel switch_cellModel4 = new LegoCellModel();
        switch_cellModel4.cellId = "39000414";
        switch_cellModel4.pid = "43001353_4_39000414";
        switch_cellModel4.scm = "";
        // A TAB cell, unlike a SINGLE cell, holds several items in its model list, one per tab.
        switch_cellModel4.type = "TAB";
        switch_cellModel4.margin = "20";
        // Equals the six items added to this tab: minute, five-day, day K, week K, month K and the
        // minute-K group.
        switch_cellModel4.showSize = 6;
        switch_cellModel4.sticky = false;
        switch_cellModel4.model = new ArrayList<>();
        // In a TAB cell each item has its own cellId, distinct from the cell's 39000414, unlike
        // the SINGLE cells above.
        LegoCellItemModel switch_cellItemModel4 = new LegoCellItemModel();
        switch_cellItemModel4.cellId = "39000409";
        switch_cellItemModel4.pid = "43001353_4_39000414_0_39000409";
        switch_cellItemModel4.scm = "";
        switch_cellItemModel4.type = "STOCK_DETAIL";
        switch_cellItemModel4.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
        switch_cellItemModel4.name = "分时";
        switch_cellItemModel4.hasRedPoint = false;
        // autoRefresh is true only for this item and the five-day item below; every K-line item
        // keeps false.
        switch_cellItemModel4.autoRefresh = true;
        switch_cellItemModel4.requestPara = new HashMap<>();
        switch_cellItemModel4.appId = "";
        switch_cellItemModel4.appPath = "";
        switch_cellItemModel4.list = null;
        switch_cellModel4.model.add(switch_cellItemModel4);
        LegoCellItemModel switch_cellItemModel5 = new LegoCellItemModel();
        switch_cellItemModel5.cellId = "39000413";
        switch_cellItemModel5.pid = "43001353_4_39000414_1_39000413";
        switch_cellItemModel5.scm = "";
        switch_cellItemModel5.type = "STOCK_DETAIL";
        switch_cellItemModel5.clientResourceID = "STOCK_DETAIL_FIVEDAY_MINUTE_CHART_CARD";
        switch_cellItemModel5.name = "五日";
        switch_cellItemModel5.hasRedPoint = false;
        switch_cellItemModel5.autoRefresh = true;
        switch_cellItemModel5.requestPara = new HashMap<>();
        switch_cellItemModel5.appId = "";
        switch_cellItemModel5.appPath = "";
        switch_cellItemModel5.list = null;
        switch_cellModel4.model.add(switch_cellItemModel5);
        LegoCellItemModel switch_cellItemModel6 = new LegoCellItemModel();
        switch_cellItemModel6.cellId = "19000485";
        switch_cellItemModel6.pid = "43001353_4_39000414_2_19000485";
        switch_cellItemModel6.scm = "";
        switch_cellItemModel6.type = "STOCK_DETAIL";
        switch_cellItemModel6.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
        switch_cellItemModel6.name = "日K";
        switch_cellItemModel6.hasRedPoint = false;
        switch_cellItemModel6.autoRefresh = false;
        switch_cellItemModel6.requestPara = new HashMap<>();
        switch_cellItemModel6.appId = "";
        switch_cellItemModel6.appPath = "";
        switch_cellItemModel6.list = null;
        switch_cellModel4.model.add(switch_cellItemModel6);
        LegoCellItemModel switch_cellItemModel7 = new LegoCellItemModel();
        switch_cellItemModel7.cellId = "19000486";
        switch_cellItemModel7.pid = "43001353_4_39000414_3_19000486";
        switch_cellItemModel7.scm = "";
        switch_cellItemModel7.type = "STOCK_DETAIL";
        switch_cellItemModel7.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
        switch_cellItemModel7.name = "周K";
        switch_cellItemModel7.hasRedPoint = false;
        switch_cellItemModel7.autoRefresh = false;
        switch_cellItemModel7.requestPara = new HashMap<>();
        switch_cellItemModel7.appId = "";
        switch_cellItemModel7.appPath = "";
        switch_cellItemModel7.list = null;
        switch_cellModel4.model.add(switch_cellItemModel7);
        LegoCellItemModel switch_cellItemModel8 = new LegoCellItemModel();
        switch_cellItemModel8.cellId = "19000487";
        switch_cellItemModel8.pid = "43001353_4_39000414_4_19000487";
        switch_cellItemModel8.scm = "";
        switch_cellItemModel8.type = "STOCK_DETAIL";
        switch_cellItemModel8.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
        switch_cellItemModel8.name = "月K";
        switch_cellItemModel8.hasRedPoint = false;
        switch_cellItemModel8.autoRefresh = false;
        switch_cellItemModel8.requestPara = new HashMap<>();
        switch_cellItemModel8.appId = "";
        switch_cellItemModel8.appPath = "";
        switch_cellItemModel8.list = null;
        switch_cellModel4.model.add(switch_cellItemModel8);
        // Sixth tab item, index 5 in its pid. It is filled in full before being added at the end
        // of this block, after items 0 to 4, so its index still matches its position.
        LegoCellItemModel switch_cellItemModel9 = new LegoCellItemModel();
        switch_cellItemModel9.cellId = "19000496";
        switch_cellItemModel9.pid = "43001353_4_39000414_5_19000496";
        switch_cellItemModel9.scm = "";
        switch_cellItemModel9.type = "STOCK_DETAIL";
        switch_cellItemModel9.clientResourceID = "STOCK_DETAIL_MIN_KLINE_CARD";
        switch_cellItemModel9.name = "分钟";
        switch_cellItemModel9.hasRedPoint = false;
        switch_cellItemModel9.autoRefresh = false;
        switch_cellItemModel9.requestPara = new HashMap<>();
        switch_cellItemModel9.appId = "";
        switch_cellItemModel9.appPath = "";
        // Unlike every other item, list is a new list here because five sub-items follow; adding
        // to a null list would throw a NullPointerException.
        switch_cellItemModel9.list = new ArrayList<>();
        LegoCellItemModel switch_cellItemModel10 = new LegoCellItemModel();
        switch_cellItemModel10.cellId = "19000497";
        // A sub-item pid adds one more level to the parent item pid: the index within the parent's
        // list and the sub-item cellId, e.g. …_5_19000496 plus _0_19000497.
        switch_cellItemModel10.pid = "43001353_4_39000414_5_19000496_0_19000497";
        switch_cellItemModel10.scm = "";
        switch_cellItemModel10.type = "STOCK_DETAIL";
        switch_cellItemModel10.clientResourceID = "STOCK_DETAIL_MIN1_KLINE_CARD";
        switch_cellItemModel10.name = "1分";
        switch_cellItemModel10.hasRedPoint = false;
        switch_cellItemModel10.autoRefresh = false;
        switch_cellItemModel10.requestPara = new HashMap<>();
        switch_cellItemModel10.appId = "";
        switch_cellItemModel10.appPath = "";
        switch_cellItemModel10.list = null;
        // Sub-items go into the minute-K item's list, not into the tab cell's model list, so the
        // tab still counts six entries.
        switch_cellItemModel9.list.add(switch_cellItemModel10);
        LegoCellItemModel switch_cellItemModel11 = new LegoCellItemModel();
        switch_cellItemModel11.cellId = "19000498";
        switch_cellItemModel11.pid = "43001353_4_39000414_5_19000496_1_19000498";
        switch_cellItemModel11.scm = "";
        switch_cellItemModel11.type = "STOCK_DETAIL";
        switch_cellItemModel11.clientResourceID = "STOCK_DETAIL_MIN5_KLINE_CARD";
        switch_cellItemModel11.name = "5分";
        switch_cellItemModel11.hasRedPoint = false;
        switch_cellItemModel11.autoRefresh = false;
        switch_cellItemModel11.requestPara = new HashMap<>();
        switch_cellItemModel11.appId = "";
        switch_cellItemModel11.appPath = "";
        switch_cellItemModel11.list = null;
        switch_cellItemModel9.list.add(switch_cellItemModel11);
        LegoCellItemModel switch_cellItemModel12 = new LegoCellItemModel();
        switch_cellItemModel12.cellId = "19000499";
        switch_cellItemModel12.pid = "43001353_4_39000414_5_19000496_2_19000499";
        switch_cellItemModel12.scm = "";
        switch_cellItemModel12.type = "STOCK_DETAIL";
        switch_cellItemModel12.clientResourceID = "STOCK_DETAIL_MIN15_KLINE_CARD";
        switch_cellItemModel12.name = "15分";
        switch_cellItemModel12.hasRedPoint = false;
        switch_cellItemModel12.autoRefresh = false;
        switch_cellItemModel12.requestPara = new HashMap<>();
        switch_cellItemModel12.appId = "";
        switch_cellItemModel12.appPath = "";
        switch_cellItemModel12.list = null;
        switch_cellItemModel9.list.add(switch_cellItemModel12);
        LegoCellItemModel switch_cellItemModel13 = new LegoCellItemModel();
        switch_cellItemModel13.cellId = "19000500";
        switch_cellItemModel13.pid = "43001353_4_39000414_5_19000496_3_19000500";
        switch_cellItemModel13.scm = "";
        switch_cellItemModel13.type = "STOCK_DETAIL";
        switch_cellItemModel13.clientResourceID = "STOCK_DETAIL_MIN30_KLINE_CARD";
        switch_cellItemModel13.name = "30分";
        switch_cellItemModel13.hasRedPoint = false;
        switch_cellItemModel13.autoRefresh = false;
        switch_cellItemModel13.requestPara = new HashMap<>();
        switch_cellItemModel13.appId = "";
        switch_cellItemModel13.appPath = "";
        switch_cellItemModel13.list = null;
        switch_cellItemModel9.list.add(switch_cellItemModel13);
        LegoCellItemModel switch_cellItemModel14 = new LegoCellItemModel();
        switch_cellItemModel14.cellId = "19000501";
        switch_cellItemModel14.pid = "43001353_4_39000414_5_19000496_4_19000501";
        switch_cellItemModel14.scm = "";
        switch_cellItemModel14.type = "STOCK_DETAIL";
        switch_cellItemModel14.clientResourceID = "STOCK_DETAIL_MIN60_KLINE_CARD";
        switch_cellItemModel14.name = "60分";
        switch_cellItemModel14.hasRedPoint = false;
        switch_cellItemModel14.autoRefresh = false;
        switch_cellItemModel14.requestPara = new HashMap<>();
        switch_cellItemModel14.appId = "";
        switch_cellItemModel14.appPath = "";
        switch_cellItemModel14.list = null;
        // Fifth and last sub-item. The list now holds the 1, 5, 15, 30 and 60 minute items in that
        // order, at indices 0 to 4, as their pids state.
        switch_cellItemModel9.list.add(switch_cellItemModel14);
        // The minute-K group becomes the sixth and last entry of this tab. Its pid index 5 relies
        // on it being added after the five items above.
        switch_cellModel4.model.add(switch_cellItemModel9);
        // The tab cell is appended as position 4, after the four SINGLE cells, which matches its
        // pid segment.
        switch_templateModel.cells.add(switch_cellModel4);
        
        // Position 5 TAB cell with five text-content items: news, bulletins, reports, fund flow
        // and finance.
        LegoCellModel switch_cellModel5 = new LegoCellModel();
        switch_cellModel5.cellId = "19000493";
        switch_cellModel5.pid = "43001353_5_19000493";
        switch_cellModel5.scm = "";
        switch_cellModel5.type = "TAB";
        switch_cellModel5.margin = "20";
        // Equals the five items added to this tab below.
        switch_cellModel5.showSize = 5;
        // Second sticky cell; the first is the info card at position 0.
        switch_cellModel5.sticky = true;
        switch_cellModel5.model = new ArrayList<>();
        // Pid indices 0 through 4 in this tab follow the append order, as in the chart tab.
        LegoCellItemModel switch_cellItemModel15 = new LegoCellItemModel();
        switch_cellItemModel15.cellId = "19000488";
        switch_cellItemModel15.pid = "43001353_5_19000493_0_19000488";
        switch_cellItemModel15.scm = "";
        switch_cellItemModel15.type = "STOCK_DETAIL";
        switch_cellItemModel15.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
        switch_cellItemModel15.name = "要闻";
        // hasRedPoint is true only for the first three items of this tab; the fund-flow and
        // finance items keep false.
        switch_cellItemModel15.hasRedPoint = true;
        switch_cellItemModel15.autoRefresh = false;
        switch_cellItemModel15.requestPara = new HashMap<>();
        switch_cellItemModel15.appId = "";
        switch_cellItemModel15.appPath = "";
        switch_cellItemModel15.list = null;
        switch_cellModel5.model.add(switch_cellItemModel15);
        LegoCellItemModel switch_cellItemModel16 = new LegoCellItemModel();
        switch_cellItemModel16.cellId = "19000489";
        switch_cellItemModel16.pid = "43001353_5_19000493_1_19000489";
        switch_cellItemModel16.scm = "";
        switch_cellItemModel16.type = "STOCK_DETAIL";
        switch_cellItemModel16.clientResourceID = "STOCK_DETAIL_BULLETIN_CARD";
        switch_cellItemModel16.name = "公告";
        switch_cellItemModel16.hasRedPoint = true;
        switch_cellItemModel16.autoRefresh = false;
        switch_cellItemModel16.requestPara = new HashMap<>();
        switch_cellItemModel16.appId = "";
        switch_cellItemModel16.appPath = "";
        switch_cellItemModel16.list = null;
        switch_cellModel5.model.add(switch_cellItemModel16);
        LegoCellItemModel switch_cellItemModel17 = new LegoCellItemModel();
        switch_cellItemModel17.cellId = "19000490";
        switch_cellItemModel17.pid = "43001353_5_19000493_2_19000490";
        switch_cellItemModel17.scm = "";
        switch_cellItemModel17.type = "STOCK_DETAIL";
        switch_cellItemModel17.clientResourceID = "STOCK_DETAIL_REPORT_CARD";
        switch_cellItemModel17.name = "研报";
        switch_cellItemModel17.hasRedPoint = true;
        switch_cellItemModel17.autoRefresh = false;
        switch_cellItemModel17.requestPara = new HashMap<>();
        switch_cellItemModel17.appId = "";
        switch_cellItemModel17.appPath = "";
        switch_cellItemModel17.list = null;
        switch_cellModel5.model.add(switch_cellItemModel17);
        LegoCellItemModel switch_cellItemModel18 = new LegoCellItemModel();
        switch_cellItemModel18.cellId = "19000491";
        switch_cellItemModel18.pid = "43001353_5_19000493_3_19000491";
        switch_cellItemModel18.scm = "";
        switch_cellItemModel18.type = "STOCK_DETAIL";
        switch_cellItemModel18.clientResourceID = "STOCK_DETAIL_FUND_FLOW_CARD";
        switch_cellItemModel18.name = "资金";
        switch_cellItemModel18.hasRedPoint = false;
        switch_cellItemModel18.autoRefresh = false;
        switch_cellItemModel18.requestPara = new HashMap<>();
        switch_cellItemModel18.appId = "";
        switch_cellItemModel18.appPath = "";
        switch_cellItemModel18.list = null;
        switch_cellModel5.model.add(switch_cellItemModel18);
        LegoCellItemModel switch_cellItemModel19 = new LegoCellItemModel();
        switch_cellItemModel19.cellId = "19000492";
        switch_cellItemModel19.pid = "43001353_5_19000493_4_19000492";
        switch_cellItemModel19.scm = "";
        switch_cellItemModel19.type = "STOCK_DETAIL";
        switch_cellItemModel19.clientResourceID = "STOCK_DETAIL_FINANCE_VIEW_CARD";
        switch_cellItemModel19.name = "财务";
        switch_cellItemModel19.hasRedPoint = false;
        switch_cellItemModel19.autoRefresh = false;
        switch_cellItemModel19.requestPara = new HashMap<>();
        switch_cellItemModel19.appId = "";
        switch_cellItemModel19.appPath = "";
        switch_cellItemModel19.list = null;
        switch_cellModel5.model.add(switch_cellItemModel19);
        // Last cell, so the template now holds six cells at positions 0 to 5.
        switch_templateModel.cells.add(switch_cellModel5);
        
        // Attaches the finished template to the result; nothing is added to it after this point.
        templateModel.templateModel = switch_templateModel;
        
        // Each call builds every model object anew, so a caller that edits the returned structure
        // does not change what later calls return.
        return new TransformerTemplateToRenderModel(templateModel);
    }
    
}
