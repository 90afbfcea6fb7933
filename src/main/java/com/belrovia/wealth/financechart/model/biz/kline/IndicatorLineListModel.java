package com.belrovia.wealth.financechart.model.biz.kline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one indicator, in the order the server gives their values.
 */
public class IndicatorLineListModel implements Serializable {
    public List<IndicatorLineModel> indicatorLineList = new ArrayList<>();
}
