package com.belrovia.wealth.financechart.model.biz.kline;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One K-line point: its date, the raw text of its price data (region1Point, fields split by
 * "|"), and the values of each indicator at that point, by indicator name.
 */
public class KLinePointModel implements Serializable {
    public String date;
    public String region1Point;
    public Map<String, IndicatorModel> indicatorMap = new HashMap<>();
}
