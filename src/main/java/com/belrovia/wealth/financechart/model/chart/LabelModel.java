package com.belrovia.wealth.financechart.model.chart;

/**
 * A text drawn on the chart (axis values, dates), at its place, in its colour and size.
 */
public class LabelModel {
    public float axisX;
    public float axisY;
    public String text;
    public int textColor;
    public int textSize;
}
