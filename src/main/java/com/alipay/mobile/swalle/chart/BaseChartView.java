package com.alipay.mobile.swalle.chart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.swalle.chart.control.IChartView;
import com.alipay.mobile.swalle.chart.model.CalibrationData;

import java.util.List;

/**
 * The view a chart draws in. The chart's area is the view less its padding; chart coordinates
 * start at the area's bottom left corner and y grows upward, so they are turned into canvas
 * coordinates through the chart's origin.
 */
public abstract class BaseChartView extends View implements IChartView {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<CalibrationData> calibrationList;
    private final PointF chartOriginCoord = new PointF();

    public BaseChartView(Context context) {
        super(context);
    }

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Paint getPaint() {
        return paint;
    }

    public List<CalibrationData> getCalibrationList() {
        return calibrationList;
    }

    public void setCalibrationList(List<CalibrationData> calibrationList) {
        this.calibrationList = calibrationList;
    }

    @Override
    public float getChartWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public float getChartHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The canvas point of the chart's (0, 0): the bottom left corner of its area. */
    public PointF getChartOriginCoord() {
        chartOriginCoord.set(getPaddingLeft(), getHeight() - getPaddingBottom());
        return chartOriginCoord;
    }

    public float translateXForCanvas(PointF origin, float x) {
        return origin.x + x;
    }

    public float translateYForCanvas(PointF origin, float y) {
        return origin.y - y;
    }
}
