package com.belrovia.wealth.stock.stockdetail.model;

/**
 * The quotation header of the landscape stock chart: name, price, change state, trade date,
 * amount and volume as shown, the market state (-100 when unknown) and the stock's status; kept
 * in the disk cache so the header shows at once on the next visit.
 */
public class SDQLandscapeModel extends BaseModel {
    public String stockName;
    public String price;
    public String priceChangeRatioState;
    public String tradeDate;
    public String amount;
    public String volume;
    public int marketState = -100;
    public String stockStatus;
}
