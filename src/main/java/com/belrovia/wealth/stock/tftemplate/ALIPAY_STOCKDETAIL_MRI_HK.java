/*
 * Builds one fixed page layout for a stock detail screen as a tree of Lego models and wraps it for
 * rendering. The static method fills a LegoTemplateModel with four cells in list order: a sticky
 * info card, an event bar, a tab cell with four chart items, and a news card. Each cell holds a
 * list of item models. Each item names the client resource to show and carries its own request
 * parameter map. The finished model is set on a LegoTemplateResult and passed to the
 * TransformerTemplateToRenderModel constructor, and each call builds a new object graph with no
 * shared state.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCKDETAIL_MRI_HK {

    /**
     * Takes no input and builds the whole tree from literals on every call, so two calls return
     * separate object graphs and changing one returned template cannot affect a later call.
     */
    public static TransformerTemplateToRenderModel createStockDetailTemplate() {
        LegoTemplateResult result = new LegoTemplateResult();
        new LegoTemplateModel();
        LegoTemplateModel templateModel = new LegoTemplateModel();

        templateModel.templateName ="lego_stock_detail_mri_hk_20180202_alipay";
        // This id is the first segment of every pid set below, so changing it means rewriting each
        // pid string in the method to match.
        templateModel.legoTemplateID="43001333";
        templateModel.legoTemplateVersion="";
        templateModel.type="LEGO";
        templateModel.clientTemplateId="1";
        templateModel.templateUTName="mri_hk";
        // The list must exist before the four add calls further down; their order fixes each
        // cell's index, and that index is repeated as the second pid segment (0 to 3).
        templateModel.cells=new ArrayList<LegoCellModel>();
        // The lowercase l makes this a long literal, which is needed because the value is larger
        // than the int range and would not compile as a plain int.
        templateModel.lastModified=1543561191000l;
        templateModel.scm="DEFAULT";
        templateModel.mtrAbtest="lego";

        // Like every SINGLE cell here it uses showSize -1, but it differs from the later cells by
        // margin "0" and sticky true.
        LegoCellModel legoCellModel = new LegoCellModel();
        legoCellModel.cellId="20000416";
        // A cell pid is template id, the cell's index in cells, then its cellId: 43001333, 0 and
        // 20000416 give 43001333_0_20000416.
        legoCellModel.pid="43001333_0_20000416";
        legoCellModel.scm="";
        legoCellModel.type="SINGLE";
        legoCellModel.margin="0";
        legoCellModel.showSize=-1;
        legoCellModel.sticky=true;

        legoCellModel.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel = new LegoCellItemModel();
        // In a SINGLE cell the one item repeats the cell's own cellId and pid, whereas tab items
        // carry ids of their own.
        legoCellItemModel.cellId="20000416";
        legoCellItemModel.pid="43001333_0_20000416";
        legoCellItemModel.scm="";
        legoCellItemModel.type="STOCK_DETAIL";
        legoCellItemModel.clientResourceID="STOCK_DETAIL_INFO_CARD";
        legoCellItemModel.name="STOCK_DETAIL_INFO_CARD_USI";
        legoCellItemModel.hasRedPoint=false;
        legoCellItemModel.autoRefresh=false;
        // The map has to be created before the four puts below, or they would throw a
        // NullPointerException.
        legoCellItemModel.requestPara=new HashMap<>();
        legoCellItemModel.appId="";
        legoCellItemModel.appPath="";
        legoCellItemModel.list=null;
        // The values are plain strings; showValue holds a JSON object, with escaped quotes, that
        // gives one label to each of the seven codes in showList, and the JSON keys appear in a
        // different order from the list.
        legoCellItemModel.requestPara.put("showList","Q.1,Q.2,Q.16,Q.3,Q.4,Q.8,Q.9");
        legoCellItemModel.requestPara.put("showValue","{\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.16\":\"成交量\",\"Q.3\":\"最高\",\"Q.8\":\"52周高\",\"Q.9\":\"52周低\"}");
        // The sdk pair names fields instead of codes; sdkShowList has eight names, including
        // amplitude, while showList has seven codes, so the two lists are not position-aligned
        // (the third entries are Q.16 and volume, but the fourth are Q.3 and amplitude).
        legoCellItemModel.requestPara.put("sdkShowValue","{\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"amplitude\":\"振幅\",\"high\":\"最高\",\"low\":\"最低\",\"high52W\":\"52周高\",\"low52W\":\"52周低\",\"open\":\"今开\"}");
        legoCellItemModel.requestPara.put("sdkShowList","open,lastClose,volume,amplitude,high,low,high52W,low52W");

        legoCellModel.model.add(legoCellItemModel);
        templateModel.cells.add(legoCellModel);

        LegoCellModel cellModel1 = new LegoCellModel();

        cellModel1.cellId="19000495";
        cellModel1.pid="43001333_1_19000495";
        cellModel1.scm="";
        cellModel1.type="SINGLE";
        cellModel1.margin="20";
        cellModel1.showSize=-1;
        cellModel1.sticky=false;

        cellModel1.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel1 = new LegoCellItemModel();

        legoCellItemModel1.cellId="19000495";
        legoCellItemModel1.pid="43001333_1_19000495";
        legoCellItemModel1.scm="";
        // Unlike every other item in this template its type is LEGO instead of STOCK_DETAIL; like
        // the others it gets an empty parameter map rather than null.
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

        cellModel2.cellId="39000410";
        cellModel2.pid="43001333_2_39000410";
        cellModel2.scm="";
        // For a TAB cell, showSize 4 equals the number of items added below; each item has a
        // cellId different from the tab's 39000410.
        cellModel2.type="TAB";
        cellModel2.margin="20";
        cellModel2.showSize=4;
        cellModel2.sticky=false;

        cellModel2.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel2 = new LegoCellItemModel();

        legoCellItemModel2.cellId="39000409";
        // An item pid extends its cell's pid with the item's index and cellId: 43001333_2_39000410
        // plus 0 and 39000409 gives 43001333_2_39000410_0_39000409.
        legoCellItemModel2.pid="43001333_2_39000410_0_39000409";
        legoCellItemModel2.scm="";
        legoCellItemModel2.type="STOCK_DETAIL";
        legoCellItemModel2.clientResourceID="STOCK_DETAIL_MINUTE_CHART_CARD";
        legoCellItemModel2.name="分时";
        legoCellItemModel2.hasRedPoint=false;
        // This is the only item in this template with autoRefresh set to true; the day, week and
        // month items leave it false.
        legoCellItemModel2.autoRefresh=true;
        legoCellItemModel2.requestPara=new HashMap<>();

        legoCellItemModel2.appId="";
        legoCellItemModel2.appPath="";
        legoCellItemModel2.list=null;

        cellModel2.model.add(legoCellItemModel2);

        LegoCellItemModel legoCellItemModel3 = new LegoCellItemModel();

        legoCellItemModel3.cellId="19000485";
        legoCellItemModel3.pid="43001333_2_39000410_1_19000485";
        legoCellItemModel3.scm="";
        legoCellItemModel3.type="STOCK_DETAIL";
        legoCellItemModel3.clientResourceID="STOCK_DETAIL_DAY_KLINE_CARD";
        legoCellItemModel3.name="日K";
        legoCellItemModel3.hasRedPoint=false;
        legoCellItemModel3.autoRefresh=false;
        legoCellItemModel3.requestPara=new HashMap<>();

        legoCellItemModel3.appId="";
        legoCellItemModel3.appPath="";
        legoCellItemModel3.list=null;

        cellModel2.model.add(legoCellItemModel3);

        LegoCellItemModel legoCellItemModel4= new LegoCellItemModel();

        legoCellItemModel4.cellId="19000486";
        legoCellItemModel4.pid="43001333_2_39000410_2_19000486";
        legoCellItemModel4.scm="";
        legoCellItemModel4.type="STOCK_DETAIL";
        legoCellItemModel4.clientResourceID="STOCK_DETAIL_WEEK_KLINE_CARD";
        legoCellItemModel4.name="周K";
        legoCellItemModel4.hasRedPoint=false;
        legoCellItemModel4.autoRefresh=false;
        legoCellItemModel4.requestPara=new HashMap<>();

        legoCellItemModel4.appId="";
        legoCellItemModel4.appPath="";
        legoCellItemModel4.list=null;

        cellModel2.model.add(legoCellItemModel4);

        LegoCellItemModel legoCellItemModel5= new LegoCellItemModel();

        legoCellItemModel5.cellId="19000487";
        legoCellItemModel5.pid="43001333_2_39000410_3_19000487";
        legoCellItemModel5.scm="";
        legoCellItemModel5.type="STOCK_DETAIL";
        legoCellItemModel5.clientResourceID="STOCK_DETAIL_MON_KLINE_CARD";
        legoCellItemModel5.name="月K";
        legoCellItemModel5.hasRedPoint=false;
        legoCellItemModel5.autoRefresh=false;
        legoCellItemModel5.requestPara=new HashMap<>();

        legoCellItemModel5.appId="";
        legoCellItemModel5.appPath="";
        legoCellItemModel5.list=null;

        cellModel2.model.add(legoCellItemModel5);

        templateModel.cells.add(cellModel2);

        LegoCellModel cellModel3 = new LegoCellModel();

        cellModel3.cellId="19000488";
        cellModel3.pid="43001333_3_19000488";
        cellModel3.scm="";
        cellModel3.type="SINGLE";
        cellModel3.margin="20";
        cellModel3.showSize=-1;
        cellModel3.sticky=false;

        cellModel3.model=new ArrayList<LegoCellItemModel>();

        LegoCellItemModel legoCellItemModel6= new LegoCellItemModel();

        legoCellItemModel6.cellId="19000488";
        legoCellItemModel6.pid="43001333_3_19000488";
        legoCellItemModel6.scm="";
        legoCellItemModel6.type="STOCK_DETAIL";
        legoCellItemModel6.clientResourceID="STOCK_DETAIL_NEWS_CARD";
        legoCellItemModel6.name="要闻";
        // The news item is the only one here with hasRedPoint true.
        legoCellItemModel6.hasRedPoint=true;
        legoCellItemModel6.autoRefresh=false;
        legoCellItemModel6.requestPara=new HashMap<>();

        legoCellItemModel6.appId="";
        legoCellItemModel6.appPath="";
        legoCellItemModel6.list=null;

        cellModel3.model.add(legoCellItemModel6);

        templateModel.cells.add(cellModel3);

        // The model is set on the result before the wrapper is constructed, so the wrapper
        // receives the finished cell tree.
        result.templateModel = templateModel;
        TransformerTemplateToRenderModel template = new TransformerTemplateToRenderModel(result);
        return template;

    }
}
