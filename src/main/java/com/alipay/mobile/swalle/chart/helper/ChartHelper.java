/*
 * Draws axis calibration labels, and optional vertical grid lines, for a chart view. The list
 * overload walks each CalibrationData of the view and hands it to the single-set overload. That
 * overload shrinks the font when a label would overflow its text width, then places the label
 * through ChartUtil in chart coordinates that the view translates to canvas coordinates. The
 * view's shared Paint is changed in place, so color, text size and alignment carry over to
 * whatever draws with it next.
 */
package com.alipay.mobile.swalle.chart.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.swalle.chart.BaseChartView;
import com.alipay.mobile.swalle.chart.misc.TextAlign;
import com.alipay.mobile.swalle.chart.model.CalibrationData;
import com.alipay.mobile.swalle.chart.model.CalibrationItemData;
import com.alipay.mobile.swalle.chart.util.ChartUtil;

import java.util.List;

public class ChartHelper {

    /**
     * True for the two X-axis positions; any other value, including the Y positions, is treated as
     * a Y axis.
     */
    public static boolean isCalibrationPositionX(CalibrationData data) {
        return data.position == CalibrationData.POS_X_TOP || data.position == CalibrationData.POS_X_BOTTOM;
    }

    /**
     * 绘制坐标刻度
     */
    public static void drawCalibration(Canvas canvas, BaseChartView chartView) {
        List<CalibrationData> calibrationDataList = chartView.getCalibrationList();
        // A null list draws nothing.
        if (calibrationDataList != null) {
            for (CalibrationData calibrationData : calibrationDataList) {
                drawCalibration(canvas, chartView, calibrationData);
            }
        }
    }

    /**
     * 绘制坐标刻度
     */
    public static void drawCalibration(Canvas canvas, BaseChartView chartView, CalibrationData calibrationData) {

        // Null data, or data whose size() is 0 (including a null list), draws nothing.
        if (calibrationData != null && calibrationData.size() > 0) {
            // 整个图表所占用的范围
            float chartHeight = chartView.getChartHeight();
            float chartWidth = chartView.getChartWidth();
            Paint paint = chartView.getPaint();
            List<CalibrationItemData> calibrationItemDataList = calibrationData.list;
            boolean isX = isCalibrationPositionX(calibrationData);
            for (int i = 0; i < calibrationItemDataList.size(); i++) {
                CalibrationItemData calibrationItemData = calibrationItemDataList.get(i);
                paint.setColor(calibrationItemData.color);
                // Font fitting runs only when textWidth is positive; otherwise the paint keeps
                // whatever text size it already has.
                if (calibrationData.textWidth > 0) {
                    Context context = chartView.getContext();
                    int textWidth = calibrationData.textWidth;
                    String text = calibrationItemData.text;
                    float textSize = calibrationData.textSize;
                    float newTextSize = textSize;
                    float textLength = measureTextWithPadding(context, text, newTextSize);
                    int retry = 0;
                    // Scale the size by the overflow ratio, at most three times. Example: textSize
                    // 30, width 100, measured 120 gives 30/1.2 = 25; measured 102 gives about
                    // 29.4, under 1px from 30, so 29 is used. After three tries the label may
                    // still exceed the width.
                    while (textLength > textWidth && retry < 3) {
                        newTextSize = newTextSize / (textLength / textWidth);
                        // 与原字号相差不足1px时, 直接取原字号减1px.
                        if (Math.abs(newTextSize - textSize) < 1.0f) {
                            newTextSize = textSize - 1.0f;
                        }
                        textLength = measureTextWithPadding(context, text, newTextSize);
                        retry++;
                    }
                    paint.setTextSize(newTextSize);
                }
                if (isX) {
                    if (calibrationData.position == CalibrationData.POS_X_TOP) {
                        // Top axis: anchor at chartHeight plus offset with the label's bottom on
                        // that line; the bottom axis anchors at offset with the label's top on it.
                        float y = chartHeight + calibrationData.offset;
                        ChartUtil.drawTextVAlignedForChart(chartView, canvas, calibrationItemData.text, calibrationItemData.axisCoord, y, paint, TextAlign.V_BOTTOM | TextAlign.H_CENTER);
                    } else if (calibrationData.position == CalibrationData.POS_X_BOTTOM) {
                        float y = calibrationData.offset;
                        ChartUtil.drawTextVAlignedForChart(chartView, canvas, calibrationItemData.text, calibrationItemData.axisCoord, y, paint, TextAlign.V_TOP | TextAlign.H_CENTER);
                    }

                    if (calibrationItemData.isDrawLine) {
                        paint.setColor(calibrationItemData.lineColor);
                        // Grid line at the label's coordinate from 0 to chartHeight - 1; only X
                        // axes draw lines.
                        drawLine(chartView, canvas, calibrationItemData.axisCoord, 0, calibrationItemData.axisCoord, chartHeight - 1, paint);
                    }
                } else {
                    int vAlign;
                    // First label bottom-aligned, last top-aligned, others centered; a one-item
                    // list takes V_BOTTOM.
                    if (i == 0) {
                        vAlign = TextAlign.V_BOTTOM;
                    } else if (i == calibrationItemDataList.size() - 1) {
                        vAlign = TextAlign.V_TOP;
                    } else {
                        vAlign = TextAlign.V_CENTER;
                    }
                    float y = calibrationItemData.axisCoord;
                    // Left axis: label ends at offset, right-aligned; any other Y position starts
                    // at chartWidth plus offset, left-aligned.
                    if (calibrationData.position == CalibrationData.POS_Y_LEFT) {
                        ChartUtil.drawTextVAlignedForChart(chartView, canvas, calibrationItemData.text, calibrationData.offset, y, paint, vAlign | TextAlign.H_RIGHT);
                    } else {
                        ChartUtil.drawTextVAlignedForChart(chartView, canvas, calibrationItemData.text, chartWidth + calibrationData.offset, y, paint, vAlign | TextAlign.H_LEFT);
                    }
                }
            }
        }
    }

    /**
     * Text width at the given size plus 5dp of padding, so fitting leaves a margin.
     */
    private static float measureTextWithPadding(Context context, String text, float textSize) {
        return ChartUtil.computeTextLength(text, textSize) + DensityUtil.dip2px(context, 5.0f);
    }

    /**
     * Converts both end points from chart coordinates to canvas coordinates through the view and
     * its origin before drawing.
     */
    public static void drawLine(BaseChartView chartView, Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        PointF chartOriginCoord = chartView.getChartOriginCoord();
        canvas.drawLine(chartView.translateXForCanvas(chartOriginCoord, x1), chartView.translateYForCanvas(chartOriginCoord, y1), chartView.translateXForCanvas(chartOriginCoord, x2), chartView.translateYForCanvas(chartOriginCoord, y2), paint);
    }
}
