package com.belrovia.wealth.financechart.core;

import android.graphics.Canvas;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * One part of a chart's drawing (its top, bottom, left or right part): set up with the chart's
 * config, data and formatter, then drawn on the chart's canvas in three layers.
 */
public interface ISubStrategy {
    void init();

    void preDraw(Canvas originCanvas);

    void draw(Canvas canvas);

    void drawLayer1();

    void drawLayer2();

    void drawLayer3();

    void setConfig(ChartConfig config);

    void setData(ChartBaseDataModel model);

    void setFormatter(Formatter formatter);

    void setLongPress(boolean isLongPress);

    void setSelectedItem(int selectedItem);

    void uninit();
}
