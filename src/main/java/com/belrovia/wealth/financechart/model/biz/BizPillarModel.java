package com.belrovia.wealth.financechart.model.biz;

/**
 * The data of one bar: its volume (or indicator) value and the open, close, high and low of its
 * time, which decide its colour.
 */
public class BizPillarModel {
    public float volValue;
    public float openPoint;
    public float closePoint;
    public float highPoint;
    public float lowPoint;
    public boolean isEmpty;
}
