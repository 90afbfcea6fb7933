package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.secuprod.biz.service.gw.stock.model.StockToolItemPB;
import com.alipay.secuprod.biz.service.gw.stock.result.StockMarketToolsResultPB;

import java.util.List;

/**
 * The market page's tool box as the tool box cell shows (and caches) it: the title, the link of
 * its title row and the tools, taken from the market tools result.
 */
public class PlateToolBoxModel {
    public String title;
    public String jumpUrl;
    public List<StockToolItemPB> items;

    /** For the disk cache, which builds the model back from its stored fields. */
    public PlateToolBoxModel() {
    }

    public PlateToolBoxModel(StockMarketToolsResultPB result) {
        if (result != null) {
            this.title = result.title;
            this.jumpUrl = result.moreActionUrl;
            this.items = result.toolsList;
        }
    }
}
