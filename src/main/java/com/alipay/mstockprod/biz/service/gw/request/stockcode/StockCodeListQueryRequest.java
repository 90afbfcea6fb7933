package com.alipay.mstockprod.biz.service.gw.request.stockcode;

import java.io.Serializable;

/** Asks for the stocks whose code or name matches what the user typed (queryParam). */
public class StockCodeListQueryRequest implements Serializable {
    public String queryParam;
}
