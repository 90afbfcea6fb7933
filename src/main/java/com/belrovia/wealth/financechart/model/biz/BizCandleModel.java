package com.belrovia.wealth.financechart.model.biz;

/**
 * The data of one candle: the open, close, high and low of its time, the close before it, and its
 * date text.
 */
public class BizCandleModel extends BizPillarModel {
    public float lastClosePointValue;
    public String date;
}
