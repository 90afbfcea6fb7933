package com.belrovia.wealth.stock.stockdetail.model;

import com.belrovia.wealth.stock.portfolio.data.bean.SDStockQZoneBizModel;

import java.util.List;

/**
 * The quotation zone of the stock detail page: the quotation, the market's trading phase and the
 * extra indicator rows; kept in the disk cache so the zone shows at once on the next visit.
 */
public class SDStockQZoneModel extends BaseModel {
    public SDStockQZoneQuotation mQuotation;
    public SDStockQZoneMarketInfo mMarketInfo;
    public List<SDStockQZoneBizModel> mMoreInfoModels;
}
