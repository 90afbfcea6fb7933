/*
 * Calibration labels for one axis: where the axis sits, its items, text styling, an offset, and
 * the width labels must fit within.
 */
package com.alipay.mobile.swalle.chart.model;

import java.util.List;

/**
 * 刻度校准数据
 */
public class CalibrationData {

    // 位置，X轴默认的位置
    public static final int POS_X_BOTTOM = 0;
    // 位置，X轴顶部
    public static final int POS_X_TOP = 1;
    // 位置，Y轴左边
    public static final int POS_Y_LEFT = 2;
    // 位置，Y轴右边
    public static final int POS_Y_RIGHT = 3;

    // 位置
    public int position;

    // 刻度数据
    public List<CalibrationItemData> list;

    public int textColor;

    public int textSize;

    // 是否已经被转换过
    public boolean isConverted = false;

    // 偏移量
    public int offset = 0;

    // 文字长度
    public int textWidth;

    /**
     * Item count, or 0 when list is null.
     */
    public int size() {
        return list != null ? list.size() : 0;
    }
}
