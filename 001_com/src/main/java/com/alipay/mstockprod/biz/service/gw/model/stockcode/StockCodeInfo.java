package com.alipay.mstockprod.biz.service.gw.model.stockcode;

import java.io.Serializable;

/**
 * A stock's code entry as the stock code service gives it: the stock's id.
 */
public class StockCodeInfo implements Serializable {
    public String stockId;
}
