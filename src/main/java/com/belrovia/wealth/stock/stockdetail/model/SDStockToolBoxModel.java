package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.secuprod.biz.service.gw.stock.result.StockDetailToolsResultPB;
import com.alipay.secuprod.biz.service.gw.stock.model.StockToolItemPB;

import java.util.List;

/**
 * The tool box card of the stock detail page: its title, its tools and the link of its "more"
 * entry, as the server gave them; kept in the disk cache between visits.
 */
public class SDStockToolBoxModel extends BaseModel {
    public String title;
    public List<StockToolItemPB> toolsList;
    public String moreActionUrl;

    public SDStockToolBoxModel() {
    }

    public SDStockToolBoxModel(StockDetailToolsResultPB toolsResult) {
        if (toolsResult != null) {
            title = toolsResult.title;
            toolsList = toolsResult.toolsList;
            moreActionUrl = toolsResult.moreActionUrl;
        }
    }
}
