package com.belrovia.wealth.financechart.model.biz;

/**
 * One data point of a line: its value, its time, and the text (date) it is labelled by. An empty
 * point marks a time without data.
 */
public class BizLinePointModel {
    public float value;
    public long timestamp;
    public String data;
    public boolean isEmpty;
}
