package com.alipay.mobile.personalbase.share;

public class APStockObject {
    public String status;
    public String stockCode;
    public String stockName;
    public Object stockPrice;
    public Object stockPriceChange;
    public Object stockPriceChangeRatio;
    public long time;
    public String webUrl;
}
