/*
 * One search history entry, written as JSON. Entries without stockCodeInfo or a stockId are
 * dropped, and stockId is the duplicate key.
 */
package com.belrovia.wealth.stock.search.model;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mstockprod.biz.service.gw.model.stockcode.StockCodeInfo;

public class StockSearchItem {
    public boolean marked;
    public StockCodeInfo stockCodeInfo;

    public StockSearchItem() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
