package com.belrovia.wealth.financechart.view.timesharing;

import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * Told to start the time-sharing chart's drawing animation for its data.
 */
public interface TimeSharingAnimationListener {
    void start(ChartBaseDataModel data);
}
