package com.belrovia.wealth.financechart.core;

import android.graphics.Canvas;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * How the chart engine draws a whole chart: draw runs the three layers (grid, data, marks) over
 * the data model, with the sub strategies drawing the chart's sides.
 */
public interface IStrategy {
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
