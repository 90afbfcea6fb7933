package com.belrovia.wealth.financechart.model.chart;

/**
 * A drawn candle of a K-line: the canvas places of its open, close, high and low, its centre
 * (stepX), its time and colour, and whether it is filled (falling) and rising.
 */
public class CandleModel extends PillarModel {
    public float openPoint;
    public float closePoint;
    public float highPoint;
    public float lowPoint;
    public float lastClosePointValue;
}
