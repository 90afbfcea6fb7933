package com.alipay.secuprod.biz.service.gw.market.model.lego;

import java.io.Serializable;

/**
 * One market index of the index card: its name, point and change (amount and ratio, with the
 * ratio's state "1" up or "2" down), the stock it is quoted as (symbol and market, e.g. "SH") and
 * the page it opens.
 */
public class StockIndexModel implements Serializable {
    public String name;
    public String symbol;
    public String market;
    public String index;
    public String changeAmount;
    public String priceChangeRatio;
    public String priceChangeRatioState;
    public String url;
}
