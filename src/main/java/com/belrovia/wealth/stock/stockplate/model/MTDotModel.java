package com.belrovia.wealth.stock.stockplate.model;

/**
 * One flagged moment of the market trend chart: its label, its time (ms), and, once matched to
 * the chart point of the same minute, that point's place on the chart.
 */
public class MTDotModel {
    public String name;
    public long timestamp;
    public float axisX;
    public float axisY;
}
