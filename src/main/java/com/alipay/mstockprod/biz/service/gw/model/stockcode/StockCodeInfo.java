package com.alipay.mstockprod.biz.service.gw.model.stockcode;

import java.io.Serializable;

/**
 * A stock's code entry as the stock code service gives it: the stock's id, name, code (symbol),
 * market and type.
 */
public class StockCodeInfo implements Serializable {
    public String stockId;
    public String name;
    public String symbol;
    public String market;
    public String type;
}
