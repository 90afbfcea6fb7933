package com.belrovia.wealth.financechart.model.biz.kline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of one indicator at one K-line point, one per line of the indicator.
 */
public class IndicatorModel implements Serializable {
    public String indicatorName;
    public List<IndicatorLinePointModel> indicatorPointList = new ArrayList<>();
}
