/*
 * Builds a fixed stock detail page layout as a Lego model tree and wraps it for rendering, in the
 * same way as the companion template class but with its own template id. The static method fills
 * one LegoTemplateModel with four cells in list order: a sticky info card with ten quote fields,
 * an event bar, a six-item chart tab cell and a sticky four-item tab cell. The sixth chart item is
 * the only one here that carries a second-level list, holding five nested items. The result is set
 * on a LegoTemplateResult and passed to the TransformerTemplateToRenderModel constructor, with no
 * state shared between calls.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCKDETAIL_MRI_SH {

    /**
     * Every call builds a new tree from literals and returns it, so callers get independent copies
     * and nothing is read from or kept in static state.
     */
    public static TransformerTemplateToRenderModel createStockDetailTemplate() {
        LegoTemplateResult result = new LegoTemplateResult();
        new LegoTemplateModel();
        LegoTemplateModel templateModel = new LegoTemplateModel();

        templateModel.templateName ="lego_stock_detail_mri_cn_20180320_alipay";
        // The id 43001335 starts every pid below. Some cellIds, such as 19000495 and 39000409,
        // also appear in the companion template, but their pids differ because each pid carries
        // this template's id and positions.
        templateModel.legoTemplateID="43001335";
        templateModel.legoTemplateVersion="";
        templateModel.type="LEGO";
        templateModel.clientTemplateId="1";
        templateModel.templateUTName="mri_cn";
        templateModel.cells=new ArrayList<LegoCellModel>();
        // The long suffix is required because the literal exceeds the int range.
        templateModel.lastModified=1543571376000l;
        templateModel.scm="DEFAULT";
        templateModel.mtrAbtest="lego";

        // As in the first cell of the companion template: SINGLE, showSize -1, margin "0" and
        // sticky true.
        LegoCellModel legoCellModel = new LegoCellModel();
        legoCellModel.cellId="20000423";
        legoCellModel.pid="43001335_0_20000423";
        legoCellModel.scm="";
        legoCellModel.type="SINGLE";
        legoCellModel.margin="0";
        legoCellModel.showSize=-1;
        legoCellModel.sticky=true;

        legoCellModel.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel = new LegoCellItemModel();
        legoCellItemModel.cellId="20000423";
        legoCellItemModel.pid="43001335_0_20000423";
        legoCellItemModel.scm="";
        legoCellItemModel.type="STOCK_DETAIL";
        legoCellItemModel.clientResourceID="STOCK_DETAIL_INFO_CARD";
        legoCellItemModel.name="STOCK_DETAIL_INFO_CARD_HS_MRI";
        legoCellItemModel.hasRedPoint=false;
        legoCellItemModel.autoRefresh=false;
        // The map is created before the four puts below, which would otherwise throw a
        // NullPointerException.
        legoCellItemModel.requestPara=new HashMap<>();
        legoCellItemModel.appId="";
        legoCellItemModel.appPath="";
        legoCellItemModel.list=null;
        // Here the code list and the field list line up position by position with matching labels.
        // For example, the third entries Q.7 and amount both map to 成交额, and the last entries Q.9
        // and downNum both map to 下跌.
        legoCellItemModel.requestPara.put("showList","Q.1,Q.2,Q.7,Q.5,Q.3,Q.4,Q.6,Q.8,Q.10,Q.9");
        // showValue and sdkShowValue hold JSON object text with escaped quotes, and their keys
        // appear in a different order from the lists, so only the list strings carry the sequence.
        legoCellItemModel.requestPara.put("showValue","{\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.3\":\"最高\",\"Q.6\":\"成交量\",\"Q.5\":\"振幅\",\"Q.10\":\"平盘\",\"Q.8\":\"上涨\",\"Q.7\":\"成交额\",\"Q.9\":\"下跌\"}");
        legoCellItemModel.requestPara.put("sdkShowValue","{\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"amount\":\"成交额\",\"amplitude\":\"振幅\",\"high\":\"最高\",\"low\":\"最低\",\"downNum\":\"下跌\",\"open\":\"今开\",\"flatNum\":\"平盘\",\"upNum\":\"上涨\"}");
        legoCellItemModel.requestPara.put("sdkShowList","open,lastClose,amount,amplitude,high,low,volume,upNum,flatNum,downNum");

        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        LegoCellModel cellModel1 = new LegoCellModel();

        // Same cellId as the event bar in the companion template; only the template id prefix in
        // its pid differs.
        cellModel1.cellId="19000495";
        cellModel1.pid="43001335_1_19000495";
        cellModel1.scm="";
        cellModel1.type="SINGLE";
        cellModel1.margin="20";
        cellModel1.showSize=-1;
        cellModel1.sticky=false;

        cellModel1.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel1 = new LegoCellItemModel();

        legoCellItemModel1.cellId="19000495";
        legoCellItemModel1.pid="43001335_1_19000495";
        legoCellItemModel1.scm="";
        legoCellItemModel1.type="LEGO";
        legoCellItemModel1.clientResourceID="STOCK_DETAIL_EVENTBAR_CARD";
        legoCellItemModel1.name="大事记";
        legoCellItemModel1.hasRedPoint=false;
        legoCellItemModel1.autoRefresh=false;
        legoCellItemModel1.requestPara=new HashMap<>();

        legoCellItemModel1.appId="";
        legoCellItemModel1.appPath="";
        legoCellItemModel1.list=null;

        cellModel1.model.add(legoCellItemModel1);

        templateModel.cells.add(cellModel1);

        LegoCellModel cellModel2 = new LegoCellModel();

        cellModel2.cellId="39000414";
        cellModel2.pid="43001335_2_39000414";
        cellModel2.scm="";
        cellModel2.type="TAB";
        cellModel2.margin="20";
        // showSize 6 matches the six items added to this tab: minute, five-day, day, week, month
        // and the nested minute-interval item.
        cellModel2.showSize=6;
        cellModel2.sticky=false;

        cellModel2.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel2 = new LegoCellItemModel();

        legoCellItemModel2.cellId="39000409";
        // The pid is the tab cell's pid followed by the item's index 0 and its cellId 39000409.
        legoCellItemModel2.pid="43001335_2_39000414_0_39000409";
        legoCellItemModel2.scm="";
        legoCellItemModel2.type="STOCK_DETAIL";
        legoCellItemModel2.clientResourceID="STOCK_DETAIL_MINUTE_CHART_CARD";
        legoCellItemModel2.name="分时";
        legoCellItemModel2.hasRedPoint=false;
        legoCellItemModel2.autoRefresh=true;
        legoCellItemModel2.requestPara=new HashMap<>();

        legoCellItemModel2.appId="";
        legoCellItemModel2.appPath="";
        legoCellItemModel2.list=null;

        cellModel2.model.add(legoCellItemModel2);

        LegoCellItemModel legoCellItemModel3 = new LegoCellItemModel();

        legoCellItemModel3.cellId="39000413";
        legoCellItemModel3.pid="43001335_2_39000414_1_39000413";
        legoCellItemModel3.scm="";
        legoCellItemModel3.type="STOCK_DETAIL";
        legoCellItemModel3.clientResourceID="STOCK_DETAIL_FIVEDAY_MINUTE_CHART_CARD";
        legoCellItemModel3.name="五日";
        legoCellItemModel3.hasRedPoint=false;
        // The five-day item also sets autoRefresh true, so both minute-based tabs refresh and the
        // K-line tabs do not.
        legoCellItemModel3.autoRefresh=true;
        legoCellItemModel3.requestPara=new HashMap<>();

        legoCellItemModel3.appId="";
        legoCellItemModel3.appPath="";
        legoCellItemModel3.list=null;

        cellModel2.model.add(legoCellItemModel3);


        LegoCellItemModel legoCellItemModel4= new LegoCellItemModel();

        legoCellItemModel4.cellId="19000485";
        legoCellItemModel4.pid="43001335_2_39000414_2_19000485";
        legoCellItemModel4.scm="";
        legoCellItemModel4.type="STOCK_DETAIL";
        legoCellItemModel4.clientResourceID="STOCK_DETAIL_DAY_KLINE_CARD";
        legoCellItemModel4.name="日K";
        legoCellItemModel4.hasRedPoint=false;
        legoCellItemModel4.autoRefresh=false;
        legoCellItemModel4.requestPara=new HashMap<>();

        legoCellItemModel4.appId="";
        legoCellItemModel4.appPath="";
        legoCellItemModel4.list=null;

        cellModel2.model.add(legoCellItemModel4);

        LegoCellItemModel legoCellItemModel5= new LegoCellItemModel();

        legoCellItemModel5.cellId="19000486";
        legoCellItemModel5.pid="43001335_2_39000414_3_19000486";
        legoCellItemModel5.scm="";
        legoCellItemModel5.type="STOCK_DETAIL";
        legoCellItemModel5.clientResourceID="STOCK_DETAIL_WEEK_KLINE_CARD";
        legoCellItemModel5.name="周K";
        legoCellItemModel5.hasRedPoint=false;
        legoCellItemModel5.autoRefresh=false;
        legoCellItemModel5.requestPara=new HashMap<>();

        legoCellItemModel5.appId="";
        legoCellItemModel5.appPath="";
        legoCellItemModel5.list=null;

        cellModel2.model.add(legoCellItemModel5);

        LegoCellItemModel legoCellItemModel6= new LegoCellItemModel();

        legoCellItemModel6.cellId="19000487";
        legoCellItemModel6.pid="43001335_2_39000414_4_19000487";
        legoCellItemModel6.scm="";
        legoCellItemModel6.type="STOCK_DETAIL";
        legoCellItemModel6.clientResourceID="STOCK_DETAIL_MON_KLINE_CARD";
        legoCellItemModel6.name="月K";
        legoCellItemModel6.hasRedPoint=false;
        legoCellItemModel6.autoRefresh=false;
        legoCellItemModel6.requestPara=new HashMap<>();

        legoCellItemModel6.appId="";
        legoCellItemModel6.appPath="";
        legoCellItemModel6.list=null;

        cellModel2.model.add(legoCellItemModel6);

        LegoCellItemModel legoCellItemModel7= new LegoCellItemModel();

        legoCellItemModel7.cellId="19000496";
        legoCellItemModel7.pid="43001335_2_39000414_5_19000496";
        legoCellItemModel7.scm="";
        legoCellItemModel7.type="STOCK_DETAIL";
        legoCellItemModel7.clientResourceID="STOCK_DETAIL_MIN_KLINE_CARD";
        legoCellItemModel7.name="分钟";
        legoCellItemModel7.hasRedPoint=false;
        legoCellItemModel7.autoRefresh=false;
        legoCellItemModel7.requestPara=new HashMap<>();

        legoCellItemModel7.appId="";
        legoCellItemModel7.appPath="";
        // This item alone gets a non-null list. The five items added to it extend its pid again:
        // 43001335_2_39000414_5_19000496 plus index 0 and 19000497 gives the first child's pid.
        legoCellItemModel7.list=new ArrayList<LegoCellItemModel>();
        LegoCellItemModel legoCellItemModel7_1 =new LegoCellItemModel();
        legoCellItemModel7_1.cellId="19000497";
        // The 5 in this pid matches this item's position as the sixth entry of cellModel2.model.
        // The trailing index runs 0 to 4 across the five children, in the order of their add
        // calls.
        legoCellItemModel7_1.pid="43001335_2_39000414_5_19000496_0_19000497";
        legoCellItemModel7_1.scm="";
        legoCellItemModel7_1.type="STOCK_DETAIL";
        legoCellItemModel7_1.clientResourceID="STOCK_DETAIL_MIN1_KLINE_CARD";
        legoCellItemModel7_1.name="1分";
        legoCellItemModel7_1.hasRedPoint=false;
        legoCellItemModel7_1.autoRefresh=false;
        legoCellItemModel7_1.requestPara=new HashMap<>();
        legoCellItemModel7_1.appId="";
        legoCellItemModel7_1.appPath="";
        // Nested children end the tree: each has a null list and an empty parameter map.
        legoCellItemModel7_1.list=null;

        legoCellItemModel7.list.add(legoCellItemModel7_1);

        LegoCellItemModel legoCellItemModel7_2 =new LegoCellItemModel();
        legoCellItemModel7_2.cellId="19000498";
        legoCellItemModel7_2.pid="43001335_2_39000414_5_19000496_1_19000498";
        legoCellItemModel7_2.scm="";
        legoCellItemModel7_2.type="STOCK_DETAIL";
        legoCellItemModel7_2.clientResourceID="STOCK_DETAIL_MIN5_KLINE_CARD";
        legoCellItemModel7_2.name="5分";
        legoCellItemModel7_2.hasRedPoint=false;
        legoCellItemModel7_2.autoRefresh=false;
        legoCellItemModel7_2.requestPara=new HashMap<>();
        legoCellItemModel7_2.appId="";
        legoCellItemModel7_2.appPath="";
        legoCellItemModel7_2.list=null;

        legoCellItemModel7.list.add(legoCellItemModel7_2);

        LegoCellItemModel legoCellItemModel7_3 =new LegoCellItemModel();
        legoCellItemModel7_3.cellId="19000499";
        legoCellItemModel7_3.pid="43001335_2_39000414_5_19000496_2_19000499";
        legoCellItemModel7_3.scm="";
        legoCellItemModel7_3.type="STOCK_DETAIL";
        legoCellItemModel7_3.clientResourceID="STOCK_DETAIL_MIN15_KLINE_CARD";
        legoCellItemModel7_3.name="15分";
        legoCellItemModel7_3.hasRedPoint=false;
        legoCellItemModel7_3.autoRefresh=false;
        legoCellItemModel7_3.requestPara=new HashMap<>();
        legoCellItemModel7_3.appId="";
        legoCellItemModel7_3.appPath="";
        legoCellItemModel7_3.list=null;

        legoCellItemModel7.list.add(legoCellItemModel7_3);

        LegoCellItemModel legoCellItemModel7_4 =new LegoCellItemModel();
        legoCellItemModel7_4.cellId="19000500";
        legoCellItemModel7_4.pid="43001335_2_39000414_5_19000496_3_19000500";
        legoCellItemModel7_4.scm="";
        legoCellItemModel7_4.type="STOCK_DETAIL";
        legoCellItemModel7_4.clientResourceID="STOCK_DETAIL_MIN30_KLINE_CARD";
        legoCellItemModel7_4.name="30分";
        legoCellItemModel7_4.hasRedPoint=false;
        legoCellItemModel7_4.autoRefresh=false;
        legoCellItemModel7_4.requestPara=new HashMap<>();
        legoCellItemModel7_4.appId="";
        legoCellItemModel7_4.appPath="";
        legoCellItemModel7_4.list=null;

        legoCellItemModel7.list.add(legoCellItemModel7_4);

        LegoCellItemModel legoCellItemModel7_5 =new LegoCellItemModel();
        legoCellItemModel7_5.cellId="19000501";
        legoCellItemModel7_5.pid="43001335_2_39000414_5_19000496_4_19000501";
        legoCellItemModel7_5.scm="";
        legoCellItemModel7_5.type="STOCK_DETAIL";
        legoCellItemModel7_5.clientResourceID="STOCK_DETAIL_MIN60_KLINE_CARD";
        legoCellItemModel7_5.name="60分";
        legoCellItemModel7_5.hasRedPoint=false;
        legoCellItemModel7_5.autoRefresh=false;
        legoCellItemModel7_5.requestPara=new HashMap<>();
        legoCellItemModel7_5.appId="";
        legoCellItemModel7_5.appPath="";
        legoCellItemModel7_5.list=null;

        // Five children are added in pid-index order 0 to 4: 1-, 5-, 15-, 30- and 60-minute
        // resources.
        legoCellItemModel7.list.add(legoCellItemModel7_5);

        cellModel2.model.add(legoCellItemModel7);

        templateModel.cells.add(cellModel2);

        LegoCellModel cellModel3 = new LegoCellModel();

        cellModel3.cellId="39000418";
        cellModel3.pid="43001335_3_39000418";
        cellModel3.scm="";
        // A second TAB cell whose showSize 4 equals its four items. It is sticky, so the first and
        // last cells are the two sticky cells in this template.
        cellModel3.type="TAB";
        cellModel3.margin="20";
        cellModel3.showSize=4;
        cellModel3.sticky=true;

        cellModel3.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModelx = new LegoCellItemModel();

        legoCellItemModelx.cellId="39000417";
        legoCellItemModelx.pid="43001335_3_39000418_0_39000417";
        legoCellItemModelx.scm="";
        legoCellItemModelx.type="STOCK_DETAIL";
        legoCellItemModelx.clientResourceID="STOCK_DETAIL_INDEX_COMPONENT_CARD";
        legoCellItemModelx.name="成份股";
        legoCellItemModelx.hasRedPoint=false;
        // This item sets autoRefresh true alongside the two minute chart items of the other tab.
        legoCellItemModelx.autoRefresh=true;
        legoCellItemModelx.requestPara=new HashMap<>();

        legoCellItemModelx.appId="";
        legoCellItemModelx.appPath="";
        legoCellItemModelx.list=null;
        // These are the only request parameters outside the info card. Both values are strings,
        // including the order rule "0".
        legoCellItemModelx.requestPara.put("area","CN");
        legoCellItemModelx.requestPara.put("orderRule","0");

        cellModel3.model.add(legoCellItemModelx);

        // Despite its name this variable holds a LegoCellItemModel, the second item of cellModel3
        // at index 1, as its pid shows.
        LegoCellItemModel cellModel3x = new LegoCellItemModel();

        cellModel3x.cellId="20000424";
        cellModel3x.pid="43001335_3_39000418_1_20000424";
        cellModel3x.scm="";
        cellModel3x.type="STOCK_DETAIL";
        cellModel3x.clientResourceID="STOCK_DETAIL_INDEX_FUND_CARD";
        cellModel3x.name="相关基金";
        cellModel3x.hasRedPoint=false;
        cellModel3x.autoRefresh=false;
        cellModel3x.requestPara=new HashMap<>();

        cellModel3x.appId="";
        cellModel3x.appPath="";
        cellModel3x.list=null;

        cellModel3.model.add(cellModel3x);

        LegoCellItemModel cellModel3y = new LegoCellItemModel();

        // The companion template uses 19000488 as a whole SINGLE cell, but here it is the third
        // tab item, index 2 in its pid. It keeps hasRedPoint true as the only item in this
        // template that has it.
        cellModel3y.cellId="19000488";
        cellModel3y.pid="43001335_3_39000418_2_19000488";
        cellModel3y.scm="";
        cellModel3y.type="STOCK_DETAIL";
        cellModel3y.clientResourceID="STOCK_DETAIL_NEWS_CARD";
        cellModel3y.name="要闻";
        cellModel3y.hasRedPoint=true;
        cellModel3y.autoRefresh=false;
        cellModel3y.requestPara=new HashMap<>();

        cellModel3y.appId="";
        cellModel3y.appPath="";
        cellModel3y.list=null;

        cellModel3.model.add(cellModel3y);

        LegoCellItemModel cellModel3z = new LegoCellItemModel();

        // The fourth item at index 3 closes cellModel3, so the pid indices 0 to 3 match the four
        // add calls.
        cellModel3z.cellId="20000425";
        cellModel3z.pid="43001335_3_39000418_3_20000425";
        cellModel3z.scm="";
        cellModel3z.type="STOCK_DETAIL";
        cellModel3z.clientResourceID="STOCK_DETAIL_INDEX_INFO_CARD";
        cellModel3z.name="简况";
        cellModel3z.hasRedPoint=false;
        cellModel3z.autoRefresh=false;
        cellModel3z.requestPara=new HashMap<>();

        cellModel3z.appId="";
        cellModel3z.appPath="";
        cellModel3z.list=null;

        cellModel3.model.add(cellModel3z);

        templateModel.cells.add(cellModel3);


        // The result has to hold the filled model before it is wrapped, and the wrapper is what
        // callers receive.
        result.templateModel = templateModel;
        TransformerTemplateToRenderModel template = new TransformerTemplateToRenderModel(result);

        return template;

    }
}
