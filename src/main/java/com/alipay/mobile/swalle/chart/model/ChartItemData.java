/*
 * One chart data point: value, label, color and display coordinates.
 */
package com.alipay.mobile.swalle.chart.model;

public class ChartItemData {
    public float value;

    // 展示用的坐标
    public int x;

    // 展示用的坐标
    public int y;

    public String label;

    public int color;

    /**
     * Copies value, label and color; x and y keep their current values.
     */
    public void copy(ChartItemData item) {
        this.value = item.value;
        this.label = item.label;
        this.color = item.color;
    }
}
