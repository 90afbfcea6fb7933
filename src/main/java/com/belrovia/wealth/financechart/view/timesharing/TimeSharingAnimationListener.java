package com.belrovia.wealth.financechart.view.timesharing;

import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * Told to start the time-sharing chart's drawing animation for its data, and told when it is
 * finished (every cell that listens has both).
 */
public interface TimeSharingAnimationListener {
    void start(ChartBaseDataModel data);

    void finish();
}
