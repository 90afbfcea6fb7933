package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.finscbff.markets.toolsInfo.ToolItemPB;

/**
 * One tool of the stock tool box cell: its id, title, subtitle, icon and link.
 */
public class StockPlateToolItem {
    public String id;
    public String title;
    public String subTitle;
    public String iconUrl;
    public String jumpUrl;

    /** For the disk cache, which builds the item back from its stored fields. */
    public StockPlateToolItem() {
    }

    public StockPlateToolItem(ToolItemPB item) {
        this.id = item.toolId;
        this.title = item.title;
        this.subTitle = item.subtitle;
        this.iconUrl = item.icon;
        this.jumpUrl = item.url;
    }
}
