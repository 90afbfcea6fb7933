/*
 * Serializable pair of a stock code and the time it was cached.
 */
package com.android.mobile.tradeplugin.model;

import java.io.Serializable;

public class StockCodeCache implements Serializable {
    public String stockCode;
    public String cacheTime;
}
