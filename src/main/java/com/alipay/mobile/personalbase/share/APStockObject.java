package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

/** A stock shared by another app: code, name, price and its change, status, time and page url. */
public class APStockObject implements APMediaMessage.IMediaObject {
    public String stockCode;
    public String stockName;
    public String stockPrice;
    public String stockPriceChange;
    public String stockPriceChangeRatio;
    public String status;
    public long time;
    /** The stock's page. */
    public String webUrl;

    public APStockObject() {
    }

    @Override
    public boolean checkArgs() {
        return stockCode != null && stockCode.length() > 0;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL, webUrl);
        bundle.putString(ShareConstants.EXTRA_STOCK_CODE, stockCode);
        bundle.putString(ShareConstants.EXTRA_STOCK_NAME, stockName);
        bundle.putString(ShareConstants.EXTRA_STOCK_PRICE, stockPrice);
        bundle.putString(ShareConstants.EXTRA_STOCK_PRICE_CHANGE, stockPriceChange);
        bundle.putString(ShareConstants.EXTRA_STOCK_PRICE_CHANGE_RATIO, stockPriceChangeRatio);
        bundle.putString(ShareConstants.EXTRA_STOCK_STATUS, status);
        bundle.putLong(ShareConstants.EXTRA_STOCK_TIME, time);
    }

    @Override
    public int type() {
        return 120;
    }

    @Override
    public void unserialize(Bundle bundle) {
        webUrl = bundle.getString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL);
        stockCode = bundle.getString(ShareConstants.EXTRA_STOCK_CODE);
        stockName = bundle.getString(ShareConstants.EXTRA_STOCK_NAME);
        stockPrice = bundle.getString(ShareConstants.EXTRA_STOCK_PRICE);
        stockPriceChange = bundle.getString(ShareConstants.EXTRA_STOCK_PRICE_CHANGE);
        stockPriceChangeRatio = bundle.getString(ShareConstants.EXTRA_STOCK_PRICE_CHANGE_RATIO);
        status = bundle.getString(ShareConstants.EXTRA_STOCK_STATUS);
        time = bundle.getLong(ShareConstants.EXTRA_STOCK_TIME);
    }
}
