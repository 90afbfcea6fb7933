package com.belrovia.wealth.financechart.convert;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

/**
 * Turns a chart's business data into what the chart engine draws. convert runs the steps below in
 * order: prepare, check the view size, compute, then each region's data and grid.
 */
public interface IChartConverter {

    void setConfig(ChartConfig config);

    ChartBaseDataModel convert(ChartBizData data);

    void prepareToConvertRegion(ChartBaseDataModel baseDataModel);

    void checkConfig(int width, int height);

    void calking();

    void convertRegion1Data(ChartBizData chartBizData, ChartBaseDataModel baseDataModel);

    void convertRegion1Grid(ChartBizData chartBizData, ChartBaseDataModel baseDataModel);

    void convertRegion2Data(ChartBizData chartBizData, ChartBaseDataModel baseDataModel);

    void convertRegion2Grid(ChartBizData chartBizData, ChartBaseDataModel baseDataModel);
}
