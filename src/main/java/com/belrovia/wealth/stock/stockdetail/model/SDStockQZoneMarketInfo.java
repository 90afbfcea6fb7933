package com.belrovia.wealth.stock.stockdetail.model;

/**
 * The market's trading phase shown in the detail page's header: its code (see
 * QuotationTypeUtil.getTradePhaseCode) and its text.
 */
public class SDStockQZoneMarketInfo extends BaseModel {
    public int state;
    public String stateDec;
}
