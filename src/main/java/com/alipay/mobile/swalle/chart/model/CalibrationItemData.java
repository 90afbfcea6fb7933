/*
 * One axis label: its text, its position along the axis, its text color, and an optional grid line
 * with its color.
 */
package com.alipay.mobile.swalle.chart.model;

/**
 * 刻度数据
 */
public class CalibrationItemData {
    // 标注提示文本
    public String text;

    // 轴心坐标
    public int axisCoord;

    // 坐标值
    public double normalizedAxisCood;

    // 绘制文本的颜色
    public int color;

    public boolean isDrawLine;

    public int lineColor;
}
