package com.belrovia.wealth.financechart.model.chart;

/**
 * One point of a drawn line: its place on the canvas, and the value, time and label text it
 * stands for. An empty point (no data at that time) is not drawn.
 */
public class PointModel {
    public float axisX;
    public float axisY;
    public float value;
    public long timestamp;
    public String data;
    public boolean isEmpty;
}
