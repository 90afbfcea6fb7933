package com.belrovia.wealth.financechart.model.chart;

/**
 * A drawn bar (volume or indicator bar): its height value on the canvas, its time, its colour, and
 * whether it is filled and rising.
 */
public class PillarModel {
    public float volValue;
    public String date;
    public int pillarColor;
    public boolean solid;
    public boolean isPositive;
    public boolean isEmpty;
    public float stepX;
}
