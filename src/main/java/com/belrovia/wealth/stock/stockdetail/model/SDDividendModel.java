package com.belrovia.wealth.stock.stockdetail.model;

import com.alipay.secuprod.biz.service.gw.stockv50.model.StockDividendItemV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.StockDividendGWV50ResultPB;

import java.io.Serializable;
import java.util.List;

/**
 * The dividend cell's data: the dividend list of the result, kept in the disk cache.
 */
public class SDDividendModel implements Serializable {
    public List<StockDividendItemV50PB> dividendList;

    public SDDividendModel() {
    }

    public SDDividendModel(StockDividendGWV50ResultPB result) {
        this.dividendList = result.dividendList;
    }
}
