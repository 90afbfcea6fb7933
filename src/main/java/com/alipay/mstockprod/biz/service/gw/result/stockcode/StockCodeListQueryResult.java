package com.alipay.mstockprod.biz.service.gw.result.stockcode;

import com.alipay.mstockprod.biz.service.gw.model.stockcode.StockCodeInfo;

import java.io.Serializable;
import java.util.List;

/** The stocks that match a search, in the order to show them. */
public class StockCodeListQueryResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public List<StockCodeInfo> stockCodeList;
}
