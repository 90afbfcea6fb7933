package com.belrovia.wealth.financechart.model.biz;

/**
 * The data handed to a chart to draw, with the size of the view it is drawn in.
 */
public class ChartBizData {
    public int viewWidth;
    public int viewHeight;
}
