/*
 * One candlestick bar: open, high, low, close and previous-close prices, four moving averages, and
 * display text.
 */
package com.alipay.mobile.swalle.chart.model;

/**
 * 蜡烛Item对象
 */
public class CandleStickItem {
    // 收盘价
    public double close;
    // 开盘价
    public double open;
    // 最高价
    public double high;
    // 最低价
    public double low;
    // 上一周期
    public double lastClose;
    public double scale;
    // 5日均值
    public double ma5;
    // 10日均值
    public double ma10;
    // 20日均值
    public double ma20;
    // 30日均值
    public double ma30;
    // 时间
    public String date;
    // 标签
    public String label;

    public String dealValueDesc;

    /**
     * Copies prices, previous close, the four moving averages, date, label and deal description
     * from item; scale keeps its current value.
     */
    public void copy(CandleStickItem item) {
        this.open = item.open;
        this.high = item.high;
        this.low = item.low;
        this.close = item.close;
        this.lastClose = item.lastClose;
        this.ma5 = item.ma5;
        this.ma10 = item.ma10;
        this.ma20 = item.ma20;
        this.ma30 = item.ma30;
        this.date = item.date;
        this.label = item.label;
        this.dealValueDesc = item.dealValueDesc;
    }
}
