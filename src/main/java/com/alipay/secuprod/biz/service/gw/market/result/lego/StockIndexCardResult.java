package com.alipay.secuprod.biz.service.gw.market.result.lego;

import com.alipay.secuprod.biz.service.gw.market.model.lego.StockIndexModel;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the market page's index card: the indexes it shows, in order.
 */
public class StockIndexCardResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public List<StockIndexModel> indexList;
}
