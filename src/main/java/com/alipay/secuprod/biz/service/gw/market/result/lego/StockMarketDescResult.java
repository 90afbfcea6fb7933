package com.alipay.secuprod.biz.service.gw.market.result.lego;

import java.io.Serializable;

/**
 * Result of the market page's index description card: the description text under the indexes.
 */
public class StockMarketDescResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public String desc;
}
