package com.belrovia.wealth.financechart.model.biz.kline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The K-line of one stock in one rehabilitation (price adjustment) type: its points in time order
 * and the lines of each indicator, by indicator name.
 */
public class KLineModel implements Serializable {
    public String symbol;
    public String rehabType;
    public List<KLinePointModel> pointList = new ArrayList<>();
    public Map<String, IndicatorLineListModel> indicatorLineMap = new HashMap<>();
}
