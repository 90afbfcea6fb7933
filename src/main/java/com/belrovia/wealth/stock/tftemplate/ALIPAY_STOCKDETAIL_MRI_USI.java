/*
 * Builds one fixed Lego template model for a US stock detail screen from literals alone. It fills
 * the template header, then appends four cells to model.cells: three SINGLE cells and one TAB
 * cell, each holding its item models. The finished model goes into a LegoTemplateResult, which is
 * passed to the TransformerTemplateToRenderModel constructor. Every call allocates a new object
 * graph and nothing is static or shared, so a model returned earlier never changes because of a
 * later call. The only ordering the code needs is that each list is created before anything is
 * added to it.
 */
package com.belrovia.wealth.stock.tftemplate;

import com.alipay.secuprod.biz.service.gw.market.model.LegoCellItemModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoCellModel;
import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ALIPAY_STOCKDETAIL_MRI_USI {
    public static TransformerTemplateToRenderModel buildStockDetailMriUsiTemplate(){
        // The result stays empty until the model is complete; templateModel is assigned only just
        // before the wrapper is built.
        LegoTemplateResult result = new LegoTemplateResult();
        LegoTemplateModel model = new LegoTemplateModel();
        model = new LegoTemplateModel();
        model.templateName = "lego_stock_detail_mri_usa_20180202_alipay";
        model.legoTemplateID = "43001339";
        model.legoTemplateVersion = "";
        model.type = "LEGO";
        model.clientTemplateId = "1";
        model.templateUTName = "mri_us";
        // The adds to model.cells below rely on this list having been created here first.
        model.cells = new ArrayList<LegoCellModel>();

        //Pid 43001339_0_20000416
        model.lastModified = 1543561276000l;
        model.scm = "DEFAULT";
        model.mtrAbtest = "lego";
        // Each pid is a literal built as template ID, zero-based cell position, then cell ID, e.g.
        // 43001339 + _0_ + 20000416. Pids are not computed from legoTemplateID, so if the ID or
        // the cell order changes, every pid must be edited by hand.
        LegoCellModel cell1 = new LegoCellModel();
        cell1.cellId = "20000416";
        cell1.pid = "43001339_0_20000416";
        cell1.scm = "";
        cell1.type = "SINGLE";
        cell1.margin = "0";
        // SINGLE cells here use -1, while the TAB cell sets showSize to its item count.
        cell1.showSize = -1;
        cell1.sticky = true;
        cell1.model = new ArrayList<>();

        LegoCellItemModel item1 = new LegoCellItemModel();
        item1.cellId = "20000416";
        item1.pid = "43001339_0_20000416";
        item1.scm = "";
        item1.type = "STOCK_DETAIL";
        item1.clientResourceID = "STOCK_DETAIL_INFO_CARD";
        item1.name ="STOCK_DETAIL_INFO_CARD_USI";
        item1.hasRedPoint = false;
        item1.autoRefresh = false;
        item1.requestPara = new HashMap<>();
        item1.appId = "";
        item1.appPath = "";
        item1.list = null;
        // showList fixes the order of seven Q codes, and showValue is JSON text that maps those
        // same seven codes to labels. When a code is added or removed, both entries must change
        // together.
        item1.requestPara.put("showList", "Q.1,Q.2,Q.16,Q.3,Q.4,Q.8,Q.9");
        item1.requestPara.put("showValue", "{\"Q.2\":\"昨收\",\"Q.1\":\"今开\",\"Q.4\":\"最低\",\"Q.16\":\"成交量\",\"Q.3\":\"最高\",\"Q.8\":\"52周高\",\"Q.9\":\"52周低\"}");
        // sdkShowValue labels exactly the eight names in sdkShowList. Matching labels link the two
        // schemes: open and Q.1 both read 今开, and lastClose and Q.2 both read 昨收. amplitude has a
        // label only on the sdk side, so that list has eight entries against seven.
        item1.requestPara.put("sdkShowValue", "{\"lastClose\":\"昨收\",\"volume\":\"成交量\",\"amplitude\":\"振幅\",\"high\":\"最高\",\"low\":\"最低\",\"high52W\":\"52周高\",\"low52W\":\"52周低\",\"open\":\"今开\"}");
        item1.requestPara.put("sdkShowList", "open,lastClose,volume,amplitude,high,low,high52W,low52W");
        // The item must be added to its cell and the cell to the template; an object missing
        // either add is left out of the result.
        cell1.model.add(item1);
        model.cells.add(cell1);

        //Pid 43001339_1_19000495
        LegoCellModel cell2 = new LegoCellModel();
        cell2.cellId = "19000495";
        cell2.pid = "43001339_1_19000495";
        cell2.scm = "";
        cell2.type = "SINGLE";
        // margin is stored as a string, not a number, on every cell.
        cell2.margin = "20";
        cell2.showSize = -1;
        cell2.sticky = false;
        cell2.model = new ArrayList<>();

        LegoCellItemModel item2 = new LegoCellItemModel();
        item2.cellId = "19000495";
        item2.pid = "43001339_1_19000495";
        item2.scm = "";
        item2.type = "LEGO";
        item2.clientResourceID = "STOCK_DETAIL_EVENTBAR_CARD";
        item2.name ="大事记";
        item2.hasRedPoint = false;
        item2.autoRefresh = false;
        item2.requestPara = new HashMap<>();
        item2.appId = "";
        item2.appPath = "";
        item2.list = null;

        cell2.model.add(item2);
        model.cells.add(cell2);

        //Pid 43001339_2_39000410
        LegoCellModel cell3 = new LegoCellModel();
        cell3.cellId = "39000410";
        cell3.pid = "43001339_2_39000410";
        cell3.scm = "";
        // This TAB cell's showSize of 4 equals the four items added to it below.
        cell3.type = "TAB";
        cell3.margin = "20";
        cell3.showSize = 4;
        cell3.sticky = false;
        cell3.model = new ArrayList<>();

        LegoCellItemModel item3 = new LegoCellItemModel();
        // A tab child has its own cell ID, and its pid extends the parent pid with the child index
        // and ID: 43001339_2_39000410 + _0_ + 39000409.
        item3.cellId = "39000409";
        item3.pid = "43001339_2_39000410_0_39000409";
        item3.scm = "";
        item3.type = "STOCK_DETAIL";
        item3.clientResourceID = "STOCK_DETAIL_MINUTE_CHART_CARD";
        item3.name ="分时";
        item3.hasRedPoint = false;
        // In this template, only this first tab item has autoRefresh set to true.
        item3.autoRefresh = true;
        item3.requestPara = new HashMap<>();
        item3.appId = "";
        item3.appPath = "";
        item3.list = null;

        // The order of these adds sets list positions 0 to 3, which must match the index written
        // into each child pid.
        cell3.model.add(item3);

        LegoCellItemModel item4 = new LegoCellItemModel();
        item4.cellId = "19000485";
        item4.pid = "43001339_2_39000410_1_19000485";
        item4.scm = "";
        item4.type = "STOCK_DETAIL";
        item4.clientResourceID = "STOCK_DETAIL_DAY_KLINE_CARD";
        item4.name ="日K";
        item4.hasRedPoint = false;
        item4.autoRefresh = false;
        item4.requestPara = new HashMap<>();
        item4.appId = "";
        item4.appPath = "";
        item4.list = null;

        cell3.model.add(item4);

        LegoCellItemModel item5 = new LegoCellItemModel();
        item5.cellId = "19000486";
        item5.pid = "43001339_2_39000410_2_19000486";
        item5.scm = "";
        item5.type = "STOCK_DETAIL";
        item5.clientResourceID = "STOCK_DETAIL_WEEK_KLINE_CARD";
        item5.name ="周K";
        item5.hasRedPoint = false;
        item5.autoRefresh = false;
        item5.requestPara = new HashMap<>();
        item5.appId = "";
        item5.appPath = "";
        item5.list = null;

        cell3.model.add(item5);

        LegoCellItemModel item6 = new LegoCellItemModel();
        item6.cellId = "19000487";
        item6.pid = "43001339_2_39000410_3_19000487";
        item6.scm = "";
        item6.type = "STOCK_DETAIL";
        item6.clientResourceID = "STOCK_DETAIL_MON_KLINE_CARD";
        item6.name ="月K";
        item6.hasRedPoint = false;
        item6.autoRefresh = false;
        item6.requestPara = new HashMap<>();
        item6.appId = "";
        item6.appPath = "";
        item6.list = null;

        // The TAB cell is added to the template only after all four children are in its list.
        cell3.model.add(item6);
        model.cells.add(cell3);

        //Pid 43001339_3_19000488
        LegoCellModel cell4 = new LegoCellModel();
        cell4.cellId = "19000488";
        cell4.pid = "43001339_3_19000488";
        cell4.scm = "";
        cell4.type = "SINGLE";
        cell4.margin = "20";
        cell4.showSize = -1;
        cell4.sticky = false;
        cell4.model = new ArrayList<>();

        LegoCellItemModel item7 = new LegoCellItemModel();
        item7.cellId = "19000488";
        item7.pid = "43001339_3_19000488";
        item7.scm = "";
        item7.type = "STOCK_DETAIL";
        item7.clientResourceID = "STOCK_DETAIL_NEWS_CARD";
        item7.name ="要闻";
        // This news item is the only one in this template with hasRedPoint set to true.
        item7.hasRedPoint = true;
        item7.autoRefresh = false;
        item7.requestPara = new HashMap<>();
        item7.appId = "";
        item7.appPath = "";
        item7.list = null;

        cell4.model.add(item7);
        model.cells.add(cell4);

        // The wrapper gets the result only after all four cells are attached.
        result.templateModel = model;
        return new TransformerTemplateToRenderModel(result);
    }

}
