package com.belrovia.wealth.financechart.listener;

import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * Hears each draw of the K-line chart, with the data model just drawn.
 */
public interface IKLineOnDrawListener {

    void kLineOnDraw(ChartBaseDataModel model);
}
