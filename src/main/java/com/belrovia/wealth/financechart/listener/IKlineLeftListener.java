package com.belrovia.wealth.financechart.listener;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * The landscape K-line chart's left axis: told when the moving price label starts (at a height,
 * with its text) and ends, and when the chart's values change.
 */
public interface IKlineLeftListener {
    void onMoveLabelBegin(float point, String text, ChartConfig config);

    void onMoveLabelEnd();

    void onValueUpdate(ChartBaseDataModel model);
}
