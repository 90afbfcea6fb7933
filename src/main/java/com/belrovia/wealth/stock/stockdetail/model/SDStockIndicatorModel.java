package com.belrovia.wealth.stock.stockdetail.model;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Serializable;
import java.util.List;

/**
 * One K-line indicator the chart offers (VOLUME, MACD, KDJ ...): its name, the row type the chart
 * draws it in, its parameters, and whether it is the one picked in the indicator column.
 */
public class SDStockIndicatorModel implements Serializable {
    public String name;
    public int indicatorRowType;
    public List<SDStockIndicatorParamModel> indicatorParams;
    public boolean isSelected;
    /** Set once the indicator's data has been asked for before it was chosen. */
    public boolean hadPreLoaded;

    /**
     * The indicators of the config "KLineIndicatorConfig", a JSON array of these models; null
     * when the config can't be read.
     */
    public static List<SDStockIndicatorModel> getIndicatorConfig(String config) {
        try {
            return JSON.parseArray(config, SDStockIndicatorModel.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("SDStockIndicatorModel", e);
            return null;
        }
    }
}
